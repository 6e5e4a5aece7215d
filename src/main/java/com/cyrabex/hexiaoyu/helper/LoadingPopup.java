/*
 * Shows a full-screen overlay with a spinning image over the activity while work runs. The
 * constructor builds the popup once, sized to the screen. show() places it centred on the anchor
 * and starts the rotation, and hide() stops the rotation and dismisses it, so one instance can be
 * shown and hidden repeatedly.
 */
package com.cyrabex.hexiaoyu.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;

public class LoadingPopup {
    PopupWindow popupWindow;
    private Activity activity;
    private View anchorView;
    ImageView loadingImage;

    public LoadingPopup(Activity activity, View anchorView){
        this.activity = activity;
        this.anchorView = anchorView;
        initView();
    }

    private void initView() {
        // The layout is inflated with a null parent, so its root layout params are ignored and the
        // popup's own width and height decide its size.
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_uploading, null);
        loadingImage = view.findViewById(R.id.loading_anim_iv);
        popupWindow = new PopupWindow(view);
        popupWindow.setWidth(ScreenUtil.getScreenWidth(activity));
        popupWindow.setHeight(ScreenUtil.getScreenHeight(activity));

    }

    public void show(){
        // Touches outside do not dismiss the popup and it takes no input focus, so it closes
        // through hide().
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        // The animation is loaded again on each show().
        Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate);
        loadingImage.startAnimation(operatingAnim);

    }

    public void hide(){
        // When the popup is not showing, hide() does nothing, so a second call has no effect.
        if(popupWindow.isShowing()){
            loadingImage.clearAnimation();
            popupWindow.dismiss();
        }
    }

    public boolean isShowing(){
        return popupWindow.isShowing();
    }
}
