/*
 * A settings screen that mirrors stored preferences and system state into switches, writes each
 * toggle back to PreferenceHelper and to runtime singletons such as QbSdk and PlayerConfig, and
 * measures and clears several on-disk caches. onCreate restores every switch before any listener
 * is attached, so restoring never triggers the write-back, event logging or restart dialog. Cache
 * sizing and deletion run on the IO executor and hand their label text or toast to the callback
 * executor. A scanned code is parsed as SceneData to open a game or course; text that does not
 * parse opens in a web view. Opening a scene sets a flag that makes onDestroy release GameManager.
 */
package com.cyrabex.hexiaoyu.ui.activity.seting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.cyrabex.ella.EllaManager;
import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.player.PlayerConfig;
import com.cyrabex.hexiaoyu.manager.ActivityStack;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.manager.thread.ThreadPoolManager;
import com.cyrabex.hexiaoyu.model.data.SceneData;
import com.cyrabex.hexiaoyu.model.data.cc.CCReqData;
import com.cyrabex.hexiaoyu.model.data.cc.params.CleanCacheData;
import com.cyrabex.hexiaoyu.model.db.DownloadUrlObject;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.AccountLinkActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.DeviceDetectActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.ToolbarCaptureActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.ChineseCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.MathCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.helper.CancellationActivity;
import com.cyrabex.hexiaoyu.ui.activity.init.LoginActivity;
import com.cyrabex.hexiaoyu.ui.activity.test.H5TestActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.dialog.NewTipsDialog;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.SdkVersion;
import com.cyrabex.hexiaoyu.utils.FileUtils;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.tencent.smtt.sdk.QbSdk;

import io.realm.Realm;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SettingActivity extends QLActivity {

    @BindView(R.id.version_tv)
    TextView version_tv;
    @BindView(R.id.open_h5_test)
    View open_h5_test;
    @BindView(R.id.open_cc_test)
    View open_cc_test;
    @BindView(R.id.speed_ll)
    View speed_ll;
    @BindView(R.id.webview_switch)
    Switch webview_switch;
    @BindView(R.id.speed_switch)
    Switch speed_switch;
    @BindView(R.id.push_switch)
    Switch push_switch;
    @BindView(R.id.cache_size_tv)
    TextView cache_size_tv;
    @BindView(R.id.auto_switch)
    Switch auto_switch;

    @BindView(R.id.exo_player_switch)
    Switch exo_player_switch;

    private String logTag = SettingActivity.class.getSimpleName();

    private int requestCode = 10086;
    /**
     * Counts accepted clicks on the version label; it is reset to 0 after the label is shown or
     * after a rejected click.
     */
    private int versionClickCount = 0;
    /**
     * Last notification permission read from the system, refreshed in restoreSwitchStates and
     * again in every onResume.
     */
    private boolean notificationsEnabled = false;
    /**
     * Set only after a scanned scene has been handled; onDestroy reads it to decide whether
     * GameManager needs releasing.
     */
    private boolean sceneHandled = false;

    /**
     * Fallback for the customer service page when the remote config gives an empty value; onClick
     * appends the user id to it.
     */
    private String defaultCustomerServiceUrl = "https://static.example/app-docking/huanxin/index.html?configId=YOUR_CONFIG_ID";

    /**
     * Starts the screen with an explicit intent and no extras.
     */
    public static void start(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bound view fields are used right after this call, so they must already be bound when
        // super.onCreate returns.
        super.onCreate(savedInstanceState);
        version_tv.setText("当前版本：V1.6.1");

        // Both test entries are hidden on every start, so their onClick cases cannot be reached
        // through these views.
        open_h5_test.setVisibility(View.GONE);
        open_cc_test.setVisibility(View.GONE);

        // Order matters: setChecked fires OnCheckedChangeListener, so restoring after
        // setupListeners would rewrite preferences, log events and pop the restart dialog.
        restoreSwitchStates();
        setupListeners();
    }

    private void restoreSwitchStates() {
        // When the key has never been written, the default follows SdkVersion.isLegacyOs().
        boolean isOpenX5 = PreferenceHelper.getInstance(this).getBoolean("USE_X5_WEBVIEW_1", SdkVersion.isLegacyOs());
        webview_switch.setChecked(isOpenX5);

        boolean autoRecord = PreferenceHelper.getInstance(this).getBoolean("isAutoRecord", true);
        auto_switch.setChecked(autoRecord);


        // The player choice is stored as an int; any value other than PLAYER_EXO, including the
        // PLAYER_SYSTEM default for a missing key, leaves the switch off.
        int playerType = PreferenceHelper.getInstance(this).getInt("USE_EXO_PLAYER", PlayerConfig.PLAYER_SYSTEM);
        if (playerType == PlayerConfig.PLAYER_EXO) {
            exo_player_switch.setChecked(true);
        } else {
            exo_player_switch.setChecked(false);
        }


        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
        // The speed row appears only when getDoubleWhite is exactly "Y" (TextUtils.equals accepts
        // null). Its preference key is per user, e.g. user id 42 reads "USE_2_SPEED_42", so each
        // account keeps its own value.
        if (userInfoBean != null && TextUtils.equals(userInfoBean.getDoubleWhite(), "Y")) {
            speed_ll.setVisibility(View.VISIBLE);
            boolean isUseDoubleSpeed = PreferenceHelper.getInstance(this)
                    .getBoolean("USE_2_SPEED_" + UserManager.getInstance().getUserInfo().getUserId(), false);
            speed_switch.setChecked(isUseDoubleSpeed);
        } else {
            speed_ll.setVisibility(View.GONE);
        }

        // The push switch shows the system setting rather than a stored preference; it has only a
        // click listener, so setChecked here triggers nothing.
        notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (notificationsEnabled) {
            push_switch.setChecked(true);
        } else {
            push_switch.setChecked(false);
        }

        // Runs in the background; the label keeps its layout text until showCacheSize is posted.
        loadCacheSize();
    }

    private void loadCacheSize() {
        // Walking the cache directories can be slow, so it runs on the IO executor and not on the
        // main thread.
        ThreadPoolManager.getInstance().getIoExecutor().execute(() -> calculateCacheSize());
    }

    /**
     * Adds the sizes of five fixed folders under getFilesDir() to the sizes of the folders listed
     * in the "cocos_cache_dirs" preference, then formats the total. deleteCacheData removes the
     * same fixed folders apart from "ellabook", which is left to EllaManager.clearCache.
     */
    private void calculateCacheSize() {
        File filesDir = getFilesDir();
        File ccCacheDir = new File(filesDir, "gamecaches");
        File resourceDir = new File(filesDir, "resource");
        File ellaCacheDir = new File(filesDir, "ellabook");
        File centerEngineCacheDir = new File(filesDir, "assets");
        File tempCacheDir = new File(filesDir, "assets_temp");

        long size = FileUtils.getFileSize(ccCacheDir) + FileUtils.getFileSize(resourceDir) +
                FileUtils.getFileSize(ellaCacheDir) + FileUtils.getFileSize(centerEngineCacheDir) +
                FileUtils.getFileSize(tempCacheDir);

        List<File> cacheFileList = getCacheDirs();
        if (cacheFileList != null && cacheFileList.size() > 0) {
            for (File file : cacheFileList) {
                size += FileUtils.getFileSize(file);
            }
        }

        final DecimalFormat format1 = new DecimalFormat("0.0");

        String sizeString = "";
        // From 1 GiB up the total is shown in G, otherwise in M with one decimal. For example
        // 1,610,612,736 bytes gives "1.5G" and 524,288 bytes gives "0.5M". Only an exact 0 gives
        // "0M"; 51,200 bytes is 0.049 M and prints as "0.0M".
        if (size >= 1024 * 1024 * 1024) {    //一个G
            sizeString = String.format("%sG", format1.format(size / (1024.0 * 1024 * 1024)));
        } else if (size == 0) {
            sizeString = "0M";
        } else {
            sizeString = String.format("%sM", format1.format(size / 1024.0 / 1024.0));
        }

        // 更新界面
        String finalSizeString = sizeString;
        // The label can only be changed on the UI thread, so the text is handed to the callback
        // executor instead of being set here.
        ThreadPoolManager.getInstance().getCallbackExecutor().execute(() -> showCacheSize(finalSizeString));
    }

    private void showCacheSize(String cacheSize) {
        // unbind sets the bound fields to null, so this post can arrive after the view has gone.
        if (cache_size_tv != null) {
            cache_size_tv.setText(cacheSize);
        }
    }

    // 取缓存文件夹
    private List<File> getCacheDirs() {
        // Reads a JSON request stored under "cocos_cache_dirs" and resolves each listed name
        // against getFilesDir(), e.g. dirs ["a","b"] give filesDir/a and filesDir/b. An empty
        // preference, or JSON that parses to null, gives an empty list.
        File filesDir = getFilesDir();
        List<File> cacheDirList = new ArrayList<>();

        String cacheInfoJson = PreferenceHelper.getInstance(this).getString("cocos_cache_dirs", "");
        if (!TextUtils.isEmpty(cacheInfoJson)) {
            // The anonymous TypeToken subclass keeps the generic arguments, so Gson builds
            // CleanCacheData params rather than untyped maps.
            Type type = new TypeToken<CCReqData<CleanCacheData>>() {
            }.getType();

            CCReqData<CleanCacheData> cleanCacheData = (CCReqData<CleanCacheData>) JsonUtil.getInstance().fromJson(cacheInfoJson, type);

            if (cleanCacheData != null) {
                for (String dir : cleanCacheData.getParams().getDirs()) {
                    cacheDirList.add(new File(filesDir, dir));
                }
            }
        }

        return cacheDirList;
    }

    private void setupListeners() {
        // Turning X5 on clears the forced system WebView, saves true and shows TipsDialog type
        // 100, whose confirm restarts the app. Turning it off forces the system WebView and saves
        // false, with no restart prompt.
        webview_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    QbSdk.unForceSysWebView();
                    PreferenceHelper.getInstance(SettingActivity.this).putBoolean("USE_X5_WEBVIEW_1", true);
                    TipsDialog
                            .show(SettingActivity.this, 100)
                            .setConfirmListener(new TipsDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // 重启App
                                    ActivityStack.getInstance().restartApp(SettingActivity.this);
                                }
                            });
                } else {
                    QbSdk.forceSysWebView();
                    PreferenceHelper.getInstance(SettingActivity.this).putBoolean("USE_X5_WEBVIEW_1", false);
                }
            }
        });
        auto_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    LogHelper.logEvent("main_mime", "auto_record", "auto_record_open");
                    PreferenceHelper.getInstance(SettingActivity.this).putBoolean("isAutoRecord", true);
                } else {
                    LogHelper.logEvent("main_mime", "auto_record", "auto_record_close");
                    PreferenceHelper.getInstance(SettingActivity.this).putBoolean("isAutoRecord", false);
                }
            }
        });
        // The speed change takes effect at once through PlayerConfig and is saved under the same
        // per-user key that restoreSwitchStates reads.
        speed_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PlayerConfig.getInstance().setDoubleSpeed(isChecked);
                PreferenceHelper.getInstance(SettingActivity.this)
                        .putBoolean("USE_2_SPEED_" + UserManager.getInstance().getUserInfo().getUserId(), isChecked);
            }
        });
        // A click listener is used here instead of a checked-change listener: the tap only opens
        // system settings, and onResume sets the switch back to the state the system actually
        // reports.
        push_switch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNotificationSettings();
            }
        });
        // Updates the live PlayerConfig and stores the same int constant that restoreSwitchStates
        // compares against PLAYER_EXO.
        exo_player_switch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    PlayerConfig.getInstance().setPlayerType(PlayerConfig.PLAYER_EXO);
                    PreferenceHelper.getInstance(SettingActivity.this).putInt("USE_EXO_PLAYER", PlayerConfig.PLAYER_EXO);
                } else {
                    PlayerConfig.getInstance().setPlayerType(PlayerConfig.PLAYER_SYSTEM);
                    PreferenceHelper.getInstance(SettingActivity.this).putInt("USE_EXO_PLAYER", PlayerConfig.PLAYER_SYSTEM);
                }
            }
        });
    }

    /**
     * Picks the notification settings intent by API level. From O up the standard
     * EXTRA_APP_PACKAGE extra is used. From LOLLIPOP to below O the same action gets "app_package"
     * and "app_uid" extras. Older systems open the app details page through a package: URI.
     */
    private void openNotificationSettings() {
        // 根据板本跳转项目
        Intent intent = new Intent();
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra("app_package", getPackageName());
            intent.putExtra("app_uid", getApplicationInfo().uid);
        } else {
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
        }
        // NEW_TASK opens the system settings page in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        // Runs again when the user comes back from system settings, so the switch follows any
        // change made there.
        super.onResume();
        notificationsEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        if (notificationsEnabled) {
            push_switch.setChecked(true);
        } else {
            push_switch.setChecked(false);
        }
    }

    /**
     * Dispatches on view id; ids with no bound field here, such as ll_cache or logout_tv, are
     * matched only by their resource id.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.open_h5_test:
                H5TestActivity.start(this);
                break;
            case R.id.open_cc_test:
                // Scanning goes to ToolbarCaptureActivity, and the result comes back through
                // onActivityResult.
                new IntentIntegrator(this)
                        .setCaptureActivity(ToolbarCaptureActivity.class)
                        .initiateScan();
                break;
            case R.id.ll_device_detect:
                DeviceDetectActivity.launch(this);
                break;
            case R.id.ll_link:
                LogHelper.logEvent("main_mime", "setting_account");
                AccountLinkActivity.start(this);
                break;
            case R.id.logout_tv:
                LogHelper.logEvent("main_mime", "setting_logout");
                // TipsDialog type 0 asks for confirmation; only onConfirm logs the user out.
                TipsDialog
                        .show(SettingActivity.this, 0)
                        .setConfirmListener(new TipsDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                logout();
                            }
                        });
                break;
            case R.id.ll_about_protocol:
                LogHelper.logEvent("main_mime", "setting_about_protocol");
                String policyUrl = ConfigDataManager.getInstance().getParamConfig().getAPP_PRIVACY_POLICY_URL();
                // An empty configured URL falls back to LoginActivity.privacyPolicyUrl.
                WebViewBrowserActivity.start(this, TextUtils.isEmpty(policyUrl) ? LoginActivity.privacyPolicyUrl : policyUrl);
                break;
            case R.id.ll_delete_user:
                LogHelper.logEvent("main_mime", "setting_open_deleteAccount");
                CancellationActivity.start(this);
                break;
            case R.id.ll_contact_customer:
                LogHelper.logEvent("main_mime", "setting_contactCustomer");
                String url = ConfigDataManager.getInstance().getParamConfig().getAPP_CUSTOMER_SERVICE_CONTACT();
                if (TextUtils.isEmpty(url)) {
                    url = defaultCustomerServiceUrl;
                }
                // Appends userId with the right separator, e.g. "a.html?configId=X" becomes
                // "a.html?configId=X&userId=42", while "a.html" becomes "a.html?userId=42".
                if (url.contains("?")) {
                    url = url + "&userId=" + UserManager.getInstance().getUserInfo().getUserId();
                } else {
                    url = url + "?userId=" + UserManager.getInstance().getUserInfo().getUserId();
                }
                WebViewBrowserActivity.start(this, url);
                LogHelper.logEvent("APP_MINE_SERVICES_QUERY");
                break;
            case R.id.ll_pro_suggest:
                LogHelper.logEvent("main_mime", "setting_productProposal");
                WebViewBrowserActivity.start(this, ConfigDataManager.getInstance().getParamConfig().getAPP_REPORT_PROBLEM_URL());
                break;
            case R.id.ll_cache:
                NewTipsDialog.showTips(this, 1)
                        .setConfirmListener(new NewTipsDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                // The label is logged before clearing, so the event records the
                                // size that was removed.
                                LogHelper.logEvent(logTag, "clear_cache", cache_size_tv.getText().toString());
                                clearCache();
                            }
                        })
                        .setCancelListener(new NewTipsDialog.CancelListener() {
                            @Override
                            public void onCancel() {

                            }
                        });
                break;
            case R.id.version_tv:
                // The counter grows only on clicks that ClickThrottle2.isFastClick() accepts. Reaching
                // 2 shows the build label and resets it; any other click resets it to 0.
                if (ClickThrottle2.isFastClick()) {
                    versionClickCount++;
                    if (versionClickCount >= 2) {
                        versionClickCount = 0;
                        ToastUtils.show("release-1.6.1");
                    }
                } else {
                    versionClickCount = 0;
                }
                break;
            case R.id.x5_tips_tv:
                // The X5 debug page opens only while the X5 switch is on.
                if (webview_switch != null && webview_switch.isChecked()) {
                    WebViewBrowserActivity.start(this, "http://debugtbs.qq.com");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Glide's memory cache must be cleared on the main thread, so it is cleared here, while disk
     * deletion and Glide's disk cache clearing run on the IO executor.
     */
    private void clearCache() {
        ThreadPoolManager.getInstance().getIoExecutor().execute(() -> deleteCacheData());
        // 清楚glide图片缓存
        Glide.get(MyApplication.getInstance().context).clearMemory();
    }

    /**
     * Deletes the fixed cache folders, blanks "hotUpdateInfo", deletes the folders listed in the
     * preference, then asks EllaManager to clear, empties the DownloadUrlObject table, clears
     * Glide's disk cache, recomputes the size and removes "courseId_" preferences. A success toast
     * is posted at the end.
     */
    private void deleteCacheData() {
        File filesDir = getFilesDir();
        File ccCacheDir = new File(filesDir, "gamecaches");
        File resourceDir = new File(filesDir, "resource");

        FileUtils.deleteFile(ccCacheDir);
        FileUtils.deleteFile(resourceDir);

        File centerEngineCacheDir = new File(filesDir, "assets");
        File tempCacheDir = new File(filesDir, "assets_temp");

        FileUtils.deleteFile(centerEngineCacheDir);
        FileUtils.deleteFile(tempCacheDir);

        PreferenceHelper.getInstance(SettingActivity.this).putString("hotUpdateInfo", "");

        // The listed folders are read again from the preference at this point, after the fixed
        // folders are gone.
        List<File> cacheFileList = getCacheDirs();
        if (cacheFileList != null && cacheFileList.size() > 0) {
            for (File file : cacheFileList) {
                FileUtils.deleteFile(file);
            }
        }

        // ella清除缓存
        EllaManager.getInstance().clearCache(this);
        // All DownloadUrlObject rows are deleted in one transaction. An exception is only printed,
        // so the later steps and the success toast still run. The finally block closes the
        // instance this thread opened.
        Realm realm = null;
        try {
            realm = Realm.getDefaultInstance();
            realm.beginTransaction();
            realm.delete(DownloadUrlObject.class);
            realm.commitTransaction();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (realm != null) {
                realm.close();
            }
        }
        // 清楚glide图片缓存
        Glide.get(MyApplication.getInstance().context).clearDiskCache();


        // Queues a new size calculation so the label shows the size left after deletion.
        loadCacheSize();

        // 清除课程缓存
        clearCourseCache();

        // The toast is posted after every step, whatever the Realm step's outcome.
        ThreadPoolManager.getInstance().getCallbackExecutor().execute(() -> showClearCacheSuccess());
    }

    /**
     * Removes every key in the default SharedPreferences that contains "courseId_", e.g.
     * "progress_courseId_12". Keys without that text are kept. apply() writes asynchronously.
     */
    private void clearCourseCache() {
        // Get the SharedPreferences instance
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // Retrieve all preferences
        Map<String, ?> allPrefs = prefs.getAll();

        // Iterate over all preferences and remove the ones matching the condition
        for (Map.Entry<String, ?> entry : allPrefs.entrySet()) {
            String key = entry.getKey();
            // Check if the key is not empty and contains the substring "courseId_"
            if (!TextUtils.isEmpty(key) && key.contains("courseId_")) {
                 // Edit the preferences
                android.content.SharedPreferences.Editor editor = prefs.edit();
                editor.remove(key);
                editor.apply();
            }
        }
    }

    /**
     * Static, so the callback lambda that calls it holds no reference to the activity.
     */
    private static void showClearCacheSuccess() {
        ToastUtils.show("清除缓存成功");
    }

    private void logout() {
        // Logs out with the application context and an empty second argument.
        ActivityStack.getInstance().logout(MyApplication.getInstance().context, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for results that do not belong to the scanner, and
        // getContents() is null when the scan is cancelled; in both cases only super is called.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            if (result.getContents() != null) {
                SceneData sceneData = null;
                try {
                    sceneData = JsonUtil.getInstance().fromJson(result.getContents(), SceneData.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Text that is not valid SceneData JSON leaves sceneData null, and the raw text is
                // opened in a web view. The early return skips super.onActivityResult.
                if (sceneData == null) {
                    WebViewBrowserActivity.start(this, result.getContents());
                    return;
                } else {
                    // courseType chooses the target. The argument order differs: Chinese takes
                    // (campId, courseId) while Math takes (courseId, campId). An unknown type
                    // opens nothing but still sets sceneHandled.
                    if (TextUtils.equals("game", sceneData.getCourseType())) {
                        GameManager.getInstance().openScene(this, sceneData.getSenceName(), sceneData.getCampId(), sceneData
                                .getCourseId(), true);
                    } else if (TextUtils.equals("chinese", sceneData.getCourseType())) {
                        // A zero campId is only logged; the course page still opens with it.
                        if (sceneData.getCampId() == 0) {
                            LogHelper.logEvent(logTag, "startThisActivity", "click", "campId为0", "", "courseId:" + sceneData.getCourseId());
                        }
                        ChineseCourseDetailActivity.start(this, sceneData.getCampId(), sceneData.getCourseId());
                    } else if (TextUtils.equals("math", sceneData.getCourseType())) {
                        MathCourseDetailActivity.start(this, sceneData.getCourseId(), sceneData.getCampId());
                    }
                    sceneHandled = true;
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // GameManager is released only if a scene was opened from this screen.
        if (sceneHandled) {
            GameManager.getInstance().release(this);
        }
    }
}
