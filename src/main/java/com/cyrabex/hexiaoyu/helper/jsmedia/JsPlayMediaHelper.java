/*
 * Routes H5 play requests either to a shared audio player or to a full-screen video overlay, and
 * reports playback events back through the JS callback of the latest request. callPlay parses the
 * JSON, stores the params and callback, then dispatches on the data type. The audio player's
 * start, completion and error listeners are installed once in the constructor and send callback
 * codes 1, 2 and 3 tagged with the stored callbackId. The video overlay is created lazily on the
 * first video request and reused afterwards, and resume and pause check whether it is showing to
 * decide which player to drive.
 */
package com.cyrabex.hexiaoyu.helper.jsmedia;

import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayer;
import com.cyrabex.hexiaoyu.manager.resource.ResourceDownloader;
import com.cyrabex.hexiaoyu.model.protocol.bean.webview.JsPlayMediaCallBackBean;
import com.cyrabex.hexiaoyu.model.protocol.param.webview.JsPlayParams;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.jsbridge.JsCallback;

import java.io.IOException;

/**
 * 播放模块
 */
public class JsPlayMediaHelper {
    private final static String TAG = "JsPlayMediaHelper";

    private QLActivity activity;
    private JsPlayParams playParams;
    private JsCallback callback;
    private JsVideoViewPlayHelper videoHelper;

    /**
     * A single audio player is reused for every audio request, and its listeners are bound only
     * once. Each new callPlay overwrites playParams and callback, so later audio events report
     * against the newest request.
     */
    private VideoPlayer audioHelper;

    public JsPlayMediaHelper(QLActivity activity) {
        this.activity = activity;
        this.audioHelper = new VideoPlayer();
        initListeners();
    }

    private void initListeners() {
        this.audioHelper.setOnStartListener(new VideoPlayer.OnStartListener() {
            @Override
            public void onStart() {
                sendCallback(1, "开始播放");
            }
        });
        this.audioHelper.setOnCompletionListener(new VideoPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                sendCallback(2, "播放完成");
            }
        });

        this.audioHelper.setOnErrorListener(new VideoPlayer.OnErrorListener() {
            @Override
            public void onError() {
                sendCallback(3, "播放错误");
            }
        });
    }

    /**
     * 恢复播放
     */
    public void resume() {
        // The overlay is resumed only while it is on screen; in every other case the audio player
        // is the one restarted.
        if (videoHelper != null && videoHelper.isShowing()) {
            videoHelper.resume();
        } else {
            audioHelper.start();
        }
    }

    /**
     * 暂停播放
     */
    public void pause() {
        // Both players are paused independently, so audio that is playing and a visible video
        // overlay are each paused in the same call.
        if (audioHelper.isPlaying()) {
            audioHelper.pause();
        }

        if (videoHelper != null && videoHelper.isShowing()) {
            videoHelper.pause();
        }
    }

    /**
     * 停止并释放音频播放
     */
    public void stop() {
        Log.d(TAG, "stop");
        audioHelper.release();
    }

    /**
     * 接收H5调用
     */
    public void callPlay(String param, JsCallback callback) {
        Log.d(TAG, "callPlay: " + param);
        try {
            // If parsing yields null, the method returns before playParams or callback change, so
            // the listeners keep reporting to the previous request.
            JsPlayParams parsed = JsonUtil.getInstance().fromJson(param, JsPlayParams.class);
            if (parsed == null) {
                return;
            }
            playParams = parsed;

            this.callback = callback;

            // Types other than audio_url, audio_native and video_url are stored but play nothing.
            // Any exception, including a missing data object or an asset IOException, is printed
            // and swallowed here.
            String type = playParams.getData().getType();
            if (TextUtils.equals(type, "audio_url")) {
                playAudioUrl();
            } else if (TextUtils.equals(type, "audio_native")) {
                playAudioNative();
            } else if (TextUtils.equals(type, "video_url")) {
                if (videoHelper == null) {
                    videoHelper = new JsVideoViewPlayHelper(activity);
                }
                //显示视频页面
                videoHelper.show((ViewGroup) this.activity.getWindow().getDecorView(), playParams, callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 播放音频Url
     */
    private void playAudioUrl() {
        // A local uri for the url is preferred. When the lookup gives null or an empty string, the
        // remote url is played directly.
        String url = ResourceDownloader.getInstance().getLocalUri(playParams.getData().getUrl());
        if (!TextUtils.isEmpty(url)) {
            this.audioHelper.play(activity, url);
        } else {
            this.audioHelper.play(activity, playParams.getData().getUrl());
        }
    }

    /**
     * 播放本地音频
     */
    private void playAudioNative() throws IOException {
        // Only the url value split_word_error plays anything, using a bundled asset; any other
        // value is a no-op. An IOException from openFd propagates up to callPlay's catch.
        if (TextUtils.equals(playParams.getData().getUrl(), "split_word_error")) {
            AssetFileDescriptor afd = activity.getAssets().openFd("audio/mindmap_erro.mp3");
            this.audioHelper.playAssetFile(afd);
        }
    }

    /**
     * 回调H5播放信息
     */
    private void sendCallback(int type, String msg) {
        Log.d(TAG, "onCallBack: " + type);
        // The callbackId comes from the most recently parsed params, so each event is attributed
        // to the last callPlay request.
        JsPlayMediaCallBackBean callBackBean = new JsPlayMediaCallBackBean(playParams.getCallbackId());
        JsPlayMediaCallBackBean.Data data = new JsPlayMediaCallBackBean.Data(type, msg);
        callBackBean.setData(data);

        if (this.callback != null) {
            this.callback.onResult(JsonUtil.getInstance().toJson(callBackBean));
        }
    }

}
