/*
 * Drives four entry points end to end on Robolectric: a push payload handed to PushActivity, the
 * play notification's button broadcast, the pad login screen and the code scanner. Each test
 * launches or builds the component, lets pending work run through the base class's waiting
 * helpers, and then checks what the component started, showed or finished. The notification test
 * binds PlayManager to a PlayService built here before it pauses, because the notification it
 * looks for is posted from the player's state change.
 */
package com.cyrabex.hexiaoyu.misc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ImageView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.play.NotifycationManager;
import com.cyrabex.hexiaoyu.receiver.NotificationReceiver;
import com.cyrabex.hexiaoyu.service.play.PlayService;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.PushActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.ToolbarCaptureActivity;
import com.cyrabex.hexiaoyu.ui.activity.init.CooperationPadLoginActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A tapped push, the play notification's button, the pad's QR login screen and the code scanner. */
public class PushAndQrTest extends MiscTest {

    @Test
    public void pushOpensTheAppAndItsPage() throws Exception {
        login(OWNER);
        // The payload nests after_open go_url with a page url on the test server. The activity is
        // expected to start the main screen and the web page for that url, then finish itself.
        String body = "{\"body\":{\"after_open\":\"go_url\",\"url\":\"" + server.baseUrl() + "media/news.html\"}}";
        PushActivity push = launch(PushActivity.class, new Intent().putExtra("body", body));
        // The two starts are taken in whatever order they arrived, so the page intent is picked by
        // its target class and the other one is taken as the app's.
        Intent first = nextStarted(), second = nextStarted();
        Intent page = WebViewBrowserActivity.class.getName().equals(first.getComponent().getClassName()) ? first : second;
        Intent app = page == first ? second : first;
        assertEquals(MainActivity.class.getName(), app.getComponent().getClassName());
        assertEquals(WebViewBrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(server.baseUrl() + "media/news.html", page.getStringExtra("url"));
        assertTrue(push.isFinishing());
    }

    @Test
    public void notificationPlayButtonReachesThePlayer() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PlayService service = Robolectric.buildService(PlayService.class).create().get();
        // The shadow's bindService hands back this binder for PlayService, so PlayManager.bind
        // connects to the service built above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, PlayService.class),
                service.onBind(new Intent(app, PlayService.class)));
        PlayManager.getInstance().bind(app);
        settle(200);

        PlayManager.getInstance().pause(); // the player's state change posts the play notification
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(notifications).getNotification(NotifycationManager.NOTIF_ID);
        assertNotNull(shown);

        // the button's intent, as the notification holds it, sent as a tap sends it
        Intent button = new Intent(NotifycationManager.ACTION_PLAY).setClass(app, NotificationReceiver.class);
        // FLAG_NO_CREATE returns null unless a matching broadcast PendingIntent already exists. A
        // non-null result therefore shows that the notification registered this action and class
        // with request code 1; extras play no part in the match.
        PendingIntent tap = PendingIntent.getBroadcast(app, 1, button, PendingIntent.FLAG_NO_CREATE);
        assertNotNull(tap);
        tap.send();
        settle(100);
        // The expected state 1 is the one the message names as playing after the tap.
        assertEquals("not playing: the button starts playback", 1, PlayManager.getInstance().getState());
    }

    @Test
    public void padLoginShowsTheServersQrCode() throws Exception {
        CooperationPadLoginActivity pad = launch(CooperationPadLoginActivity.class, new Intent());
        ImageView qr = pad.findViewById(R.id.scan_code_iv);
        // The QR image is filled in later, so the test waits for a drawable instead of checking
        // right after launch.
        waitFor(() -> qr.getDrawable() != null);
        assertNotNull(findText(decor(pad), "短信登陆"));
        assertNotNull(findText(decor(pad), "密码登陆"));
    }

    @Test
    public void scannerOpensOnTheRealZxingView() throws Exception {
        ToolbarCaptureActivity scanner = launch(ToolbarCaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ToolbarCaptureActivity.class));
        assertNotNull(scanner.findViewById(R.id.zxing_barcode_scanner));
        // Navigating up is expected to close the scanner.
        scanner.onSupportNavigateUp();
        assertTrue(scanner.isFinishing());
    }
}
