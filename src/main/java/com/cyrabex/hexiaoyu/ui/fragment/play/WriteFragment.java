/*
 * Shows a handwriting exercise inside a web view and links it to the lesson flow through a JS
 * bridge. initView reads the task and progress that newInstance stored, then builds and configures
 * the web view and registers the bridge handlers. It then picks the page address and loads it. The
 * page fetches the task as JSON through getDataFromNative, asks for the praise popup through
 * showRight, and ends the step through finish or getStudyData; getStudyData first hands the counts
 * to the host's play helper. Completion sets finished, closes the popup and tells nextListener to
 * advance, and the web view and bridge session are released on a finishing pause or on destroy.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.IntRange;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.jsmedia.JsInterfaceHelper;
import com.cyrabex.hexiaoyu.helper.popup.SuccessPopup;
import com.cyrabex.hexiaoyu.helper.popup.TaskPagePlayHelper;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.data.StudyData;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.StudyDataParams;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.ui.view.webview.QlWebView;
import com.cyrabex.jsbridge.JsBridgeWebViewClient;
import com.cyrabex.jsbridge.JsDefaultHandler;
import com.cyrabex.jsbridge.JsCallback;
import com.cyrabex.jsbridge.JsHandler;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

public class WriteFragment extends NextFragment {

    @BindView(R.id.root_view)
    RelativeLayout mRootView;
    @BindView(R.id.topbarview)
    TopBarViewWithProgress topbarview;
    @BindView(R.id.webview_container_layout)
    RelativeLayout webview_container_layout;
    /**
     * Created in code rather than bound from the layout, then added to webview_container_layout;
     * set to null once released so a second release skips it.
     */
    private QlWebView webView;
    /**
     * The host PlayActivity's play helper; getStudyData passes each parsed result to it.
     */
    private TaskPagePlayHelper studyDataReporter;
    /**
     * Praise popup, shown when the page sends showRight and dismissed on completion.
     */
    private SuccessPopup reminderPopup;

    private CourseTaskDetailPoBean taskDetail;//任务
    private int progress;//进度条进度
    private String url;//webview地址
    private JsInterfaceHelper webPageSession;
    /**
     * Cleared each time the page fetches the write data and set in onWriteComplete; while it is
     * true, showRight requests are ignored.
     */
    private boolean finished = false;//页面是否完成

    /**
     * Stores the task and a 0 to 100 progress value under the same keys that initView reads back,
     * so they survive the fragment being recreated.
     */
    public static WriteFragment newInstance(CourseTaskDetailPoBean taskDetail, @IntRange(from = 0, to = 100) int progress) {
        WriteFragment playFragment = new WriteFragment();
        Bundle args = new Bundle();
        args.putSerializable("CourseTaskDetailPoBean", taskDetail);
        args.putInt("progress", progress);
        playFragment.setArguments(args);
        return playFragment;
    }

    /**
     * The cast assumes the host is a PlayActivity; the null check covers a fragment with no
     * activity.
     */
    public void setImmersiveMode() {
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_write;
    }

    @Override
    protected void initView(Bundle bundle, View view) {
        // The theme and the status-bar offset are applied only on API 23 and above; on older
        // releases the top bar keeps its layout margin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setImmersiveMode();
            applyStatusBarMargin();

        }
        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            progress = getArguments().getInt("progress", 0);
            topbarview.setProgress(progress);
        }
        studyDataReporter = ((PlayActivity) activity).getPlayHelper();
        reminderPopup = new SuccessPopup(activity, mRootView);
        // 初始化webview
        initWebView();
        // 注册webviewJs
        registerJsHandlers();
        // initWebView must run before registerJsHandlers because the handlers are registered on
        // the web view it creates; the loading overlay shown here is hidden by the web view
        // callbacks set up in initWebView.
        showLoading(mRootView);
        //实例化url
        if (TextUtils.equals(taskDetail.getType(), "writeBreak")) {
            // A task of type writeBreak always loads APP_WRITE_URL from the config.
            url = ConfigDataManager.getInstance().getParamConfig().getAPP_WRITE_URL();
        } else {
            boolean debugValue;
            // For any other type, the bundled asset page is used only when APP_WRITE_NEED_NATIVE
            // is exactly "Y"; otherwise the module page URL is used. For example, type write with
            // the flag "N" and an empty module URL ends at the fixed address below.
            if (TextUtils.equals("Y", ConfigDataManager.getInstance().getParamConfig().getAPP_WRITE_NEED_NATIVE())) {
                debugValue = true;
            } else {
                debugValue = false;
            }
            if (debugValue) {
                url = "file:///android_asset/write/static_hanzi_write/index.html";
            } else {
                url = ConfigDataManager.getInstance().getParamConfig().getAPP_WRITE_MODULE_PAGE_URL();
                // TextUtils.isEmpty treats null and "" alike, so a missing setting also takes the
                // fallback.
                if (TextUtils.isEmpty(url)) {
                    url = "https://write.app.example/hanzi-write";
                }
            }
        }
        // 加载webview
        try {
            // If loadUrl throws, the error is logged with the address instead of crashing
            // initView; the onViewInit event below is logged either way.
            webView.loadUrl(url);
        } catch (Exception e) {
            LogHelper.logEvent("webview", "WriteFragment", "loadUrlFailure", e.getMessage(), "", "", "url : " + url);
        }
        LogHelper.logEvent("webview", "WriteFragment", "onViewInit", "", "", "", "url : " + url);
    }

    //设置顶部距离
    private void applyStatusBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        // Skipped when the height is zero or less. The margin is written into the existing params
        // object; the cast throws if those params are not RelativeLayout params, and the exception
        // is caught and only printed.
        if (statusBarHeight > 0) {
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
                params.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * 初始化webview
     */
    private void initWebView() {
        // Built with the activity as context and stretched to fill its container.
        webView = new QlWebView(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webview_container_layout.addView(webView, layoutParams);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is required because the page talks to native code through the JS bridge.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据

        webSettings.setSupportZoom(false); // 设置支持变焦
        webSettings.setBuiltInZoomControls(false);   // 设置是否支持使用屏幕缩放按钮缩放页面
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A fixed text zoom of 100 keeps the page text at its own size whatever the system font
        // size is.
        webSettings.setTextZoom(100);
        webSettings.setBlockNetworkImage(false);

        webSettings.setAppCacheEnabled(false);//Cache

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            webSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(0);
        }

        // userAgent
        String ua = webSettings.getUserAgentString() + " hexiaoyu/124";
        // Adds a fixed app token to the stock user agent, which lets the page tell that it is
        // running inside this app.
        webSettings.setUserAgentString(ua);

        // set default handler
        webView.setDefaultHandler(new JsDefaultHandler());

        // Progress of 90 or more hides the overlay, which can happen before onPageFinished, so
        // hideLoading may run several times for one load.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView mWebView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }

            @Override
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                chooseFile(uploadMsg);
            }

            public void chooseFile(ValueCallback<Uri> uploadMsg) {
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                if (newProgress >= 90) {
                    hideLoading();
                }
            }
        });

        // The bridge's own client, so its super calls are kept before the overlay is hidden; a
        // load error also hides it, so a failed page does not leave the overlay showing.
        webView.setWebViewClient(new JsBridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);
                hideLoading();
            }

            @Override
            public void onReceivedError(WebView view, int i, String s, String s1) {
                super.onReceivedError(view, i, s, s1);
                Log.d("WriteFragment", "onReceivedError: " + s + "," + s1);
                //隐藏加载动画
                hideLoading();
                LogHelper.logEvent("webview", "WriteFragment", "onReceivedError", "", "", s1, s);
            }
        });
    }

    /**
     * 注册js
     */
    private void registerJsHandlers() {
        //h5按参数(type)获取native数据
        webView.registerHandler("getDataFromNative", new JsHandler() {
            @Override
            public void handle(String param, JsCallback callBack) {
                Log.d("WriteFragment", "getDataFromNative，param = " + param);
                try {
                    // param must be a JSON object with a string type; a malformed string or a
                    // missing type throws JSONException, and the page gets the error reply. Only
                    // type write gets the serialized task; any other type gets an empty string.
                    JSONObject jsonObject = new JSONObject(param);
                    String type = jsonObject.getString("type");
                    //准备数据
                    String callBacJson = "";
                    if (TextUtils.equals("write", type)) {
                        callBacJson = buildWriteDataJson();
                    }
                    Log.d("WriteFragment", "handler, callBcakJson：" + callBacJson);

                    callBack.onCallBack(callBacJson);
                    LogHelper.logEvent("jsEvent", "getDataFromNative", param, "", "", "", param);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onCallBack("{'error': '参数解析错误'}");
                    LogHelper.logEvent("jsEvent", "getDataFromNative", param, "", "", "参数解析错误", param);
                }
            }
        });

        //显示弹框，关闭时回调h5
        webView.registerHandler("showRight", new JsHandler() {
            @Override
            public void handle(String param, JsCallback callBack) {
                Log.i("WriteFragment", "showRight，param = " + param);
                // After completion, further requests are dropped without a reply.
                if (finished) {
                    return;
                }

                // A request made while the popup is already showing neither reopens it nor
                // replaces the listener, so this call's callback is not invoked; only the request
                // that opened the popup is answered, when it is dismissed.
                if (!reminderPopup.isShowing()) {
                    reminderPopup.setOnDismissListener(new SuccessPopup.DismissCallback() {
                        @Override
                        public void onDismiss() {
                            callBack.onCallBack("{'ok': '隐藏你真棒弹框'}");
                        }
                    });
                    reminderPopup.showDefault();
                }

                LogHelper.logEvent("jsEvent", "showRight", param, "", "", "", param);
            }
        });


        //写完了
        webView.registerHandler("finish", new JsHandler() {
            @Override
            public void handle(String param, JsCallback callBack) {
                Log.i("WriteFragment", "finish，param = " + param);
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    String type = jsonObject.getString("type");
                    // Types other than write are ignored and get no reply.
                    if (TextUtils.equals("write", type)) {
                        //写完了
                        onWriteComplete();
                        callBack.onCallBack("{'ok': '页面结束'}");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    callBack.onCallBack("{'error': '参数解析错误'}");
                }
            }
        });

        //保存学习数据，然后结束页面
        webView.registerHandler("getStudyData", new JsHandler() {
            @Override
            public void handle(String s, JsCallback jsCallback) {
                Log.i("WriteFragment", "getStudyData，param = " + s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // data is read as text and parsed by JsonUtil into StudyData.
                    String dataStr = jsonObject.getString("data");
                    StudyData studyData = JsonUtil.getInstance().fromJson(dataStr, StudyData.class);
                    // A null result skips the report but the step still completes; any exception,
                    // parsing errors included, skips both and sends the error reply.
                    if (studyData != null) {
                        StudyDataParams params = new StudyDataParams(studyData.getTopicNum(), studyData.getRightTopicNum(), studyData.getTaskDetailId());
                        studyDataReporter.addStudyData(params);
                    }
                    onWriteComplete();
                    jsCallback.onCallBack("{'ok': '页面结束'}");
                } catch (Exception e) {
                    e.printStackTrace();
                    jsCallback.onCallBack("{'error': '参数解析错误'}");
                }
            }
        });
        // Adds this helper's own bridge methods; the helper is kept so releaseWebView can release
        // it.
        webPageSession = new JsInterfaceHelper(activity, webView, url, "WriteFragment", 0L);
        webPageSession.registerWebMethods();
    }

    /**
     * @return 写字
     * 拼写数据
     */
    private String buildWriteDataJson() {
        ((PlayActivity) activity).getPlayHelper().startNanos = System.nanoTime();
        // Handing out the data marks the start: the play helper's startNanos is stamped just
        // above, and finished is cleared, so a page reloaded after completion can show the popup
        // again.
        finished = false;
        //准备要返回给h5的数据
        return JsonUtil.getInstance().toJson(taskDetail);
    }

    //写完了
    private void onWriteComplete() {
        // Set first, so showRight calls that arrive during the page switch are ignored.
        finished = true;
        //关闭弹框
        reminderPopup.dismiss();
        //切换到下一个页面
        if (nextListener != null) {
            // Passes the task's id and sort to the listener; if no listener is set, only the event
            // is logged.
            nextListener.onNextPage("WriteFragment", taskDetail.getId(), taskDetail.getSort());
        }
        trackPlayEvent("writeNext");
    }

    @Override
    public void onPause() {
        super.onPause();
        // The web view is torn down here when the activity is finishing, not on an ordinary pause;
        // otherwise it is torn down in onDestroy.
        // The session is released after destroy.
        if (activity.isFinishing()) {
            // Calling releaseWebView twice does no harm: it runs here when the activity is
            // finishing and again from onDestroy, where the null fields make the second call do
            // nothing.
            releaseWebView();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        releaseWebView();
        Log.d("WriteFragment", "onDestroy");
    }

    private void releaseWebView() {
        // Child views and history are removed before destroy, and the field is nulled so later
        // calls skip it.
        if (webView != null) {
            webView.removeAllViews();
            webView.clearHistory();
            webView.destroy();
            webView = null;
        }
        if (webPageSession != null) {
            webPageSession.release();
            webPageSession = null;
        }
    }

}
