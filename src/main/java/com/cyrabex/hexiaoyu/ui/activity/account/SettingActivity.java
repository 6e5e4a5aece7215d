/*
 * Serves the account settings screen: three switches (X5 WebView, eye-protection overlay, double
 * playback speed) plus click targets for account deletion, account linking, the privacy policy,
 * device detection, logout and a hidden version toast. onCreate fills the switches from stored
 * state in initContentView, then initWindow attaches listeners that apply each change and persist
 * it. Turning on eye protection may leave for the system overlay-permission screen, and
 * onActivityResult finishes or reverts that choice on return. onClick routes taps by view id, and
 * launch starts the screen.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.player.MediaPlayerManager;
import com.cyrabex.hexiaoyu.manager.ActivityStack;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.dialog.EyeProtectionDialogManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.ParamConfigBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.helper.CancellationActivity;
import com.cyrabex.hexiaoyu.ui.activity.init.LoginActivity;
import com.cyrabex.hexiaoyu.ui.activity.test.H5TestActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.util.SdkVersion;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.tencent.smtt.sdk.QbSdk;

public class SettingActivity extends QLActivity {

    private String tag = SettingActivity.class.getSimpleName();
    /**
     * Request code sent with the overlay-permission intent; onActivityResult does not compare
     * requestCode against it.
     */
    private int overlayRequestCode = 10086;
    /**
     * Counts version_tv clicks that ClickThrottle2.isFastClick() accepts; it returns to 0 on a
     * rejected click and after each toast.
     */
    private int versionClickCount = 0;

    @BindView(R.id.version_tv)
    TextView version_tv;
    @BindView(R.id.open_h5_test)
    View open_h5_test;

    @BindView(R.id.speed_ll)
    View speed_ll;

    @BindView(R.id.webview_switch)
    Switch webview_switch;

    @BindView(R.id.eyes_switch)
    Switch eyes_switch;

    @BindView(R.id.speed_switch)
    Switch speed_switch;



    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        version_tv.setText("当前版本：V1.2.4");

        open_h5_test.setVisibility(View.GONE);

        // initContentView must set the switches before initWindow attaches listeners, so restoring
        // saved state does not toggle QbSdk, request overlay permission or rewrite preferences.
        initContentView();

        initWindow();
    }

    private void initContentView() {

        // When no value is stored, the default comes from SdkVersion.isLegacyOs().
        boolean broYuUseX5 = PreferenceHelper.getInstance(this).getBoolean(PreferenceHelper.useX5WebviewKey, SdkVersion.isLegacyOs());
        webview_switch.setChecked(broYuUseX5);

        boolean isEnabled = EyeProtectionDialogManager.getInstance().isEnabled();

        eyes_switch.setChecked(isEnabled);

        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        // The speed row shows only for users whose getDoubleWhite() equals "Y"; a null user or any
        // other value hides it. The flag is stored under use2SpeedKey plus the user id, so each
        // account keeps its own setting, with false as the default.
        if (userInfoBean != null && TextUtils.equals(userInfoBean.getDoubleWhite(), "Y")) {
            speed_ll.setVisibility(View.VISIBLE);
            boolean use2Speed = PreferenceHelper.getInstance(this).getBoolean(PreferenceHelper.use2SpeedKey + UserManager.getInstance().getUserInfo().getUserId(), false);
            speed_switch.setChecked(use2Speed);
        } else {
            speed_ll.setVisibility(View.GONE);
        }
    }

    private void initWindow() {

        // Each toggle switches QbSdk between its own WebView and the system WebView. It also
        // persists the choice under useX5WebviewKey, which initContentView reads back on the next
        // open.
        webview_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    QbSdk.unForceSysWebView();
                    PreferenceHelper.getInstance(SettingActivity.this).putBoolean(PreferenceHelper.useX5WebviewKey, true);
                } else {
                    QbSdk.forceSysWebView();
                    PreferenceHelper.getInstance(SettingActivity.this).putBoolean(PreferenceHelper.useX5WebviewKey, false);
                }
            }
        });

        eyes_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // When the switch is turned on, the overlay shows at once below API 23 or when
                // overlay permission is already granted. Otherwise the system permission screen
                // opens, and onActivityResult decides the outcome.
                if (isChecked) {
                    // 检测悬浮窗权限
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (Settings.canDrawOverlays(SettingActivity.this)) {//有权限自动显示;无权限跳转设置页面打开
                            EyeProtectionDialogManager.getInstance().show(SettingActivity.this);
                        } else {
                            // 申请权限
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
                            intent.setData(Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, overlayRequestCode);
                        }
                    } else {
                        EyeProtectionDialogManager.getInstance().show(SettingActivity.this);
                    }

                } else {

                    EyeProtectionDialogManager.getInstance().dismiss();
                }
                // This runs in both branches, so the manager is marked enabled even while
                // permission is still pending. onActivityResult sets it back to false if
                // permission was not granted.
                EyeProtectionDialogManager.getInstance().setEnabled(isChecked);

            }
        });

        speed_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Applies the speed to the player at once and stores it under the same per-user
                // key that initContentView reads.
                MediaPlayerManager.getInstance().setDoubleSpeed(isChecked);
                PreferenceHelper.getInstance(SettingActivity.this).putBoolean(PreferenceHelper.use2SpeedKey + UserManager.getInstance().getUserInfo().getUserId(), isChecked);
            }
        });

    }






    /**
     * Dispatches on the clicked view's id; ids not listed here do nothing.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_delete_user:
                LogHelper.logClick("main_mime","setting_open_deleteAccount");
                CancellationActivity.start(this);
                break;
            case R.id.ll_link:
                LogHelper.logClick("main_mime","setting_account");
                AccountLinkActivity.start(this);
                break;
            case R.id.ll_user:
                LogHelper.logClick("main_mime","setting_privacy_protocol");
                ParamConfigBean paramConfigBean = ConfigDataManager.getInstance().getParamConfig();
                // A non-empty configured URL overwrites the static LoginActivity.privacyPolicyUrl
                // before it is opened; an empty one keeps whatever that field already held.
                if (!TextUtils.isEmpty(paramConfigBean.getAPP_PRIVACY_POLICY_URL())){
                    LoginActivity.privacyPolicyUrl = paramConfigBean.getAPP_PRIVACY_POLICY_URL();
                }
                WebViewBrowserActivity.start(this, LoginActivity.privacyPolicyUrl);
                break;

            case R.id.version_tv:
                // Example: two accepted clicks raise the count 0→1→2, which shows the release
                // toast and resets the count to 0. Any click that isFastClick rejects also resets
                // it.
                if(ClickThrottle2.isFastClick()){
                    versionClickCount += 1;
                    if (versionClickCount >= 2 ) {
                        versionClickCount = 0;
                        ToastUtils.showText("release-1.2.4");
                    }
                }else{
                    versionClickCount = 0;
                }
                break;

            case R.id.open_h5_test:
                H5TestActivity.start(this);
                break;
            case R.id.ll_device_detect:
                DeviceDetectActivity.launch(this);
                break;
            case R.id.logout_tv:
                LogHelper.logClick("main_mime", "setting_logout");
                // Logout runs only from the dialog's confirm callback, not on the tap itself.
                TipsDialog tipsDialog = TipsDialog.show(this, 0);
                tipsDialog.setConfirmListener(new TipsDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        logout();
                    }
                });
                break;
        }
    }

    private void logout() {
        // Passes the application context rather than this activity.
        ActivityStack.getInstance().logout(MyApplication.getInstance().context);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //检测悬浮窗权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.canDrawOverlays(this)) {//有权限自动显示
                EyeProtectionDialogManager.getInstance().show(this);
            } else {
                ToastUtils.showText("你没有开启权限哦");
                EyeProtectionDialogManager.getInstance().dismiss();
                EyeProtectionDialogManager.getInstance().setEnabled(false);
                // setChecked(false) also fires the eyes_switch listener, which repeats the dismiss
                // and setEnabled(false) calls.
                eyes_switch.setChecked(false);
            }
        }

    }


    /**
     * Starts the screen with an explicit intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, SettingActivity.class);
        context.startActivity(intent);
    }
}
