/*
 * Plays a video full-screen inside a given container for the game and tells the game when it ends.
 * play first closes any current video as stopped, then adds a new VideoView. Completion, an error
 * and stop all go through close, which stops playback, removes and forgets the view, and sends
 * videoViewColse with the url, the request id and the status code.
 */
package com.cyrabex.hexiaoyu.helper.cc;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.model.data.cc.CCReqData;
import com.cyrabex.hexiaoyu.model.data.cc.CCTypeConstants;
import com.cyrabex.hexiaoyu.model.data.cc.rsp.CCVideoViewCloseData;

/**
 * 游戏里全屏播放视频; 播完、出错或停止时移除视图并以videoViewColse告诉游戏
 */
public class VideoPlayerHelper {
    public static final int STATUS_COMPLETE = 1;
    public static final int STATUS_ERROR = 2;
    public static final int STATUS_STOP = 3;

    private final Activity activity;
    private VideoView videoView;
    private String url;
    /**
     * Request id of the current video, sent back in the close message so the game can pair it with
     * its request.
     */
    private String id;

    public VideoPlayerHelper(Activity activity) {
        this.activity = activity;
    }

    public void play(ViewGroup parent, String url, String id) {
        // A new play always ends the previous video with STATUS_STOP, and does so before its url
        // and id are overwritten.
        close(STATUS_STOP);
        this.url = url;
        this.id = id;
        videoView = new VideoView(activity);
        videoView.setBackgroundColor(Color.BLACK);
        parent.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        videoView.setOnCompletionListener(mp -> close(STATUS_COMPLETE));
        videoView.setOnErrorListener((mp, what, extra) -> {
            close(STATUS_ERROR);
            // Returning true marks the error handled, so the completion listener is not also
            // called and close runs once for this video.
            return true;
        });
        videoView.setVideoPath(url);
        videoView.start();
    }

    public boolean isPlaying() {
        // True from play until close; it tracks whether a view is shown, not the media player's
        // state.
        return videoView != null;
    }

    public void stop() {
        close(STATUS_STOP);
    }

    private void close(int status) {
        // After the first close the view is null, so later completion, error or stop calls send
        // nothing.
        if (videoView == null) {
            return;
        }
        videoView.stopPlayback();
        ((ViewGroup) videoView.getParent()).removeView(videoView);
        videoView = null;
        GameManager.getInstance().sendToJs(new CCReqData<>(id, CCTypeConstants.videoViewColse,
                new CCVideoViewCloseData(url, status)).toJson());
    }
}
