/*
 * Plays a staged full-screen Lottie animation with sound inside a PopupWindow. show opens the
 * window, starts the first clip and limits the animation to frames 0–34. The animator listener
 * then loops frames 35–66 and waits for a tap on the animation. The tap plays a second clip; when
 * that clip completes, a third clip plays together with frames 67–86, and the end of those frames
 * closes the popup. The stage field is shared by the listener, click and completion callbacks and
 * picks which step runs. stage is never reset, so a second show on the same instance starts with
 * stage already advanced.
 */
package com.cyrabex.hexiaoyu.helper.popup;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;

import java.lang.reflect.Field;

public class ActivityPowerPopup {

    /**
     * Stages are 0 for the intro frames, 1 for looping while waiting for a tap, 2 for the second
     * sound, and 3 for the final frames.
     */
    private int stage = 0;

    public interface DismissCallback {
        void onDismiss();
    }

    PopupWindow popupWindow;
    LottieAnimationView animView;
    private View anchorView;
    private Activity activity;
    DismissCallback dismissCallback;
    VideoPlayerManager audioPlayer;

    public ActivityPowerPopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        initPopup();
    }

    /**
     * The window spans the screen width and the screen height plus the status bar, with clipping
     * off, so the view can extend over the status bar area. The Lottie view is switched to
     * software rendering.
     */
    private void initPopup() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_activity_common, null);
        animView = (LottieAnimationView) view.findViewById(R.id.recording_anim_iv);
        popupWindow = new PopupWindow(view);
        popupWindow.setClippingEnabled(false);
        popupWindow.setWidth(ScreenUtil.getScreenWidth(activity));
        popupWindow.setHeight(ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity));
        popupWindow.setOutsideTouchable(true);
        enableLayoutInScreen();
        animView.setRenderMode(RenderMode.SOFTWARE);
    }

    /**
     * On API 21 and up, sets PopupWindow's private mLayoutInScreen field to true by reflection. If
     * the field is missing or inaccessible, the exception is only printed and setup continues.
     */
    private void enableLayoutInScreen() {
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreen.setAccessible(true);
                mLayoutInScreen.set(popupWindow, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    public void show() {
        if (anchorView == null) {
            return;
        }

        // Uses the larger of the anchor height plus 500 and the screen plus status bar height plus
        // 500. For example, with an anchor of 1800, a screen of 1920 and a status bar of 60, the
        // result is max(2300, 2480) = 2480.
        int height = anchorView.getHeight() + 500;//高度多留500
        int height2 = ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity) + 500;
        if (height < height2) {
            height = height2;
        }

        popupWindow.setHeight(height);

        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);


        // Creates a new player on every show. Its completion listener is attached further down,
        // after playback has been started.
        audioPlayer = new VideoPlayerManager();
        audioPlayer.playAsset(activity, "audio/activity_power1.mp3");

        // A repeat count of 0 plays the range once, so onAnimationEnd fires after frame 34 and
        // moves the stage from 0 to 1.
        animView.setRepeatCount(0);
        animView.setMinFrame(0);
        animView.setMaxFrame(34);
        animView.setAnimation("lottie/activity_power.json");
        animView.addAnimatorListener(animatorListener);


        // Taps count only in stage 1. Once the stage has advanced, further taps are ignored.
        animView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stage == 1) {
                    stage = 2;
                    LogHelper.logClick("playPage", "taskActivityEndStarBall");
                    //先播提示音，播完后动画播放67到86帧
                    audioPlayer.playAsset(activity, "audio/activity_power2.mp3");
                }
            }
        });

        // The first clip finishing while stage is 0 or 1 is ignored. Only the end of the second
        // clip (stage 2) starts the third clip and the final frame range.
        audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                if (stage == 2) {
                    stage = 3;
                    audioPlayer.playAsset(activity, "audio/activity_power3.mp3");
                    animView.setAnimation("lottie/activity_power.json");
                    animView.setRepeatCount(0);
                    animView.setMinFrame(67);
                    animView.setMaxFrame(86);
                    animView.playAnimation();
                }
            }
        });

        // Runs for any dismissal, whether from an outside touch or from dismiss(). It detaches the
        // completion listener before releasing the player, then forwards to the caller's callback.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (audioPlayer != null) {
                    audioPlayer.setOnCompletionListener(null);
                    audioPlayer.release();
                }
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });

    }

    //阶段0结束后循环35到66帧，阶段1等待点击，之后结束时关闭
    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // In stage 0 it switches to an endless loop of frames 35–66 and moves to stage 1.
            // Stage 1 does nothing. Any later stage closes the popup, which happens when the
            // single 67–86 run ends.
            if (stage == 0) {
                animView.setAnimation("lottie/activity_power.json");
                animView.setRepeatCount(-1);
                animView.setMinFrame(35);
                animView.setMaxFrame(66);
                animView.playAnimation();
                stage = 1;
            } else if (stage == 1) {
            } else {
                dismiss();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };


    /**
     * Removes the shared listener before closing, so its stage logic cannot run again on this
     * view. This is a no-op when not showing, and exceptions from dismiss are only printed.
     */
    public void dismiss() {
        if (popupWindow.isShowing()) {
            try {
                animView.removeAnimatorListener(animatorListener);
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The stored callback is invoked from the window's dismiss listener that show installs.
     */
    public void setOnDismissListener(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }


}
