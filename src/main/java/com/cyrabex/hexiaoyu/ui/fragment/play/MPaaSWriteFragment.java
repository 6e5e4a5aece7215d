/*
 * Runs a character-writing lesson step inside an mPaaS H5 page embedded in the play screen.
 * onCreate reads the task and progress from the arguments and registers handleEvent with
 * NebulaEventBridge for the listed actions. initView then builds the H5 view from a page chosen by
 * task type and inserts it into the container. Through the bridge, the page fetches the task as
 * JSON, plays audio through H5Helper, shows the mask, or finishes, which marks the step done in
 * PlayController and exits the page. The hosting activity must be a PlayActivity, and onDestroy
 * clears the handler and releases the audio helper.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Event;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;
import com.mpaas.nebula.adapter.api.MPNebula;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.helper.play.MaskView;
import com.cyrabex.hexiaoyu.helper.play.PlayController;
import com.cyrabex.hexiaoyu.helper.H5Helper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.h5.NebulaEventBridge;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

/**
 * 支付宝mpaas Writefragment
 */
public class MPaaSWriteFragment extends NextFragment {

    private static final String TAG = MPaaSWriteFragment.class.getSimpleName();
    private CourseTaskDetailPoBean taskDetailBean;
    private PlayController playController;
    private TopBarViewWithProgress topBarView;
    /**
     * Read from the arguments and shown on the top bar's progress indicator.
     */
    private int progress;

    private FrameLayout rootView;
    private H5Helper h5Helper;
    private MaskView maskView;

    /**
     * H5 action names registered for the bridge plugin; handleEvent answers these and returns
     * false for anything else.
     */
    private final String[] actions = {"getWriteData", "playAudio", "finish", "openMask", "playAudio", "getSplitData"};
    /**
     * Held in a field so the same handler instance is registered in onCreate.
     */
    private final NebulaEventBridge.EventHandler eventHandler = (h5Event, bridgeContext) -> handleEvent(h5Event, bridgeContext);

    /**
     * The task travels as a Serializable argument so it survives fragment recreation; onCreate
     * reads the arguments without a null check, so the fragment must be built through this method.
     */
    public static MPaaSWriteFragment newInstance(CourseTaskDetailPoBean taskBean, int progress) {
        MPaaSWriteFragment fragment = new MPaaSWriteFragment();
        Bundle args = new Bundle();
        args.putSerializable("taskDetailBean", taskBean);
        args.putInt("progress", progress);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        taskDetailBean = (CourseTaskDetailPoBean) getArguments().getSerializable("taskDetailBean");
        progress = getArguments().getInt("progress");

        //注册写字事件
        NebulaEventBridge.setOnHandleEventListener(eventHandler);
        // The listener is set through a static call, so the bridge holds one handler at a time;
        // the plugin class is then registered in the page scope for the listed actions.
        MPNebula.registerH5Plugin(NebulaEventBridge.class.getName(), "", "page", actions);
    }

    /**
     * 获取H5传来的数据
     */
    private boolean handleEvent(H5Event h5Event, H5BridgeContext bridgeContext) {
        // Actions are matched ignoring case, and unknown ones return false.
        String action = h5Event.getAction();
        Log.d(TAG, h5Event.getAction());
        if ("getWriteData".equalsIgnoreCase(action) || "getSplitData".equalsIgnoreCase(action)) {
            //获取数据给到h5
            String writeData = JSONObject.toJSONString(taskDetailBean);
            JSONObject sendData = JSONObject.parseObject(writeData);
            Log.d(TAG, "handleEvent:" + writeData);
            boolean re = bridgeContext.sendBridgeResult(sendData);
            Log.d(TAG, "sendResult:" + re);
            LogHelper.logEvent(TAG, "getData", "", "", "",
                    writeData);
            return true;
        } else if ("finish".equalsIgnoreCase(action)) {
            //结束h5
            Log.d(TAG, "finish");
            if (null != maskView) {
                maskView.hide();
            }
            // playController is obtained in initView, so a finish event must arrive after the view
            // has been created.
            playController.markFinished(true);
            TaskRecorder.recordFinish(TAG, taskDetailBean.getId(), taskDetailBean.getSort());

            // Replies to the page first, then looks up the top H5 page through the mPaaS service
            // registry and exits it.
            JSONObject sendData = new JSONObject();
            sendData.put("ok", "页面结束");
            bridgeContext.sendBridgeResult(sendData);
            H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
            H5Page h5Page = h5Service.getTopH5Page();
            h5Page.exitPage();
            return true;
        } else if ("openMask".equalsIgnoreCase(action)) {
            // A mask that is already showing is left alone, so repeated openMask calls keep the
            // first dismiss listener. When the mask is dismissed, the page gets an ok result on
            // that same bridge context.
            if (!maskView.isShowing()) {
                maskView.setOnDismissListener(new MaskView.DismissListener() {
                    @Override
                    public void onDismiss() {
                        JSONObject sendData = new JSONObject();
                        sendData.put("ok", "隐藏你真棒弹框");
                        bridgeContext.sendBridgeResult(sendData);
                    }
                });
                maskView.show();
            }
            Log.d(TAG, "openMask");
            return true;
        } else if ("playAudio".equalsIgnoreCase(action)) {
            JSONObject jsonObject = h5Event.getParam();
            Log.d(TAG, "playAudio&param=" + jsonObject);
            // The event's parameters are passed on with the bridge context so the helper can reply
            // to the page.
            h5Helper.playAudio(jsonObject, bridgeContext);
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mpaas_write;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // Full-screen mode is enabled only on Android 6.0 (API 23) and above.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            adjustStatusBar();
        }
        rootView = (FrameLayout) view.findViewById(R.id.rootView);
        topBarView = view.findViewById(R.id.topbarview);
        topBarView.setProgress(progress);
        maskView = new MaskView(activity, rootView);
        playController = ((PlayActivity) activity).getPlayController();
        // The top bar's callback opens the exit confirmation.
        topBarView.setOnViewCallBack(() -> showExitDialog());

        h5Helper = new H5Helper(activity);
        View rootView = MPNebula.getH5View(activity, buildH5Params());
        // Index 0 places the H5 view behind the container's existing children.
        this.rootView.addView(rootView, 0);
        LogHelper.logEvent(TAG, "onViewInit", "",
                "", "", "");
    }

    /**
     * 构造H5的url和参数
     */
    private Bundle buildH5Params() {
        // getUserInfo must be non-null here; the id is passed to the page as a string.
        long userId = UserManager.getInstance().getUserInfo().getUserId();
        Bundle params = new Bundle();
        // Example: type "writeBreak" loads /hanzisplit.html, while any other type, including null,
        // loads /hanziwrite.html.
        String url = TextUtils.equals(taskDetailBean.getType(), "writeBreak") ? "/hanzisplit.html" : "/hanziwrite.html";
        params.putString("url", url);
        params.putString("userId", String.valueOf(userId));
        params.putString("appId", "20200001");
        return params;
    }

    private void adjustStatusBar() {
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.enableFullScreen();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static listener stops later bridge events from reaching this destroyed
        // fragment.
        NebulaEventBridge.setOnHandleEventListener(null);
        h5Helper.release();
    }

    private void showExitDialog() {
        H5Service h5Service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext().findServiceByInterface(H5Service.class.getName());
        H5Page topH5Page = h5Service.getTopH5Page();
        // The top page is captured before the dialog opens; on confirm it is exited if present,
        // and the host activity is finished.
        TipsDialog.show((FragmentActivity) activity, 4).setConfirmListener(new TipsDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                if (null != topH5Page) {
                    topH5Page.exitPage();
                }
                activity.finish();
            }
        });
    }
}
