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
import android.os.Looper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.config.AppSecrets;
import com.cyrabex.stub.server.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The start: runs the app under Robolectric (the host, a phone stand-in) from its launcher
 * activity against the stand-in server, the way a phone does. It starts every activity the app
 * starts, closes those that finish, plays the steps of an optional file (-Dsteps=FILE: `tap <id or
 * text>` (a text further down a list is scrolled to), `tap <id> <text>` (that view in the row
 * showing the text), `type <id> <text>`, `back`, `wait <ms>`, one a line) and after each step
 * prints the top screen, its open dialog and the visible texts, and saves a PNG of the window in
 * target/screens (-Dscreens=DIR). The phone's clock runs with the wall clock, every medium plays
 * for one second, and video views get their surface. The WeChat app is played too: it answers a
 * login with a code for the stand-in server's WeChat user -Dwechat.user (default wx-user-1), a
 * payment with "not paid".
 * Not a test: `mvn -q test -Dtest=RunApp [-Dsteps=FILE]`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RunApp {

    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private File screens;
    private int shot;
    private int toasts;
    private StubServer server;
    private final List<MediaPlayer> players = new ArrayList<>();
    private final Set<TextureView> surfaces = new HashSet<>();

    @Test
    public void run() throws Exception {
        server = new StubServer(0);
        server.start();
        WechatApp.install(RuntimeEnvironment.getApplication());
        bindServices();
        // the host's media player decodes nothing: every medium plays for one second
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        RuntimeEnvironment.getApplication().getSharedPreferences(AppSecrets.SETTINGS, 0).edit()
                .putString(AppSecrets.KEY_HOST, server.baseUrl()).commit();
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

    private void follow() {
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || WechatApp.PACKAGE.equals(next.getComponent().getPackageName())) {
                next = wechat(next);
                if (next == null) {
                    continue;
                }
            }
            open(next);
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
                controller.destroy();
            }
        }
        if (changed && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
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

    /** The WeChat app's answer to the app's request, or null (printed) for what goes elsewhere. */
    private Intent wechat(Intent request) {
        int command = request.getIntExtra("_wxapi_command_type", 0);
        if (request.getComponent() != null && command == 1) {
            System.out.println("-- WeChat: login, answered for " + System.getProperty("wechat.user", "wx-user-1"));
            return WechatApp.answerAuth(RuntimeEnvironment.getApplication(),
                    server.wechatCode(System.getProperty("wechat.user", "wx-user-1")));
        }
        if (request.getComponent() != null && command == 5) {
            System.out.println("-- WeChat: payment, answered not paid");
            return WechatApp.answerUnpaid(RuntimeEnvironment.getApplication());
        }
        System.out.println("-- outside the app: " + request);
        return null;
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
        if (stack.isEmpty()) {
            return windows;
        }
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        Field views = global.getClass().getDeclaredField("mViews");
        views.setAccessible(true);
        for (View window : new ArrayList<>((List<View>) views.get(global))) {
            Context owner = window == top().getWindow().getDecorView() ? top() : window.getContext();
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                owner = dialog.getWindow().getDecorView() == window ? dialog.getContext() : owner;
            }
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
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!windows.isEmpty() && dialog.getWindow() != null && dialog.getWindow().getDecorView() == windows.get(0)) {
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
            View view = id != 0 ? withId(root, id) : null;
            if (view == null) {
                view = AppTest.findText(root, key);
            }
            if (view != null && seen(view)) {
                return view;
            }
        }
        // a text further down a list: scroll the list to it, as a person would
        for (View root : roots) {
            for (RecyclerView list : lists(root, new ArrayList<>())) {
                for (int i = 0; id == 0 && list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
                    list.scrollToPosition(i);
                    list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                            View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
                    list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
                    View view = AppTest.findText(list, key);
                    if (view != null) {
                        return view;
                    }
                }
            }
        }
        return null;
    }

    /** The first view with this id under root that a person can see, or null. */
    private static View withId(View root, int id) {
        if (root.getId() == id && seen(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = withId(((ViewGroup) root).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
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
        if (view instanceof RecyclerView && view.isShown()) {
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
        return row == null ? null : row.findViewById(id);
    }

    private void report(String step) throws Exception {
        System.out.println("=== after: " + step);
        if (stack.isEmpty()) {
            System.out.println("screen: (none, the app has closed)");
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
}
