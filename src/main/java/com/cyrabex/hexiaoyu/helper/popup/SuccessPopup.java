/*
 * Shows a success screen in a full-screen PopupWindow with a rotating image, an endlessly looping
 * Lottie animation and a sound clip. Because the animation never ends, the window closes when the
 * sound completes, when the rotating image is tapped, or when dismiss is called. Each of these
 * runs the dismiss listener, which releases the player and calls the callback. show falls back to
 * a default animation and to one of four numbered default clips when given null or empty paths.
 */
package com.cyrabex.hexiaoyu.helper.popup;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;
import com.airbnb.lottie.RenderMode;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;

import java.lang.reflect.Field;

public class SuccessPopup {

    public interface DismissCallback {
        void onDismiss();
    }

    PopupWindow popupWindow;
    ImageView spinner;
    LottieAnimationView animView;
    private View anchorView;
    private Activity activity;
    DismissCallback dismissCallback;
    VideoPlayerManager audioPlayer;

    public SuccessPopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        initPopup();
    }

    private void initPopup() {
        // Inflates the success layout and switches the animation view to software rendering. The
        // window spans the screen width and the screen plus status bar height, with clipping off.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_do_success, null);

        spinner = (ImageView) view.findViewById(R.id.loading_anim_iv);
        animView = (LottieAnimationView) view.findViewById(R.id.lav_animation);
        animView.setRenderMode(RenderMode.SOFTWARE);

        popupWindow = new PopupWindow(view);
        popupWindow.setClippingEnabled(false);
        popupWindow.setWidth(ScreenUtil.getScreenWidth(activity));
        popupWindow.setHeight(ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity));
        popupWindow.setOutsideTouchable(true);
        enableLayoutInScreen();

        //点击关闭弹窗
        spinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the rotating image closes the window directly through
                // PopupWindow.dismiss, without the isShowing check or the clearAnimation step in
                // dismiss().
                popupWindow.dismiss();
            }
        });

    }

    private void enableLayoutInScreen() {
        // On API 21 and up, sets PopupWindow's private mLayoutInScreen field to true by
        // reflection. Failures are only printed.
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

    public void setSize(float width, float height) {
        // Changes the animation view's layout params in place. The float arguments are truncated,
        // so 320.7 becomes 320.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) animView.getLayoutParams();
        params.height = (int) height;
        params.width = (int) width;
    }


    //默认显示
    public void showDefault() {
        // Null for both paths selects the default animation and a random default clip.
        show(null, null);
    }


    public void show(String animation, String audio) {
        // A null anchor falls back to the activity's decor view, so the window can still be shown.
        if (anchorView == null) {
            anchorView = activity.getWindow().getDecorView();
        }
        audioPlayer = new VideoPlayerManager();
        if (TextUtils.isEmpty(audio)) {
            // Math.random() × 4 lies in [0, 4), and the cast plus 1 gives 1 to 4. For example,
            // 0.62 × 4 = 2.48 truncates to 2, which selects clip 3.
            audio = "audio/overall_success" + ((int) (Math.random() * 4) + 1) + ".mp3";
        }
        audioPlayer.playAsset(activity, audio);
        // The sound ending is the usual close path, because the animation below repeats forever.
        audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                dismiss();
            }
        });
        // Uses the larger of the anchor height plus 500 and the screen plus status bar height plus
        // 500, e.g. max(2300, 2480) = 2480.
        int height = anchorView.getHeight() + 500;//高度多留500
        int height2 = ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity) + 500;
        if (height < height2) {
            height = height2;
        }


        popupWindow.setHeight(height);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // The rotation animation is loaded anew on each show and started on the image.
        Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_5s);

        spinner.startAnimation(operatingAnim);
        // Any close releases the player and then calls the stored callback.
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


        // An infinite repeat means the animation never ends on its own. An empty path falls back
        // to lottie/success.json.
        animView.setRepeatCount(LottieDrawable.INFINITE);
        if (!TextUtils.isEmpty(animation)) {
            animView.setAnimation(animation);
        } else {
            animView.setAnimation("lottie/success.json");
        }
        animView.playAnimation();

    }

    public void dismiss() {
        // Stops the rotation before closing. This is a no-op when not showing, and exceptions from
        // dismiss are only printed.
        if (popupWindow.isShowing()) {
            spinner.clearAnimation();
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reports the window's own state, so it also reflects closes from a tap or an outside touch.
     */
    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void setOnDismissListener(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }


}
