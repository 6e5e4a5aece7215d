/*
 * Plays one caller-chosen Lottie animation with a caller-chosen sound in a full-screen
 * PopupWindow, and closes the window when the animation ends. show opens the window and replaces
 * any earlier animator listeners with one that dismisses. The window's dismiss listener releases
 * the player and calls the callback set through setOnDismissListener.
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
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;

import java.lang.reflect.Field;

public class LottiePopup {


    public interface DismissCallback {
        void onDismiss();
    }

    PopupWindow popupWindow;
    LottieAnimationView animView;
    private View anchorView;
    private Activity activity;
    DismissCallback dismissCallback;
    VideoPlayerManager audioPlayer;

    public LottiePopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        initPopup();
    }

    /**
     * Uses the shared activity popup layout. The window spans the screen width and the screen plus
     * status bar height, with clipping off and outside touches allowed.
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
    }

    /**
     * On API 21 and up, sets PopupWindow's private mLayoutInScreen field to true by reflection.
     * Failures are only printed and setup continues.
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


    public void show(String audioPath, String animationPath) {
        // Returns without doing anything when there is no anchor. Otherwise the sound starts
        // before the window is shown.
        if (anchorView == null) {
            return;
        }

        audioPlayer = new VideoPlayerManager();
        audioPlayer.playAsset(activity, audioPath);

        // Uses the larger of the anchor height plus 500 and the screen plus status bar height plus
        // 500. For example, an anchor of 2000 with a screen of 1920 and a status bar of 60 gives
        // max(2500, 2480) = 2500.
        int height = anchorView.getHeight() + 500;//高度多留500
        int height2 = ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity) + 500;
        if (height < height2) {
            height = height2;
        }

        popupWindow.setHeight(height);

        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        animView.setAnimation(animationPath);
        // With a repeat count of 0, onAnimationEnd fires once. Clearing the listeners first keeps
        // repeated show calls from stacking more than one dismiss listener.
        animView.setRepeatCount(0);
        animView.removeAllAnimatorListeners();
        animView.addAnimatorListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The end of the animation is what closes the popup. The sound does not affect
                // timing.
                dismissPopup();
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });

        // Any close releases the current player and then calls the stored callback.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                if (audioPlayer != null) {
                    audioPlayer.release();
                }
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });

    }

    private void dismissPopup() {
        // The isShowing check makes a second call, or a call after an outside-touch close, a
        // no-op. Exceptions from dismiss are only printed.
        if (popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setOnDismissListener(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }
}
