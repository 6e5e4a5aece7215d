/*
 * Drives the main screen's start-up chain through server data and checks which dialog appears at
 * each step. Each test logs in, agrees to contract "1" and starts the main screen. Tests that
 * change server data keep the old value returned by setData and restore it in finally, so later
 * tests see the seeded data again. new StartupChecker(main).start() runs the chain again on the
 * same screen, and settle gives its requests and dialogs time to arrive. The course guide is a
 * view rather than a dialog fragment, so it is found by its class name in the decor tree.
 */
package com.cyrabex.hexiaoyu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.StartupChecker;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.NewbieRegisterActivity;
import com.cyrabex.hexiaoyu.ui.dialog.AdvertisingDialog;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.ui.dialog.UserPrivacyDialog;
import com.cyrabex.hexiaoyu.ui.dialog.VersionUpdateDialog;

import org.junit.Test;

/**
 * The start-up chain after the param config loads: profile tip, privacy re-consent, version
 * update, ad, course-plan guide; each shown when the server's state asks for it, not otherwise.
 */
public class StartupDialogsTest extends HomeTest {

    /**
     * findByClass compares exact class names, so a subclass of this layout would not match.
     */
    private static final String GUIDE = "com.app.hubert.guide.core.GuideLayout";

    @Test
    public void incompleteProfileShowsTipThatOpensTheForm() throws Exception {
        // NEWCOMER has an empty profile, which is why the tip is expected.
        login(NEWCOMER);
        agreeContract();
        MainActivity main = startMain();
        TipsDialog tip = dialog(main, TipsDialog.class);
        assertNotNull("tip for an empty baby profile", tip);
        // The tip's confirm button must start the registration form.
        tip.getView().findViewById(R.id.sure_tv).performClick();
        settle(300);
        Intent next = nextStarted();
        assertEquals(NewbieRegisterActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void completeProfileShowsNoTip() throws Exception {
        login(OWNER);
        agreeContract();
        MainActivity main = startMain();
        assertNull(dialog(main, TipsDialog.class));
        // The agreed version "1" matches the config's version, so no consent dialog is shown.
        assertNull("agreed contract version: no consent asked", dialog(main, UserPrivacyDialog.class));
    }

    @Test
    public void privacyDialogUntilTheContractVersionIsAgreed() throws Exception {
        login(OWNER);
        agreeContract();
        // Version test-2 differs from the agreed "1", so consent is asked on start.
        String config = server.setData("paramConfig", "{\"APP_SERVICE_CONTRACT_VERSION\":\"test-2\",\"APP_SERVICE_CONTRACT_CONTENT\":\"新协议\"}");
        try {
            MainActivity main = startMain();
            UserPrivacyDialog privacy = dialog(main, UserPrivacyDialog.class);
            assertNotNull("new contract version asks for consent", privacy);
            privacy.getView().findViewById(R.id.agree_tv).performClick();
            // The longer wait covers the agree request to the server.
            settle(800);
            assertNull(dialog(main, UserPrivacyDialog.class));
            // Agreed on the server: the next check asks no more, and the chain goes on to the ad.
            new StartupChecker(main).start();
            settle(1500);
            assertNull(dialog(main, UserPrivacyDialog.class));
            // With consent settled, the chain goes on to the ad that OWNER has not closed yet.
            assertNotNull(dialog(main, AdvertisingDialog.class));
        } finally {
            server.setData("paramConfig", config);
        }
    }

    @Test
    public void versionUpdateOnlyAboveTheAppVersionAndForcedWhenStrong() throws Exception {
        login(OWNER);
        agreeContract();
        MainActivity main = startMain();
        assertNull("server's version 124 is not newer", dialog(main, VersionUpdateDialog.class));
        // versionNum 130 with type strong must raise the dialog with no close button.
        String version = server.setData("versionUpdate", "{\"item\":{\"title\":\"1.3.0\",\"versionNum\":130,\"content\":\"新版本\",\"updateType\":\"strong\",\"apkUrl\":\"{base}media/app.apk\"}}");
        try {
            new StartupChecker(main).start();
            settle(1500);
            VersionUpdateDialog update = dialog(main, VersionUpdateDialog.class);
            assertNotNull(update);
            assertEquals("strong update cannot be closed", View.GONE, update.getView().findViewById(R.id.close_iv).getVisibility());
            // A strong update has no close button, so the dialog is dismissed directly.
            update.dismiss();
            settle(300);

            // A weak update with the same version number must offer the close button.
            server.setData("versionUpdate", "{\"item\":{\"title\":\"1.3.0\",\"versionNum\":130,\"content\":\"新版本\",\"updateType\":\"weak\",\"apkUrl\":\"{base}media/app.apk\"}}");
            new StartupChecker(main).start();
            settle(1500);
            update = dialog(main, VersionUpdateDialog.class);
            assertEquals(View.VISIBLE, update.getView().findViewById(R.id.close_iv).getVisibility());

            // The data is switched before the close click, so the next check sees smallweak.
            server.setData("versionUpdate", "{\"item\":{\"title\":\"1.3.0\",\"versionNum\":130,\"content\":\"新版本\",\"updateType\":\"smallweak\",\"apkUrl\":\"{base}media/app.apk\"}}");
            update.getView().findViewById(R.id.close_iv).performClick();
            settle(300);
            new StartupChecker(main).start();
            settle(1500);
            // Even at version 130, a smallweak update raises no dialog.
            assertNull("smallweak is never shown", dialog(main, VersionUpdateDialog.class));
        } finally {
            server.setData("versionUpdate", version);
        }
    }

    @Test
    public void adAtMostOncePerUserDayAndAd() throws Exception {
        login(OWNER);
        agreeContract();
        MainActivity main = startMain();
        AdvertisingDialog ad = dialog(main, AdvertisingDialog.class);
        assertNotNull(ad);
        // Closing the ad records it as seen for this user and day.
        ad.getView().findViewById(R.id.close_iv).performClick();
        settle(300);

        new StartupChecker(main).start();
        settle(1500);
        // The same ad id on the same day is not shown again.
        assertNull("same ad, same day", dialog(main, AdvertisingDialog.class));

        // A different ad id counts as a new ad and is shown the same day.
        String advert = server.setData("advertising", "{\"id\":\"2\",\"adImg\":\"{base}media/ad2.png\",\"adUrl\":\"{base}media/ad2.html\"}");
        try {
            new StartupChecker(main).start();
            settle(1500);
            assertNotNull("another ad", dialog(main, AdvertisingDialog.class));
        } finally {
            server.setData("advertising", advert);
        }
    }

    @Test
    public void courseGuideOnceTheChainEndsWithABoughtTopic() throws Exception {
        login(OWNER);
        agreeContract();
        MainActivity main = startMain();
        // While the ad is open, the chain has not reached the guide.
        assertNull("guide waits for the ad", findByClass(decor(main), GUIDE));
        dialog(main, AdvertisingDialog.class).getView().findViewById(R.id.close_iv).performClick();
        // Closing the ad ends the chain, and the guide is attached for a user who owns a topic.
        settle(500);
        assertNotNull(findByClass(decor(main), GUIDE));
    }

    @Test
    public void noCourseGuideWithoutABoughtTopic() throws Exception {
        login(NEWCOMER);
        agreeContract();
        MainActivity main = startMain();
        // NEWCOMER sees the profile tip first; cancelling it lets the chain move on to the ad.
        dialog(main, TipsDialog.class).getView().findViewById(R.id.cancel_tv).performClick();
        settle(1500);
        dialog(main, AdvertisingDialog.class).getView().findViewById(R.id.close_iv).performClick();
        settle(500);
        // Without a bought topic, the chain ends with no guide.
        assertNull(findByClass(decor(main), GUIDE));
    }
}
