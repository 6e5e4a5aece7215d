/*
 * Slides a score panel in from the left, showing a tip text plus an icon and background chosen
 * from four score bands, and can play an audio asset alongside it. When the audio completes or
 * fails, the panel slides out and the ScoreListener is told it has finished. Without audio but
 * with a listener, it slides out and reports at once. One VideoPlayerManager is created with the
 * view and reused by every call; dismiss and detaching from the window release it only while it is
 * playing.
 */
package com.cyrabex.hexiaoyu.ui.view.play;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.util.FontUtils;

public class VoiceScoreView extends FrameLayout {
    private Context context;
    private VideoPlayerManager player = new VideoPlayerManager();
    private TextView tipsView;
    private ImageView scoreView;

    public VoiceScoreView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public VoiceScoreView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        View root = LayoutInflater.from(context).inflate(R.layout.view_voice_score, this);
        tipsView = root.findViewById(R.id.tips_tv);
        scoreView = root.findViewById(R.id.score_iv);
        FontUtils.applyLanting(tipsView);
    }

    /**
     * Read when playback ends, so the listener from the most recent call is the one notified.
     */
    ScoreListener listener;

    /**
     * Scores below 30 use the fourth icon, 30 to 59 the third, 60 to 89 the second, and 90 or more
     * the first. The two lower bands share one tip background and the upper two share another. For
     * example, 75 takes the third branch, and negative scores fall in the first band.
     */
    public void showScoreAndPlay(int score, String tips, String audioFile, ScoreListener listener) {
        this.listener = listener;
        tipsView.setText(tips);
        if(score < 30) {
            tipsView.setBackgroundResource(R.drawable.bg_left_voice_score1);
            scoreView.setImageResource(R.mipmap.ic_voice_score4);
        } else if (score >= 30 && score < 60) {
            tipsView.setBackgroundResource(R.drawable.bg_left_voice_score1);
            scoreView.setImageResource(R.mipmap.ic_voice_score3);
        } else if (score >= 60 && score < 90) {
            tipsView.setBackgroundResource(R.drawable.bg_left_voice_score);
            scoreView.setImageResource(R.mipmap.ic_voice_score2);
        } else {
            tipsView.setBackgroundResource(R.drawable.bg_left_voice_score);
            scoreView.setImageResource(R.mipmap.ic_voice_score1);
        }
        slideIn();
        // With no audio and no listener, the panel stays shown until slideOut or dismiss is
        // called.
        if(!TextUtils.isEmpty(audioFile)) {
            player.playAsset(context, audioFile);
        } else if(listener != null) {
           // slideOut starts right after slideIn and replaces its animation, so the panel leaves
           // immediately.
           slideOut();
            listener.onFinished();
        }
        // Callbacks are registered after playAsset and only when a listener is given; they stay
        // set on the shared player for later calls.
        if (listener != null) {
            player.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
                @Override
                public void onPlayerCompletion() {
                   slideOut();
                    if (VoiceScoreView.this.listener != null) VoiceScoreView.this.listener.onFinished();
                }
            });
            player.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
                @Override
                public void onPlayerError() {
                    slideOut();
                    if (VoiceScoreView.this.listener != null) VoiceScoreView.this.listener.onFinished();
                }
            });
        }

    }

    /**
     * Uses the same banding as showScoreAndPlay, but with no audio and no automatic slide out, so
     * the caller must hide the panel.
     */
    public void showScore(int score, String tips) {
        tipsView.setText(tips);
        if(score < 30) {
            tipsView.setBackgroundResource(R.drawable.bg_left_voice_score1);
            scoreView.setImageResource(R.mipmap.ic_voice_score4);
        } else if (score >= 30 && score < 60) {
            tipsView.setBackgroundResource(R.drawable.bg_left_voice_score1);
            scoreView.setImageResource(R.mipmap.ic_voice_score3);
        } else if (score >= 60 && score < 90) {
            tipsView.setBackgroundResource(R.drawable.bg_left_voice_score);
            scoreView.setImageResource(R.mipmap.ic_voice_score2);
        } else {
            tipsView.setBackgroundResource(R.drawable.bg_left_voice_score);
            scoreView.setImageResource(R.mipmap.ic_voice_score1);
        }
        slideIn();
    }

    public interface ScoreListener{
        void onFinished();
    }

    /**
     * Does nothing when the player is not playing, so a panel shown without audio is not hidden
     * here.
     */
    public void dismiss() {
        if (player != null && player.isPlaying()) {
            player.release();
            slideOut();
        }
    }

    /**
     * Starts one parent width to the left and moves into place over 600 ms.
     */
    private void slideIn() {
        setVisibility(View.VISIBLE);
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(600);
        animation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_decelerate_interpolator));
        this.startAnimation(animation);
    }

    /**
     * Moves one parent width to the left over 600 ms. The view turns GONE only when the animation
     * ends, so it stays visible while sliding.
     */
    public void slideOut() {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, -1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(600);
        animation.setInterpolator(AnimationUtils.loadInterpolator(context, android.R.anim.accelerate_decelerate_interpolator));
        this.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Releases the player only while audio is still playing; no listener is notified here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (player != null && player.isPlaying()) {
            player.release();
        }
    }
}
