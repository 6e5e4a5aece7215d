/*
 * Shows a web page inside a web view that this fragment builds and adds to the bound container,
 * and re-fetches the user's encrypted union id when it is missing. onViewCreated builds and
 * configures the view once. initView only resolves the page URL, so the page is first loaded by
 * onMainTabSelected or by a retry. A load goes ahead only when the stored encrypted union id is
 * non-empty; otherwise a retry view calls the detail-info endpoint and then loads again. The web
 * client and the chrome client share the loadFailed flag, so bridge injection is skipped after an
 * error until the next load attempt.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.EmptyView;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.NetworkUtils;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.ErrorUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.util.UrlUtils;
import com.cyrabex.hexiaoyu.helper.web.WebViewHelper;
import com.cyrabex.hexiaoyu.manager.ConfigManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.cache.OfflineCacheManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.DetailInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.view.webview.QlWebView;
import com.cyrabex.jsbridge.JsBridgeWebViewClient;
import com.cyrabex.jsbridge.JsDefaultHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import java.io.IOException;

public class SmallLessonFragment extends BaseFragment {
    /**
     * Bound by SmallLessonFragment_ViewBinding; holds the web view and is also the parent passed
     * to the empty and loading views.
     */
    @BindView(R.id.rool_layout)
    ViewGroup rool_layout;
    /**
     * Set in onAttach; the cast there throws ClassCastException if the host is not a QLActivity.
     */
    protected QLActivity activity;
    private WebViewHelper webViewHelper;
    private QlWebView webView;
    /**
     * Request code passed to startActivityForResult when the image picker opens.
     */
    int fileChooserRequestCode = 0;
    private JsBridgeWebViewClient jsBridgeClient;
    /**
     * Default page URL; loadPage replaces it with the config URL and loadUrlWithUnionId with the
     * UrlUtils-processed form.
     */
    String url = "https://h5.app.example/parent-child/app-unauth";
    /**
     * Set true by onReceivedError and cleared at the start of each loadUrlWithUnionId; while true,
     * onProgressChanged skips bridge injection.
     */
    private boolean loadFailed;
    /**
     * Ensures the network listener is added to the activity at most once per fragment instance.
     */
    private boolean networkListenerRegistered;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (QLActivity) context;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d("SmallLessonFragment", "onViewCreated");
        try {
            // The web view is built only when none exists; onDestroy nulls the field after
            // destroying the view.
            if (webView == null) {
                webView = new QlWebView(activity);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                rool_layout.addView(webView, layoutParams);
                configWebView();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // If the constructor throws, webView stays null and onMainTabSelected then does
            // nothing.
            LogHelper.logError("SmallLessonFragment", "onViewCreated", "WebView", "", "", e.getMessage());
            ErrorUtils.showError();
        }
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        Log.d("SmallLessonFragment", "onViewInit");
        // Passes false, so this only resolves the URL; nothing is loaded until a tab selection or
        // a retry.
        loadPage(false);
    }

    private void initWebViewHelper() {
        // The helper is given the URL that is current at the first load that reaches this point.
        webViewHelper = new WebViewHelper(activity, webView, url, "", 0L);
        webViewHelper.start();
    }

    /**
     * Each call reloads the page, but only once the web view exists.
     */
    public void onMainTabSelected() {
        if (webView != null) {
            Log.d("SmallLessonFragment", "onMainTabSelected");
            loadPage(true);
        }
    }

    private void configWebView() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        // Exposes this fragment to page JavaScript under the name "android".
        webView.addJavascriptInterface(this, "android");
        settings.setAllowFileAccess(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setTextZoom(100);
        settings.setBlockNetworkImage(false);
        settings.setAppCacheEnabled(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            settings.setMixedContentMode(0);
        }
        String userAgentString = settings.getUserAgentString();
        Log.d("SmallLessonFragment", "userAgentString:" + userAgentString);
        // Appends an app token to the existing user agent string; the leading space keeps it a
        // separate token.
        String rhexiaoyu = " hexiaoyu/161";
        userAgentString = userAgentString + rhexiaoyu;
        settings.setUserAgentString(userAgentString);

        webView.setDefaultHandler(new JsDefaultHandler());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public Bitmap getDefaultVideoPoster() {
                try {
                    return super.getDefaultVideoPoster();
                } catch (Exception e) {
                    // If the default poster throws, a bundled image is decoded and returned
                    // instead.
                    return BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.ic_default_image_s);
                }
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                // The older and newer file-chooser callbacks both lead to openImagePicker.
                openFileChooserInternal(valueCallback);
            }

            public void openFileChooserInternal(ValueCallback<Uri> valueCallback) {
                openImagePicker();
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback,
                                             FileChooserParams fileChooserParams) {
                openImagePicker();
                // Returning true tells the web view that this request is handled here.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int progress) {
                super.onProgressChanged(view, progress);
                // Progress callbacks can arrive more than once at 90 or above, for example at 90
                // and again at 100, so injection may run several times for one load.
                if (progress >= 90 && !loadFailed && jsBridgeClient != null) {
                    jsBridgeClient.injectBridge(webView);
                }
            }
        });
        jsBridgeClient = new JsBridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView webView, String s) {
                super.onPageFinished(webView, s);

            }

            @Override
            public void onReceivedError(WebView webView, int errorCode, String discription, String failingUrl) {
                super.onReceivedError(webView, errorCode, discription, failingUrl);
                // Marks the load as failed before hiding the view, so later progress callbacks do
                // not inject the bridge.
                loadFailed = true;
                if (SmallLessonFragment.this.webView != null) {
                    SmallLessonFragment.this.webView.setVisibility(View.GONE);
                }
                showEmptyWithAction(rool_layout, R.mipmap.ic_yu_logo, "加载失败", "重试",
                        new EmptyView.OnEmptyClickListener() {
                            @Override
                            public void onClick() {
                                // The throttle ignores rapid repeated taps; a retry makes the view
                                // visible again and reloads through loadPage.
                                if (rool_layout != null && !ClickThrottle2.isFastClick()) {
                                    SmallLessonFragment.this.webView.setVisibility(View.VISIBLE);
                                    resetLoadState();
                                    loadPage(true);
                                }
                            }
                        });
            }

            // 开关为 N 时不走离线缓存
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Only the exact value "N" skips the offline cache; any other value, including
                // null, tries OfflineCacheManager first.
                String mathGameCacheOn = ConfigManager.getInstance().getConfig().getAPP_CACHE_MATH_GAME_SWITCH();
                Uri url = request.getUrl();
                if (TextUtils.equals("N", mathGameCacheOn)) {
                    return super.shouldInterceptRequest(view, request);
                } else {
                    try {
                        // A null from the cache manager is returned as is, which lets the web view
                        // fetch the resource normally; super runs only when the lookup throws
                        // IOException.
                        return OfflineCacheManager.getInstance().getCachedResponse(url.toString());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return super.shouldInterceptRequest(view, request);
                }
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                String mathGameCacheOn = ConfigManager.getInstance().getConfig().getAPP_CACHE_MATH_GAME_SWITCH();
                if (TextUtils.equals("N", mathGameCacheOn)) {
                    return super.shouldInterceptRequest(view, url);
                } else {
                    try {
                        return OfflineCacheManager.getInstance().getCachedResponse(url);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    return super.shouldInterceptRequest(view, url);
                }
            }

        };
        webView.setWebViewClient(jsBridgeClient);
    }

    /**
     * 打开系统图片选择器
     */
    private void openImagePicker() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The chosen result is delivered to onActivityResult under fileChooserRequestCode.
        startActivityForResult(intent, fileChooserRequestCode);
    }

    private void loadPage(boolean request) {
        // With a configured URL the method acts at once; otherwise it fetches one and acts in the
        // callback. request decides whether a page load follows.
        if (!TextUtils.isEmpty(ConfigManager.getInstance().getUrl())) {
            url = ConfigManager.getInstance().getUrl();
            if (request) {
                loadUrlWithUnionId();
            }
        } else {
            // While the config URL is empty, every call starts another fetch.
            ConfigManager.getInstance().fetchUrl(new ConfigManager.AppConfigCallback() {
                @Override
                public void onUrlLoaded(String url) {
                    SmallLessonFragment.this.url = url;
                    if (request) {
                        loadUrlWithUnionId();
                    }
                }
            });
        }
    }

    private void loadUrlWithUnionId() {
        loadFailed = false;
        // Overwrites url with its processed form; every loadPage call resets url from the config
        // before calling here.
        url = UrlUtils.processUrl(url);
        String encryptUnionId;
        // The page loads only if this encrypted union id is non-empty.
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        encryptUnionId = userInfo.getEncryptUnionId();
        if (TextUtils.isEmpty(encryptUnionId)) {
            encryptUnionId = UserManager.getInstance().getUserInfo().getEncryptUnionId();
            if (!TextUtils.isEmpty(encryptUnionId)) {
                userInfo.setEncryptUnionId(encryptUnionId);
                UserManager.getInstance().setUserInfo(userInfo);
            }
        }

        Log.d("SmallLessonFragment", "load: " + url + ", encryptUnionId:" + encryptUnionId);
        LogHelper.logEvent("SmallLessonFragment", "load", "", "", url, " encryptUnionId:" + encryptUnionId);
        if (TextUtils.isEmpty(encryptUnionId)) {
            // With no union id nothing is loaded; the retry view calls reFetchUnionId instead.
            showEmptyWithAction(rool_layout, R.mipmap.ic_yu_logo, "加载失败", "重试",
                    new EmptyView.OnEmptyClickListener() {
                        @Override
                        public void onClick() {
                            if (rool_layout != null && !ClickThrottle2.isFastClick()) {
                                reFetchUnionId();
                            }
                        }
                    });
        } else {
            if (webView != null) {
                // The view may have been hidden by onReceivedError.
                if (webView.getVisibility() == View.GONE) {
                    webView.setVisibility(View.VISIBLE);
                }
                // The helper and network listener are set up on the first successful load call
                // only.
                webView.loadUrl(url);
                // The helper and the listener are set up after the first load call that reaches
                // this point; later loads only call loadUrl.
                if (webViewHelper == null) {
                    initWebViewHelper();
                }
                if (!networkListenerRegistered) {
                    registerNetworkListener();
                }
            }
        }
    }

    private void registerNetworkListener() {
        networkListenerRegistered = true;
        // The listener only shows a toast when the network drops; it does not reload the page.
        activity.addNetworkChangeListener(new QLActivity.NetworkChangeListener() {
            @Override
            public void onNetworkChanged(NetworkInfo networkInfo) {
                if (NetworkUtils.isNetworkDisconnected(SmallLessonFragment.this.activity)) {
                    Log.d("SmallLessonFragment", "isNetDisconnected");
                    ToastUtils.showToast("网络链接中断，请检查网络设置");
                }
            }
        });
    }

    /**
     * 获取Unionid 异常导致的url错误重新获取
     */
    private void reFetchUnionId() {
        Log.d("SmallLessonFragment", "reGetUnionId when unionId is null");
        showLoading(rool_layout);
        // On success the server id is stored only if the local id is still empty, then
        // loadPage(true) loads again. If that id is also empty, the retry view appears again.
        HttpRequestClient.sendPostRequest("v1/userbaby/getDetailInfo", new NoDataParams(), DetailInfoBean.class,
                new HttpRequestClient.ResultHandler<DetailInfoBean>(activity) {
                    @Override
                    public void onSuccess(final DetailInfoBean detailInfo) {
                        Log.d("SmallLessonFragment", "reget unionId success");
                        hideLoading();
                        resetLoadState();
                        String unionId = detailInfo.getUserInfo().getEncryptUnionId();
                        UserInfoBean userInfoBean = UserManager.getInstance().getUserInfo();
                        String unionIdLocal = userInfoBean.getEncryptUnionId();
                        if (TextUtils.isEmpty(unionIdLocal)) {
                            userInfoBean.setEncryptUnionId(unionId);
                            UserManager.getInstance().setUserInfo(userInfoBean);
                        }
                        loadPage(true);
                    }

                    @Override
                    public void onFailure(final Throwable throwable) {
                        // Failures only hide the loading view after the base handler runs; there
                        // is no automatic retry.
                        super.onFailure(throwable);
                        hideLoading();
                    }
                });
    }

    @Override
    public void onDestroy() {
        try {
            // Child views are removed and data cleared before destroy; nulling the field makes a
            // later onMainTabSelected do nothing.
            if (webView != null) {
                webView.removeAllViews();
                webView.clearFormData();
                webView.clearHistory();
                webView.destroy();
                webView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        // Layout inflated by BaseFragment; it must contain rool_layout for the binding to succeed.
        return R.layout.fragment_small_lesson;
    }
}
