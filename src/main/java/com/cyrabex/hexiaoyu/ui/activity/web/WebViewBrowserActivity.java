/*
 * Each public start variant fixes a top bar, full-screen and orientation combination, and all of
 * them funnel into one private start that writes the extras. onCreate reads the same extras back
 * and applies the orientation and window flags. It then builds a QlWebView in code, sets it up,
 * registers the JS handlers through JsInterfaceHelper, and loads the url. The page's title drives
 * the top bar, and page start, finish and error toggle the loading indicator. Back goes through
 * web history first, and onDestroy releases the helper before destroying the web view. onResume,
 * onPause and onDestroy use webView and jsInterfaceHelper without a null check, so they rely on
 * onCreate having set both.
 */
package com.cyrabex.hexiaoyu.ui.activity.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.jsmedia.JsInterfaceHelper;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.ui.view.webview.QlWebView;
import com.cyrabex.jsbridge.JsBridgeWebViewClient;
import com.cyrabex.jsbridge.JsDefaultHandler;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * Shows one url in a QlWebView with the page's JS bridge. The top bar (titled with the page's
 * title), full screen and the orientation come from the start form.
 */
public class WebViewBrowserActivity extends QLActivity {

    /**
     * These keys are shared by start, which writes them, and onCreate, which reads them.
     */
    private static final String KEY_URL = "url";
    private static final String KEY_TOP_BAR = "showTopBar";
    private static final String KEY_FULL_SCREEN = "fullScreen";
    private static final String KEY_ORIENTATION = "orientation";
    private static final String KEY_PAGE_KEY = "pageKey";
    private static final String KEY_REPORT_ID = "reportId";

    private QlWebView webView;
    private JsInterfaceHelper jsInterfaceHelper;

    /**
     * Shows the top bar, not full screen, in portrait, with an empty page key and a report id of
     * 0.
     */
    public static void start(Context context, String url) {
        start(context, url, true, false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, "", 0L);
    }

    public static void startWithoutTopbar(Context context, String url) {
        start(context, url, false, false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, "", 0L);
    }

    public static void startFullScreen(Context context, String url) {
        start(context, url, false, true, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, "", 0L);
    }

    /**
     * SENSOR_LANDSCAPE allows both landscape sides, turning with the device, but never portrait.
     * It also hides the top bar and goes full screen.
     */
    public static void startLandscape(Context context, String url) {
        start(context, url, false, true, ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, "", 0L);
    }

    /**
     * Opened by a page (openNewWebview): the page brings its own controls, and may turn with the
     * device.
     */
    public static void startWithAutorotate(Context context, String url, boolean autorotate) {
        // With autorotate true, SENSOR follows the device into any orientation; with false, the
        // screen stays in portrait.
        start(context, url, false, false, autorotate ? ActivityInfo.SCREEN_ORIENTATION_SENSOR
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, "", 0L);
    }

    /**
     * A course's page (pageKey "school_report": the report card); reportId goes with its shares.
     */
    public static void startWithCourse(Context context, String url, String pageKey, long reportId) {
        start(context, url, true, false, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, pageKey, reportId);
    }

    private static void start(Context context, String url, boolean showTopBar, boolean fullScreen,
                              int orientation, String pageKey, long reportId) {
        Intent intent = new Intent(context, WebViewBrowserActivity.class);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TOP_BAR, showTopBar);
        intent.putExtra(KEY_FULL_SCREEN, fullScreen);
        intent.putExtra(KEY_ORIENTATION, orientation);
        intent.putExtra(KEY_PAGE_KEY, pageKey);
        intent.putExtra(KEY_REPORT_ID, reportId);
        // A context that is not an Activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity. From an activity, the new screen joins its task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web_view_browser;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String url = intent.getStringExtra(KEY_URL);
        // If the extra is missing, the screen falls back to portrait.
        setRequestedOrientation(intent.getIntExtra(KEY_ORIENTATION, ActivityInfo.SCREEN_ORIENTATION_PORTRAIT));
        if (intent.getBooleanExtra(KEY_FULL_SCREEN, false)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        final TopBarView topBarView = findViewById(R.id.topbarview);
        // Every start variant sets this extra, so the default of true applies only to an intent
        // built elsewhere.
        topBarView.setVisibility(intent.getBooleanExtra(KEY_TOP_BAR, true) ? View.VISIBLE : View.GONE);
        topBarView.setOnViewCallBack(new TopBarView.OnBackClickListener() {
            @Override
            public void onBackClick() {
                onBackPressed();
            }
        });

        // The web view is built here, with this activity as its context, and placed into the
        // layout's container so that it fills it.
        webView = new QlWebView(this);
        FrameLayout container = findViewById(R.id.webview_container_layout);
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // JavaScript and DOM storage are on for the bridge pages. setTextZoom(100) keeps page text
        // at its own size whatever the system font scale is, and media may play without a user
        // tap.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        settings.setMediaPlaybackRequiresUserGesture(false);

        webView.setDefaultHandler(new JsDefaultHandler());
        // The helper receives the url, the page key and the report id; an intent without a report
        // id gives 0. Its handlers are registered before loadUrl at the end of onCreate, so they
        // are in place once the page starts loading.
        jsInterfaceHelper = new JsInterfaceHelper(this, webView, url,
                intent.getStringExtra(KEY_PAGE_KEY), intent.getLongExtra(KEY_REPORT_ID, 0L));
        jsInterfaceHelper.registerHandlers();

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // The title reported by the page replaces the top bar's text, including when the
                // top bar is hidden.
                super.onReceivedTitle(view, title);
                topBarView.setTitle(title);
            }
        });
        // Each override calls super first, keeping JsBridgeWebViewClient's own handling, and only
        // then shows or hides the loading indicator. hideLoading also runs on an error, so a
        // failed load does not leave the indicator up.
        webView.setWebViewClient(new JsBridgeWebViewClient(webView) {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                super.onPageStarted(view, pageUrl, favicon);
                showLoading();
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                super.onPageFinished(view, pageUrl);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                hideLoading();
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page's history first, and leaves the screen only when there is no
        // earlier page.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The web view resumes after the activity and pauses before it.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The helper and its pay registration are released before webView.destroy(), while the web
        // view they were built with still exists.
        jsInterfaceHelper.release();
        jsInterfaceHelper.unregisterPay();
        webView.destroy();
        super.onDestroy();
    }
}
