/*
 * Lays a full-screen video player over the activity's decor view, plays a URL supplied by H5, and
 * reports start, completion and error codes back through the JS callback. show inflates the
 * layout, adds it to the container, forces landscape when the activity was portrait, binds the
 * video view and back button, starts playback and hides the system bars. The showing flag blocks
 * repeated show calls and drives the immersive re-hide; hide clears it. On completion the
 * orientation is restored and the overlay removed before the callback fires. The back button
 * pauses playback and offers a dialog to continue or to leave the activity.
 */
package com.cyrabex.hexiaoyu.helper.jsmedia;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.manager.resource.ResourceDownloader;
import com.cyrabex.hexiaoyu.model.protocol.bean.webview.JsPlayMediaCallBackBean;
import com.cyrabex.hexiaoyu.model.protocol.param.webview.JsPlayParams;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.ui.view.play.media.QLVideoView;
import com.cyrabex.jsbridge.JsCallback;

/**
 * 在当前Activity上盖一层视频播放的view
 */
public class JsVideoViewPlayHelper implements View.OnClickListener {
    ViewGroup container;
    View playerView;
    private QLVideoView videoView;
    private ImageView backButton;
    private QLActivity activity;
    /**
     * This is true from the moment the overlay is added until hide removes it. JsPlayMediaHelper
     * reads it to route pause and resume.
     */
    private boolean showing;
    /**
     * Holds the orientation requested before show, restored on completion; each successful show
     * overwrites it.
     */
    private int savedOrientation;

    private JsPlayParams playParams;
    private JsCallback callback;
    private String videoUrl;

    public JsVideoViewPlayHelper(QLActivity activity) {
        this.activity = activity;
    }

    public void show(ViewGroup container, JsPlayParams playParams, JsCallback callback) {
        // A second show while visible is ignored entirely, including its new params and callback.
        if (showing) {
            return;
        }
        this.container = container;
        // The layout is inflated with a null parent, so the MATCH_PARENT params passed to addView
        // size it over the whole container.
        playerView = LayoutInflater.from(activity).inflate(R.layout.layout_js_video_play_view, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.addView(playerView, layoutParams);
        showing = true;

        // Views and listeners must be bound before playUrl runs, because playUrl uses videoView.
        lockLandscape();
        bindViews(playerView);
        bindListeners();

        this.playParams = playParams;
        this.callback = callback;

        videoUrl = this.playParams.getData().getUrl();
        playUrl(videoUrl);

        keepImmersive();

        LogHelper.logEvent("jsEvent", "showVideoView", "fromJs", "", "", "", videoUrl);
    }

    private void keepImmersive() {
        final View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
        // When the system bars come back, the flags are reapplied while the overlay is shown.
        // After hide the listener stays attached but does nothing.
        decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                    if (showing) {
                        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN);
                    }
                }
            }
        });
    }

    private void restoreSystemUi() {
        // Clearing all flags to 0 returns the window to normal system bars, not to whatever flags
        // were set before show.
        activity.getWindow().getDecorView().setSystemUiVisibility(0);
    }

    public void hide() {
        // Does nothing if the overlay was never shown or is already hidden. Orientation is not
        // restored here; only the completion path restores it.
        if (container != null && playerView != null) {
            container.removeView(playerView);
            showing = false;
            playerView = null;

            restoreSystemUi();

            LogHelper.logEvent("jsEvent", "hideVideoView", "fromJs", "", "", "", videoUrl);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    @SuppressLint("SourceLockedOrientationActivity")
    private void lockLandscape() {
        savedOrientation = activity.getRequestedOrientation();
        // Only an exact portrait request is switched to landscape. Any other requested orientation
        // is left unchanged, so restoring it later is a no-op.
        if (savedOrientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    private void restoreOrientation() {
        // The call is skipped when nothing changed, for example when lockLandscape left a
        // non-portrait orientation alone.
        if (savedOrientation != activity.getRequestedOrientation()) {
            activity.setRequestedOrientation(savedOrientation);
        }
    }

    private void bindViews(View view) {
        videoView = (QLVideoView) view.findViewById(R.id.video_view);
        backButton = (ImageView) view.findViewById(R.id.back_iv);
        backButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (backButton != null) {
                    backButton.setVisibility(View.VISIBLE);
                }
            }
        }, 50);
    }

    private void bindListeners() {
        backButton.setOnClickListener(this);

        videoView.setOnVideoPlayStatusChange(new QLVideoView.VideoStatusListener() {
            @Override
            public void onStatusChanged(int status) {
                Log.d("JsVideoViewPlayHelper", "onPLayStatusChange: " + status);
                // Status 1 maps to callback type 1; status 4 restores orientation and removes the
                // overlay, then maps to type 2; status 6 maps to type 3. Every other status is
                // only logged.
                if (status == 1) {
                    sendCallback(1, "开始播放");
                } else if (status == 4) {
                    restoreOrientation();
                    hide();
                    sendCallback(2, "播放完成");
                } else if (status == 6) {
                    sendCallback(3, "播放错误");
                }
            }
        });
    }

    /**
     * 播放视频
     */
    private void playUrl(String url) {
        // A cached URL is swapped for its local uri; otherwise the remote URL goes to the video
        // view unchanged.
        if (ResourceDownloader.getInstance().isCached(url)) {
            url = ResourceDownloader.getInstance().getLocalUri(url);
        }
        Log.d("JsVideoViewPlayHelper", url);
        videoView.setPath(url);
    }

    /**
     * 回调H5播放信息
     */
    private void sendCallback(int type, String msg) {
        Log.d("JsVideoViewPlayHelper", "onCallBack: " + type);
        // Uses the callbackId from the params stored in show, so events go to the request that
        // opened the overlay.
        JsPlayMediaCallBackBean callBackBean = new JsPlayMediaCallBackBean(playParams.getCallbackId());
        JsPlayMediaCallBackBean.Data data = new JsPlayMediaCallBackBean.Data(type, msg);
        callBackBean.setData(data);

        if (this.callback != null) {
            this.callback.onResult(JsonUtil.getInstance().toJson(callBackBean));
        }
        // The analytics event is logged even when no callback is set.
        LogHelper.logEvent("jsEvent", "playMedia", "JsVideoViewPlayHelper", type + "", msg, "", "");
    }

    public void pause() {
        // JsPlayMediaHelper calls this only while isShowing is true, and videoView is assigned
        // only in show.
        videoView.pause();
    }

    public void resume() {
        videoView.start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                // Playback is paused before the dialog so the video waits for the choice. Continue
                // resumes it; leave stops it and finishes the whole activity without calling hide
                // or sending a completion callback.
                videoView.pause();
                final TipsDialog dialog = TipsDialog.create(activity, 22);
                dialog.setConfirmListener(new TipsDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        LogHelper.logClickWithRegion("main_course_math", "click_continue", videoUrl);
                        videoView.start();
                        dialog.dismiss();
                    }
                }).setCancelListener(new TipsDialog.CancelListener() {
                    @Override
                    public void onCancel() {
                        LogHelper.logClickWithRegion("main_course_math", "click_leave", videoUrl);
                        videoView.stop();
                        activity.finish();
                    }
                });
                break;
        }
    }
}
