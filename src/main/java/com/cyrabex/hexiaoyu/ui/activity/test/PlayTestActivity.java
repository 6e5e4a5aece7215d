/*
 * Manual test screen for media playback. The audio button plays a remote track through the shared
 * PlayManager starting at offset 10000, and the video button starts a stream in VideoViewCell from
 * 0. Pause, continue and stop all act on PlayManager. Because PlayManager is a singleton used
 * elsewhere in the app, onDestroy pauses it if it is still playing.
 */
package com.cyrabex.hexiaoyu.ui.activity.test;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.view.play.VideoViewCell;

public class PlayTestActivity extends QLActivity {
    @BindView(R.id.play_audio_btn)
    View play_audio_btn;

    @BindView(R.id.play_video_btn)
    View play_video_btn;

    @BindView(R.id.pause_btn)
    View pause_btn;

    @BindView(R.id.continue_play_btn)
    View continue_play_btn;

    @BindView(R.id.stop_btn)
    View stop_btn;

    @BindView(R.id.video_view)
    VideoViewCell video_view;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_test;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView();
        initListeners();
    }

    private void initContentView(){
        // Sizes the video view to 16:9 from the screen width using integer math; for example, a
        // width of 1080 gives 1080 * 9 / 16 = 607.
        video_view.getLayoutParams().height = ScreenUtil.getScreenWidth(this) * 9 / 16;
    }

    private void initListeners(){
        // Every audio button goes through PlayManager.getInstance(), the same instance
        // PlayActivity uses.
        play_audio_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayManager.getInstance().playAtPosition("https://docs.media.example/live/document/CA1JC67E-CJIA-DRD4-1570680688695-9ZUG2VLW7PXE.mp3?auth_key=YOUR_AUTH_KEY", 10000);
            }
        });

        play_video_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video_view.playFrom("https://help.webapp.example/m3u8/test.m3u8", 0);
            }
        });

        pause_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayManager.getInstance().pause();
            }
        });

        stop_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayManager.getInstance().stop();
            }
        });

        continue_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PlayManager.getInstance().start();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("PlayTestActivity", "onDestroy");
        // Pauses only when something is playing, leaving stopped or already paused audio as it is.
        if(PlayManager.getInstance().isPlaying()){
            PlayManager.getInstance().pause();
        }
    }
}
