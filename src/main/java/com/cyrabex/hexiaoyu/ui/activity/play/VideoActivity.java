package com.cyrabex.hexiaoyu.ui.activity.play;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.annotation.Nullable;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.ToastUtils;

/**
 * Plays one video full screen (the course plans' pilot-plate videos) with the system player
 * controls, turning to landscape for a wide video, and closes when it ends.
 */
public class VideoActivity extends QLActivity {

    /**
     * videoType is the plate's video kind as the server names it; it travels with the intent.
     */
    public static void start(Context context, String url, String videoType) {
        Intent intent = new Intent(context, VideoActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("videoType", videoType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        VideoView videoView = findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setOnPreparedListener(mp -> {
            if (mp.getVideoWidth() > mp.getVideoHeight()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            videoView.start();
        });
        videoView.setOnCompletionListener(mp -> finish());
        videoView.setOnErrorListener((mp, what, extra) -> {
            ToastUtils.showText("视频播放失败");
            finish();
            return true;
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
    }
}
