package com.cyrabex.hexiaoyu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.cyrabex.hexiaoyu.config.AppSecrets;
import com.cyrabex.hexiaoyu.ui.activity.account.DeviceDetectActivity;
import com.cyrabex.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start: runs the app under Robolectric (the host, a phone stand-in) from its launcher
 * activity against the stand-in server, the way a phone does. It starts every activity the app
 * starts, closes those that finish and hands their results back, plays the steps of an optional
 * file (-Dsteps=FILE: `tap <id or text>` (a text further down a list is scrolled to), `tap <id>
 * <text>` (that view in the row showing the text), `type <id> <text>`, `code <id> <phone>` (the last
 * SMS code sent to the phone), `swipe <id or text> left|right|up|down`, `back`, `wait <ms>`, one a
 * line) and after each step prints the top screen, its open dialog and the visible texts, and saves
 * a PNG of the window in target/screens (-Dscreens=DIR). The phone's clock runs with the wall clock,
 * every medium plays for one second (-Dmedia.ms), and video views get their surface. The person
 * allows each permission request and picks a picture in the picker; the microphone hears a child's
 * voice (-Dvoice=silent: silence). The WeChat app is played too: it answers a login with a code for
 * the stand-in server's WeChat user -Dwechat.user (default wx-user-1), a share as shared and a
 * payment with "not paid".
 * Not a test: `mvn -q test -Dtest=RunApp [-Dsteps=FILE]`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = RunApp.Microphone.class)
public class RunApp {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private File screens;
    private int shot;
    private int toasts;
    private StubServer server;
    private final List<MediaPlayer> players = new ArrayList<>();
    private final Set<TextureView> surfaces = new HashSet<>();
    /** Each activity started for a result: the activity that started it and its request. */
    private final Map<Activity, Map.Entry<Activity, Intent>> results = new HashMap<>();
    private boolean background;

    @Test
    public void run() throws Exception {
        server = new StubServer(0);
        server.start();
        WechatApp.install(RuntimeEnvironment.getApplication());
        bindServices();
        // the host's media player decodes nothing: every medium plays for one second, or -Dmedia.ms
        int length = Integer.parseInt(System.getProperty("media.ms", "1000"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(length, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSecrets.SETTINGS, 0).edit()
                .putString(AppSecrets.KEY_HOST, server.baseUrl())
                .putString(DeviceDetectActivity.KEY_PROBE_HOST, server.baseUrl()).commit();
        screens = new File(System.getProperty("screens", "target/screens"));
        screens.mkdirs();

        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(launcher);
        settle(1500);
        report("start");

        String steps = System.getProperty("steps", "");
        List<String> lines = steps.isEmpty() ? Collections.<String>emptyList()
                : Files.readAllLines(new File(steps).toPath(), StandardCharsets.UTF_8);
        for (String line : lines) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            step(line);
            report(line);
        }
        server.stop();
    }

    private void step(String line) throws Exception {
        String[] parts = line.split("\\s+", 3);
        switch (parts[0]) {
            case "tap":
                View view = find(line.substring(4).trim());
                if (view == null && parts.length > 2) {
                    view = inRow(parts[1], parts[2]);
                }
                if (view == null) {
                    System.out.println("!! nothing to tap: " + line);
                    return;
                }
                while (!view.isClickable() && view.getParent() instanceof View) {
                    view = (View) view.getParent();
                }
                view.performClick();
                break;
            case "type":
                View field = find(parts[1]);
                if (field instanceof EditText) {
                    ((EditText) field).setText(parts.length > 2 ? parts[2] : "");
                } else {
                    System.out.println("!! no text field: " + parts[1]);
                }
                break;
            case "code":
                // a person reads the code from the SMS: the last one the stand-in server sent to the phone
                View input = find(parts[1]);
                if (input instanceof EditText && parts.length > 2 && server.lastCode(parts[2]) != null) {
                    ((EditText) input).setText(server.lastCode(parts[2]));
                } else {
                    System.out.println("!! no text field or no code sent: " + line);
                }
                break;
            case "swipe":
                String direction = line.substring(line.lastIndexOf(' ') + 1);
                View swiped = parts.length < 3 ? null : find(line.substring(6, line.lastIndexOf(' ')).trim());
                if (swiped == null || !direction.matches("left|right|up|down")) {
                    System.out.println("!! nothing to swipe: " + line);
                    return;
                }
                swipe(swiped, direction);
                break;
            case "back":
                // a phone sends the Back key to the top window: key down, then key up
                List<View> windows = windows();
                if (!windows.isEmpty()) {
                    windows.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                    windows.get(0).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                }
                break;
            case "wait":
                settle(Long.parseLong(parts[1]));
                return;
            default:
                System.out.println("!! unknown step: " + line);
                return;
        }
        settle(800);
    }

    /** Runs the main looper for a while, starting and finishing activities as Android would. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        long last = System.currentTimeMillis();
        do {
            // the phone's clock runs with the wall clock: delays, animations and media move on
            long now = System.currentTimeMillis();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
            last = now;
            // Robolectric's media player replays a looping medium without end once the clock has
            // moved on (it floods the main looper), so looping media play once here
            players.forEach(player -> player.setLooping(false));
            if (!stack.isEmpty()) {
                surfaces(top().getWindow().getDecorView());
            }
            follow();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
        follow();
    }

    private void follow() throws Exception {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Activity starter = stack.isEmpty() ? null : top();
            boolean forResult = forResult(next);
            if (next.getComponent() == null || WechatApp.PACKAGE.equals(next.getComponent().getPackageName())) {
                next = outside(next, starter);
                if (next == null) {
                    continue;
                }
            }
            open(next);
            if (forResult && starter != null) {
                results.put(top(), new AbstractMap.SimpleEntry<>(starter, next));
            }
        }
        boolean changed = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                stack.remove(i);
                if (i == stack.size()) {
                    controller.pause().stop();
                    changed = true;
                }
                // its result goes back to the activity that started it for one
                Map.Entry<Activity, Intent> request = results.remove(controller.get());
                if (request != null && !request.getKey().isFinishing()) {
                    ShadowActivity shadow = shadowOf(controller.get());
                    shadowOf(request.getKey()).receiveResult(request.getValue(), shadow.getResultCode(), shadow.getResultIntent());
                }
                controller.destroy();
            }
        }
        if (changed && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
        if (!background && !stack.isEmpty() && shadowOf(top()).isTaskMovedToBack()) {
            // the app moved its task to the back: the phone shows its home screen, the app stays alive behind it
            background = true;
            stack.get(stack.size() - 1).pause().stop();
        }
    }

    /** Whether the app started this intent for a result (it then wants one back). */
    private boolean forResult(Intent intent) {
        ShadowActivity.IntentForResult started;
        do {
            started = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
        } while (started != null && started.intent != intent);
        return started != null && started.requestCode >= 0;
    }

    /** Each service of the manifest answers bindService with its own binder, as Android would. */
    @SuppressWarnings("unchecked")
    private static void bindServices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        for (ServiceInfo info : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES).services) {
            Service service = Robolectric.setupService((Class<? extends Service>) Class.forName(info.name));
            shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, info.name), service.onBind(null));
        }
    }

    /**
     * What answers a request that leaves the app: the WeChat app (the intent its answer starts),
     * the person allowing a permission request, or picking a picture in the picker or the camera;
     * null (printed) for what goes elsewhere.
     */
    private Intent outside(Intent request, Activity starter) throws Exception {
        if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(request.getAction()) && starter != null) {
            String[] names = request.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
            System.out.println("-- permission request, allowed: " + String.join(", ", names));
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
            shadowOf(starter).receiveResult(request, Activity.RESULT_OK, new Intent()
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                    .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[names.length]));
            return null;
        }
        boolean capture = MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction());
        if ((capture || Intent.ACTION_GET_CONTENT.equals(request.getAction())) && starter != null) {
            File picture = picture(capture ? (Uri) request.getParcelableExtra(MediaStore.EXTRA_OUTPUT) : null);
            boolean image = capture || request.getType() == null || request.getType().matches("image/.*|\\*/\\*");
            System.out.println("-- " + (capture ? "camera" : "picker") + ": " + (image ? "picked " + picture : "nothing to pick, cancelled"));
            shadowOf(starter).receiveResult(request, image ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                    image && !capture ? new Intent().setData(Uri.fromFile(picture)) : null);
            return null;
        }
        int command = request.getIntExtra("_wxapi_command_type", 0);
        if (request.getComponent() != null && command == 1) {
            System.out.println("-- WeChat: login, answered for " + System.getProperty("wechat.user", "wx-user-1"));
            return WechatApp.answerAuth(RuntimeEnvironment.getApplication(),
                    server.wechatCode(System.getProperty("wechat.user", "wx-user-1")));
        }
        if (request.getComponent() != null && command == 2) {
            System.out.println("-- WeChat: share, answered shared");
            return WechatApp.answerShared(RuntimeEnvironment.getApplication());
        }
        if (request.getComponent() != null && command == 5) {
            System.out.println("-- WeChat: payment, answered not paid");
            return WechatApp.answerUnpaid(RuntimeEnvironment.getApplication());
        }
        System.out.println("-- outside the app: " + request);
        return null;
    }

    /** A small photo in the app's cache, as a person picks or takes one; the camera also writes it to its output. */
    private static File picture(Uri output) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(90, 160, 220));
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        if (output != null) {
            try (OutputStream out = RuntimeEnvironment.getApplication().getContentResolver().openOutputStream(output)) {
                Files.copy(file.toPath(), out);
            }
        }
        return file;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause().stop();
            }
            stack.add(Robolectric.buildActivity(type, intent).setup());
        } catch (Throwable e) {
            System.out.println("!! could not open " + intent.getComponent().getClassName() + ": " + e);
            e.printStackTrace(System.out);
        }
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    /** The shown windows of the top activity, topmost first (popups and dialogs over its own), as the phone stacks them. */
    @SuppressWarnings("unchecked")
    private List<View> windows() throws Exception {
        List<View> windows = new ArrayList<>();
        if (stack.isEmpty() || background) {
            return windows;
        }
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        for (View window : new ArrayList<>((List<View>) views.get(global))) {
            Dialog dialog = dialogOf(window);
            Context owner = window == top().getWindow().getDecorView() ? top() : dialog != null ? dialog.getContext() : window.getContext();
            if (window.isShown() && activity(owner) == top()) {
                windows.add(0, window);
            }
        }
        return windows;
    }

    private static Activity activity(Context context) {
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    /** The dialog whose window is on top, or null (none, or a popup is on top). */
    private Dialog dialog() throws Exception {
        List<View> windows = windows();
        return windows.isEmpty() ? null : dialogOf(windows.get(0));
    }

    /** The shown dialog that this window is of, or null (an activity's or a popup's window). */
    private static Dialog dialogOf(View window) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.getWindow() != null && dialog.getWindow().getDecorView() == window) {
                return dialog;
            }
        }
        return null;
    }

    /** A person sees a view that is shown and has a size on the screen. */
    private static boolean seen(View view) {
        return view.isShown() && view.getGlobalVisibleRect(new Rect());
    }

    private View find(String key) throws Exception {
        List<View> roots = windows();
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(key, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (View root : roots) {
            View view = id != 0 ? reach(root, id, null) : null;
            if (view == null) {
                view = reach(root, 0, key);
            }
            if (view != null || dialogOf(root) != null) {
                return view;
            }
        }
        // a text further down a list: scroll the list to it, as a person would
        for (View root : roots.subList(0, roots.isEmpty() || dialogOf(roots.get(0)) == null ? roots.size() : 1)) {
            for (RecyclerView list : lists(root, new ArrayList<>())) {
                for (int i = 0; id == 0 && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                    View view = reach(list, 0, key);
                    if (view != null) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    /** The first view under root that a person can see with this id (not 0), else showing exactly this text, or null. */
    private static View reach(View root, int id, String text) {
        List<View> found = reachable(root, id, text, new ArrayList<>());
        return found.isEmpty() ? null : found.get(0);
    }

    /** The views under root that a person can see with this id (not 0), else showing exactly this text, in order. */
    private static List<View> reachable(View root, int id, String text, List<View> out) {
        if ((id != 0 ? root.getId() == id : root instanceof TextView && text.contentEquals(((TextView) root).getText())) && seen(root)) {
            out.add(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            reachable(((ViewGroup) root).getChildAt(i), id, text, out);
        }
        return out;
    }

    /**
     * A finger's swipe from the middle of what shows of the view, half its window's size that way
     * (not past the window's edge), given to its window as the phone gives touches: down, moves, up.
     */
    private static void swipe(View view, String direction) {
        Rect shown = new Rect();
        view.getGlobalVisibleRect(shown);
        View window = view.getRootView();
        float x = shown.exactCenterX(), y = shown.exactCenterY();
        float toX = direction.equals("left") ? Math.max(0, x - window.getWidth() / 2f) : direction.equals("right") ? Math.min(window.getWidth() - 1, x + window.getWidth() / 2f) : x;
        float toY = direction.equals("up") ? Math.max(0, y - window.getHeight() / 2f) : direction.equals("down") ? Math.min(window.getHeight() - 1, y + window.getHeight() / 2f) : y;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= 10; i++) {
            MotionEvent event = MotionEvent.obtain(down, down + 10 * i,
                    i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                    x + (toX - x) * i / 10, y + (toY - y) * i / 10, 0);
            window.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** Each video view gets its surface, as Android's compositor would give it one. */
    private void surfaces(View view) {
        if (view instanceof TextureView && ((TextureView) view).getSurfaceTextureListener() != null
                && surfaces.add((TextureView) view)) {
            ((TextureView) view).getSurfaceTextureListener()
                    .onSurfaceTextureAvailable(new SurfaceTexture(0), view.getWidth(), view.getHeight());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            surfaces(((ViewGroup) view).getChildAt(i));
        }
    }

    private static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        // the lists a person scrolls: shown ones, not the pages of a pager (those are swiped to)
        if (view instanceof RecyclerView && seen(view) && !(view.getParent() instanceof ViewPager2)) {
            found.add((RecyclerView) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            lists(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }

    /** The view of this id in the row (the nearest enclosing view) that shows this text, or null. */
    private View inRow(String idName, String text) throws Exception {
        int id = RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(idName, "id", RuntimeEnvironment.getApplication().getPackageName());
        View row = id == 0 ? null : find(text);
        while (row != null && row.findViewById(id) == null) {
            row = row.getParent() instanceof View ? (View) row.getParent() : null;
        }
        List<View> windows = windows();
        if (row == null && id != 0 && !windows.isEmpty() && text.matches("\\d+")) {
            // rows without text (a sound icon each): the n-th of them that a person sees
            List<View> seen = reachable(windows.get(0), id, null, new ArrayList<>());
            return Integer.parseInt(text) <= seen.size() ? seen.get(Integer.parseInt(text) - 1) : null;
        }
        return row == null ? null : row.findViewById(id);
    }

    private void report(String step) throws Exception {
        System.out.println("=== after: " + step);
        if (stack.isEmpty() || background) {
            System.out.println(background ? "screen: (none, the app went to the background)" : "screen: (none, the app has closed)");
            return;
        }
        Activity activity = top();
        System.out.println("screen: " + activity.getClass().getName());
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        List<View> windows = windows();
        Dialog dialog = dialog();
        if (dialog != null) {
            System.out.println("dialog: " + dialog.getClass().getName());
        } else if (windows.size() > 1) {
            System.out.println("dialog: (a popup window)");
        }
        if (windows.size() > 1) {
            StringBuilder texts = new StringBuilder();
            texts(windows.get(0), texts);
            System.out.println("dialog texts: " + texts);
        }
        StringBuilder texts = new StringBuilder();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println("texts: " + texts);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Rect screen = new Rect(0, 0, root.getWidth(), root.getHeight());
        List<String> unseen = new ArrayList<>();
        for (int i = windows.size() - 1; i >= 0; i--) {
            // each window where the phone puts it: its size and gravity over the screen, dimming what lies behind
            View window = windows.get(i);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) window.getLayoutParams();
            if (window != root && (params.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) {
                canvas.drawColor(Color.argb((int) (255 * params.dimAmount), 0, 0, 0));
            }
            Rect place = new Rect();
            Gravity.apply(params.gravity == 0 ? Gravity.TOP | Gravity.START : params.gravity, window.getWidth(),
                    window.getHeight(), screen, params.x, params.y, place);
            canvas.save();
            canvas.translate(window == root ? 0 : place.left, window == root ? 0 : place.top);
            window.draw(canvas);
            canvas.restore();
            if (i == 0) {
                unseen(window, unseen);
            }
        }
        if (!unseen.isEmpty()) {
            System.out.println("unseen tappable views: " + unseen);
        }
        File png = new File(screens, String.format("%02d.png", shot++));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("png: " + png.getPath());
    }

    /** The tappable views under root that are shown but that a person can't see: no size, or nothing drawn. */
    private static void unseen(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if ((view.isClickable() || view.hasOnClickListeners()) && (view.getWidth() == 0 || view.getHeight() == 0 || !draws(view))) {
            out.add(view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : view.getClass().getSimpleName());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            unseen(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** Whether the view, or a shown child with a size, draws something: a background, text, an image, or its own drawing. */
    private static boolean draws(View view) {
        if (view.getBackground() != null || view instanceof TextView && ((TextView) view).getText().length() > 0
                || view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            return true;
        }
        for (Class<?> type = view.getClass(); !type.getName().startsWith("android"); type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals("onDraw") || method.getName().equals("dispatchDraw")) {
                    return true;
                }
            }
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View child = ((ViewGroup) view).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE && child.getWidth() > 0 && child.getHeight() > 0 && draws(child)) {
                return true;
            }
        }
        return false;
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append('[').append(((TextView) view).getText()).append("] ");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /**
     * The phone's microphone: while the app records, it hears a child's voice (a 200 Hz voiced tone
     * with harmonics, in syllables), or silence with -Dvoice=silent; the recording is that sound as
     * a 16 kHz 16-bit mono WAV file.
     */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {

        private long started;

        @Implementation
        @Override
        protected void start() {
            super.start();
            started = System.currentTimeMillis();
        }

        @Implementation
        @Override
        protected void stop() {
            super.stop();
            boolean silent = "silent".equals(System.getProperty("voice"));
            byte[] wav = AppTest.wav((int) (16 * (System.currentTimeMillis() - started)), i -> {
                double t = i / 16000.0, syllables = 0.6 + 0.4 * Math.sin(2 * Math.PI * 4 * t);
                double voiced = Math.sin(2 * Math.PI * 200 * t) + Math.sin(2 * Math.PI * 400 * t) / 2 + Math.sin(2 * Math.PI * 600 * t) / 4;
                return silent ? 0 : 8000 * syllables * voiced;
            });
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(wav);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
