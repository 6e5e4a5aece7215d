/*
 * Plays a success sound and shows a full-screen popup over the activity, then closes the popup
 * when the sound ends or when a timer fires. setupPopup() builds the view once, from the
 * constructor. show() starts a new sound player, enlarges the popup and displays it. The popup's
 * dismiss listener releases the player and then calls the caller's DismissListener. The listener
 * should be set before the popup closes.
 */
package com.cyrabex.hexiaoyu.helper;

import android.app.Activity;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.lang.reflect.Field;

public class SubmitSuccessPopup {
    PopupWindow popupWindow;
    private Activity activity;
    /**
     * May stay null, in which case nothing is notified on dismissal.
     */
    private DismissListener dismissListener;
    /**
     * A new player is created on each show() and released when the popup is dismissed.
     */
    VideoPlayerManager soundPlayer;
    private View anchorView;

    public interface DismissListener{
        void onDismiss();
    }

    public SubmitSuccessPopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        setupPopup();
    }

    private void setupPopup() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_submit_homework_success, null, false);
        popupWindow = new PopupWindow(view);
        // With clipping disabled the window may extend past the screen bounds, which the extra
        // status-bar height below needs.
        popupWindow.setClippingEnabled(false);
        popupWindow.setWidth(ScreenUtil.getScreenWidth(activity));
        // The height is the screen height plus the status bar height, so the content also covers
        // the status bar area; show() later replaces this value.
        popupWindow.setHeight(ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity));
        popupWindow.setOutsideTouchable(true);
        TextView name_tv = view.findViewById(R.id.name_tv);
        FontUtils.applyLanting(name_tv);

        // By default a popup cannot overlap the status bar; let it lay out over the whole screen
        if (Build.VERSION.SDK_INT >= 21) {
            try {
                // Reflection sets a hidden PopupWindow field; if the field is absent or
                // inaccessible, the exception is only printed and the popup keeps its default
                // layout.
                Field ex = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                ex.setAccessible(true);
                ex.set(popupWindow, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // delay a while
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(popupWindow != null && popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            }
        }, 3000);
    }

    public void show() {
        soundPlayer = new VideoPlayerManager();
        soundPlayer.playAsset(activity,"audio/submit_sucuess.mp3");
        // When the sound finishes, dismiss() closes the popup, which in turn runs the dismiss
        // listener set below.
        soundPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                dismiss();
            }
        });

        // The height is the larger of anchor height + 500 and screen + status bar + 500; for
        // example, an anchor of 1000, a screen of 1920 and a bar of 60 give 1500 against 2480, so
        // 2480 is used.
        int anchorHeight = anchorView.getHeight() + 500;
        int screenHeight = ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity) + 500;
        if (anchorHeight < screenHeight) {
            anchorHeight = screenHeight;
        }
        popupWindow.setHeight(anchorHeight);

        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);

        // Every close path (timer, sound completion or dismiss()) runs this listener, which
        // releases the player before notifying the caller.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(soundPlayer != null){
                    soundPlayer.release();
                }
                if(dismissListener != null){
                    dismissListener.onDismiss();
                }
            }
        });
    }

    /**
     * When the popup is not showing, this call does nothing.
     */
    public void dismiss(){
        if(popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public void setOnDismissListener(DismissListener listener){
        this.dismissListener = listener;
    }
}
