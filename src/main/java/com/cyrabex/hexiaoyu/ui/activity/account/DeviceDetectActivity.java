/*
 * Diagnostics screen that shows account and device details and rates how reachable six fixed
 * addresses are, then lets the user share a capture of the results. onCreate fills the detail rows
 * in initWindow and starts the probes in applyTheme; the recheck button repeats both. Each probe
 * shows its row's progress bar and sends a GET through HttpRequestClient. When its latency or
 * failure comes back, the bar is swapped for a coloured rating from showLatency. The "probe_host"
 * setting, read on every probe, redirects all six probes to paths on one host.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.config.AppSecrets;
import com.cyrabex.hexiaoyu.helper.WechatHelper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.data.ShareData;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.BitmapUtils;

public class DeviceDetectActivity extends QLActivity {

    @BindView(R.id.tv_os_version)
    TextView os_version_tv;

    @BindView(R.id.tv_app_version)
    TextView app_version_tv;

    @BindView(R.id.tv_account_type)
    TextView account_type_tv;

    @BindView(R.id.tv_id)
    TextView id_tv;

    @BindView(R.id.tv_phone_type)
    TextView phone_type_tv;

    @BindView(R.id.tv_phone_brand)
    TextView phone_brand_tv;

    @BindView(R.id.tv_software_channel)
    TextView software_channel_tv;

    @BindView(R.id.pb_test_server)
    ProgressBar test_server_pb;

    @BindView(R.id.pb_test_video)
    ProgressBar test_video_pb;

    @BindView(R.id.pb_test_image)
    ProgressBar test_image_pb;

    @BindView(R.id.pb_test_baidu)
    ProgressBar pb_test_baidu;

    @BindView(R.id.pb_test_zhihu)
    ProgressBar test_zhihu_pb;

    @BindView(R.id.pb_test_163)
    ProgressBar test_wangyi_pb;

    @BindView(R.id.tv_server_state)
    TextView net_server_tv;
    @BindView(R.id.tv_video_state)
    TextView video_state_tv;

    @BindView(R.id.tv_image_state)
    TextView image_state_tv;

    @BindView(R.id.tv_baidu_state)
    TextView baidu_state_tv;

    @BindView(R.id.tv_zhihu_state)
    TextView zhihu_state_tv;

    @BindView(R.id.tv_163_state)
    TextView wangyi_state_tv;

    @BindView(R.id.tv_tit_user)
    TextView user_tit_tv;
    @BindView(R.id.tv_tit_net_state)
    TextView net_state_tit_tv;

    @BindView(R.id.btn_recheck)
    Button recheck_btn;

    @BindView(R.id.btn_share)
    Button share_btn;

    @BindView(R.id.sv_capture)
    ScrollView capture_sv;


    /**
     * Log tag: the class's simple name.
     */
    private String tag = DeviceDetectActivity.class.getSimpleName();

    /**
     * Key in the AppSecrets.SETTINGS preferences that probeUrl reads; an absent or empty value
     * sends probes to the listed addresses themselves.
     */
    public static final String KEY_PROBE_HOST = "probe_host";


    @Override
    protected int getLayoutId() {
        return R.layout.activity_device_detect;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupEmpty();
        initContentView();
        LogHelper.logPageView("activity_detect");
    }


    public static void launch(Context context) {
        Intent intent = new Intent(context, DeviceDetectActivity.class);
        context.startActivity(intent);
    }


    private void initContentView() {
        initWindow();

        applyTheme();
    }


    private void initWindow() {
        // Needs a stored user; the id is turned into text by concatenating it with an empty
        // string.
        String userId = "" + UserManager.getInstance().getUserInfo().getUserId();
        String softwareChannel = MyApplication.channel;
        String phonemodel = Build.MODEL; // 手机型号
        String phoneBrand = Build.BRAND;//手机品牌
        String os_vision = "Android" + Build.VERSION.SDK_INT;

        id_tv.setText(userId);
        app_version_tv.setText("V1.2.4");
        os_version_tv.setText(os_vision);
        phone_type_tv.setText(phonemodel);
        phone_brand_tv.setText(phoneBrand);
        software_channel_tv.setText(softwareChannel);

        // Type 0 hides the label, and 1 or 2 show the main- or sub-account text. Any other type,
        // or no bind info, leaves the label as the layout or an earlier run left it.
        if (UserManager.getInstance().getBindInfo() != null) {
            switch (UserManager.getInstance().getBindInfo().getType()) {
                case 0:
                    account_type_tv.setVisibility(View.GONE);
                    break;
                case 1:
                    account_type_tv.setText("主账号");
                    account_type_tv.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    account_type_tv.setText("子账号");
                    account_type_tv.setVisibility(View.VISIBLE);
                    break;
            }
        }

    }

    /**
     * Starts one probe per result row; each probe's handler updates only the bar and label passed
     * in with it.
     */
    private void applyTheme() {
        Log.i(tag, "getNetInfo: 网络检测开始==========================================================");
        testEndpoint("https://app.example", net_server_tv, test_server_pb);
        testEndpoint("https://video.example", video_state_tv, test_video_pb);
        testEndpoint("https://img.example", image_state_tv, test_image_pb);
        testEndpoint("https://www.baidu.com", baidu_state_tv, pb_test_baidu);
        testEndpoint("https://www.zhihu.com", zhihu_state_tv, test_zhihu_pb);
        testEndpoint("https://www.163.com", wangyi_state_tv, test_wangyi_pb);
    }

    /**
     * Recheck refreshes the detail rows too, so a changed account type shows without reopening the
     * screen.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_recheck:
                initWindow();
                applyTheme();
                break;

            case R.id.btn_share:

                LogHelper.logClick("activity_detect", "share");

                shareReport();

                break;

        }

    }

    /**
     * Captures capture_sv as a bitmap and hands it to the share helper with share type
     * "wx_friend".
     */
    private void shareReport() {
        ShareData shareData = new ShareData();
        shareData.setType("wx_friend");

        WechatHelper.shareImage(shareData, BitmapUtils.captureScrollView(capture_sv));
    }


    private void testEndpoint(String site, final TextView stateView, final ProgressBar progressBar) {
        final String url = probeUrl(site);
        // Resets the row to its loading look, which matters when recheck re-runs a probe on a row
        // already showing a result.
        progressBar.setVisibility(View.VISIBLE);
        stateView.setVisibility(View.GONE);
        HttpRequestClient.testByGetRequest(url, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(long latency) {
                Log.i(tag, "onSuccess: " + url + ":  " + latency + "ms");
                progressBar.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                showLatency(latency, stateView);
            }

            @Override
            public void onFailure(Throwable throwable) {
                Log.i(tag, "onFailure:" + url + ":  " + "无法访问" + throwable.getMessage());
                progressBar.setVisibility(View.GONE);
                stateView.setVisibility(View.VISIBLE);
                // A failure is rated as if it took 30 000 ms, which falls to the last branch of
                // showLatency and shows the unreachable text.
                showLatency(30000, stateView);
            }

            // This probe's results are handled by the latency and failure callbacks above, so this
            // one is left empty.
            @Override
            public void onSuccess(Object response) {

            }
        });
    }

    /**
     * The probe's address: the site itself, or, when the setting "probe_host" is set (the runner
     * and the tests point it at this machine), the site's name as a path on that host.
     */
    private String probeUrl(String site) {
        String host = getSharedPreferences(AppSecrets.SETTINGS, MODE_PRIVATE).getString(KEY_PROBE_HOST, null);
        return TextUtils.isEmpty(host) ? site : host + "probe/" + Uri.parse(site).getHost();
    }

    private void showLatency(long latency, TextView stateView) {

        // Buckets in ms: 1 to 499 is normal in green; under 2000 is fair, under 5000 is poor, and
        // anything else is unreachable, all in grey. A latency of 0 or below fails this first test
        // and lands in the fair bucket; 3 200 ms reads as poor.
        if (latency > 0 && latency < 500) {
            stateView.setText("正常");
            stateView.setTextColor(getResources().getColor(R.color.color_1dd384));

        } else if (latency < 2000) {
            stateView.setText("一般");
            stateView.setTextColor(getResources().getColor(R.color.color_999999));
        } else if (latency < 5000) {
            stateView.setText("差");
            stateView.setTextColor(getResources().getColor(R.color.color_999999));
        } else {
            stateView.setText("无法访问");
            stateView.setTextColor(getResources().getColor(R.color.color_999999));
        }

    }


    private void setupEmpty() {

    }


}
