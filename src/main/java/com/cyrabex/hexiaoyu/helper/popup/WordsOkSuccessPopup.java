/*
 * Shows a full-screen popup with a message, a rotating image and a pulsing light image over an
 * anchor view. The popup closes itself after one second or when the rotating image is tapped. The
 * constructor inflates and sizes the window once. showMessage() then sets the text, enlarges the
 * window, starts both animations, shows the window and installs a dismiss listener that forwards
 * to the callback given to setOnDismissListener(). That callback is read at dismiss time, so it
 * may be set before or after showMessage().
 */
package com.cyrabex.hexiaoyu.helper.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.lang.reflect.Field;

public class WordsOkSuccessPopup {
    PopupWindow popupWindow;
    // 加载动画框
    ImageView loadingImage;
    // 动画背景图
    ImageView lightImage;
    // 识字完成语句框
    TextView wordsText;

    /**
     * Null means no one is notified when the window closes.
     */
    DismissCallback dismissCallback;

    private Activity activity;
    private View anchorView;

    public WordsOkSuccessPopup(Activity mContext, View mAnchorView) {
        activity = mContext;
        anchorView = mAnchorView;
        initPopup();
    }

    private void initPopup() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.popup_words_ok_success, null);
        loadingImage = (ImageView) contentView.findViewById(R.id.loading_anim_iv);
        lightImage = (ImageView) contentView.findViewById(R.id.bg2_light_iv);
        wordsText = (TextView) contentView.findViewById(R.id.words_tv);
        popupWindow = new PopupWindow(contentView);
        // Clipping is off and the height adds the status bar, so the window can cover the whole
        // screen, status bar area included.
        popupWindow.setClippingEnabled(false);
        popupWindow.setWidth(ScreenUtil.getScreenWidth(activity));
        popupWindow.setHeight(ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity));
        popupWindow.setOutsideTouchable(true);
        enableLayoutInScreen();
        // A tap on the rotating image closes the popup early, and the dismiss listener still
        // fires.
        loadingImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    /**
     * enable PopupWindow in screen
     */
    @SuppressLint("PrivateApi")
    private void enableLayoutInScreen() {
        // On API 21 and up, reflection sets PopupWindow's private mLayoutInScreen flag so the
        // window is laid out in full-screen coordinates. If the field is missing or can't be
        // accessed, the stack trace is printed and the default stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field e = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                e.setAccessible(true);
                e.set(popupWindow, Boolean.valueOf(true));
            } catch (NoSuchFieldException noSuchFieldEx) {
                noSuchFieldEx.printStackTrace();
            } catch (IllegalAccessException illegalAccessEx) {
                illegalAccessEx.printStackTrace();
            }

        }
    }

    public void showMessage(String text) {
        wordsText.setText(text);
        FontUtils.applyLanting(wordsText);
        // The auto-close is posted on the text view one second ahead. The isShowing check makes it
        // do nothing if a tap has already closed the window.
        wordsText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (wordsText == null) {
                    return;
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 1000);
        // The height is the larger of the anchor height plus 500 and the screen plus status bar
        // plus 500. For example, an 1800-pixel anchor on a 1920-pixel screen with a 60-pixel
        // status bar gives max(2300, 2480) = 2480.
        int height = anchorView.getHeight() + 500;
        int height2 = ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity) + 500;
        if (height < height2) {
            height = height2;
        }
        popupWindow.setHeight(height);

        // The light image starts pulsing before the window appears, and the rotation starts right
        // after it is shown.
        startHighlightAnimation(lightImage);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        //开启动画
        Animation fadeInAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_5s);
        // Start the rotation animation
        loadingImage.startAnimation(fadeInAnimation);
        // Each call replaces the previous dismiss listener, so the callback is forwarded once per
        // dismiss however often showMessage() runs.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (dismissCallback != null) {
                    dismissCallback.onDismiss();
                }
            }
        });
    }

    public void setOnDismissListener(DismissCallback callback) {
        dismissCallback = callback;
    }

    /**
     * Pulses the view about its centre, scaling between 0.9x and 1.1x while fading between 0.7 and
     * 1.0 alpha. Each leg lasts 300 ms and reverses forever, until clearAnimation() on a later
     * call.
     */
    private void startHighlightAnimation(View view) {
        view.clearAnimation();

        // 定义缩放动画：从0.9f到1.1f
        ScaleAnimation scaleAnim = new ScaleAnimation(0.9f, 1.1f, 0.9f, 1.1f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        scaleAnim.setDuration(300);
        scaleAnim.setRepeatMode(Animation.REVERSE);
        scaleAnim.setRepeatCount(Animation.INFINITE);

        view.startAnimation(scaleAnim);

        // 定义透明度动画：从0.7f到1.0f
        AlphaAnimation alphaAnim = new AlphaAnimation(0.7f, 1.0f);
        alphaAnim.setDuration(300);
        alphaAnim.setRepeatMode(Animation.REVERSE);
        alphaAnim.setRepeatCount(Animation.INFINITE);
        // Passing false lets each child keep its own interpolator rather than sharing the set's.
        AnimationSet highlightSet = new AnimationSet(false);
        highlightSet.addAnimation(scaleAnim);
        highlightSet.addAnimation(alphaAnim);
        view.startAnimation(highlightSet);
    }

    /**
     * Called each time the popup window is dismissed, whatever closed it.
     */
    public interface DismissCallback {
        void onDismiss();
    }
}
