/*
 * Checks the main screen's four bottom tabs and the eye-protection overlay. Tapping each tab must
 * move the ViewPager to that tab's index and make only that tab selected and green, with the
 * others grey. Posting an IntCode on EventBus must switch pages the same way. The overlay test
 * clears the EyeProtectionDialogManager singleton by reflection, then starts the main screen
 * twice, with the eye-protection preference off and then on. It looks for a shown dialog that
 * holds color_iv.
 */
package com.cyrabex.hexiaoyu.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.event.IntCode;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.dialog.EyeProtectionDialogManager;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import java.lang.reflect.Field;

/** Main screen: the four tabs switch pages and colours, by tap and by IntCode; the configs load; the eye-protection overlay. */
public class MainTabsTest extends HomeTest {

    @Test
    public void tabsSwitchPagesAndColours() throws Exception {
        login(OWNER);
        MainActivity main = startMain();
        ViewPager pager = main.findViewById(R.id.main_viewpager);
        int green = main.getResources().getColor(R.color.color_1dd384);
        int grey = main.getResources().getColor(R.color.color_666666);
        // The main screen opens on the first page.
        assertEquals(0, pager.getCurrentItem());
        // The loaded param config carries contract version "1", the same version agreeContract
        // posts.
        assertEquals("param config loaded", "1", ConfigDataManager.getInstance().getParamConfig().getAPP_SERVICE_CONTRACT_VERSION());

        int[] tabs = {R.id.main_bottom_tab1, R.id.main_bottom_tab2, R.id.main_bottom_tab3, R.id.main_bottom_tab4};
        // Starting from 3 makes each tap a real change, since page 0 is already current.
        for (int i : new int[] {3, 2, 1, 0}) {
            main.findViewById(tabs[i]).performClick();
            settle(300);
            assertEquals(i, pager.getCurrentItem());
            for (int j = 0; j < 4; j++) {
                TextView tab = main.findViewById(tabs[j]);
                assertEquals("tab " + j + " colour with tab " + i + " selected", i == j ? green : grey, tab.getCurrentTextColor());
                assertEquals(i == j, tab.isSelected());
            }
        }
        // IntCode(2) must select the third page, the same page the third tab selects.
        EventBus.getDefault().post(new IntCode(2));
        settle(300);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(((TextView) main.findViewById(R.id.main_bottom_tab3)).isSelected());
        assertEquals(View.VISIBLE, pager.getVisibility());
    }

    @Test
    public void eyeProtectionOverlayOnlyWhenSwitchedOn() throws Exception {
        // Clears the static instance so the manager is created again for this test rather than
        // reused from one created earlier in the same JVM.
        Field instance = EyeProtectionDialogManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        login(OWNER);
        agreeContract();
        // The overlay permission is granted, so a missing overlay can only be due to the setting.
        ShadowSettings.setCanDrawOverlays(true);
        startMain();
        assertNull("no overlay while the setting is off", overlay());

        // A second main screen is started after the switch, so it starts with the preference
        // turned on.
        PreferenceHelper.getInstance().putBoolean(PreferenceHelper.eyesProtectionKey, true);
        startMain();
        assertTrue(overlay().isShowing());
    }

    /**
     * Returns the first shown dialog holding color_iv, or null when none does.
     */
    static Dialog overlay() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.color_iv) != null) {
                return d;
            }
        }
        return null;
    }
}
