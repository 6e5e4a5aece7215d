/*
 * Shows a full-screen clock-in success popup after a two-step network flow. refresh() fetches the
 * current clock-in activity. When an activity is open and unfinished, it stores the activity id
 * and posts a clock-in. The clock-in reply either reports the activity finished, updating the
 * texts and opening a course poster, or shows the popup with the lesson count. The popup views are
 * inflated once in the constructor and reused; setCampId should precede refresh, since the field
 * goes into both requests.
 */
package com.cyrabex.hexiaoyu.helper.signin;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.popup.CoursePosterPopup;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.promotion.ClockInBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.promotion.GetClockInBean;
import com.cyrabex.hexiaoyu.model.protocol.param.promotion.ClockInParams;
import com.cyrabex.hexiaoyu.model.protocol.param.promotion.GetClockInParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.lang.reflect.Field;

/**
 * 打卡成功弹窗
 */
public class SignInPopViewHelper {

    private Activity activity;
    /**
     * Sent beside the user's camp id from UserManager in both requests; stays 0 when setCampId is
     * never called.
     */
    private long campId;
    /**
     * Written by the getClockInActivity reply and read by clockIn(), so clockIn must only run
     * after that reply sets it.
     */
    private long activityId;
    PopupWindow popupWindow;
    TextView daysTipsTextView;
    TextView rewardTextView;
    View rootView;
    ImageView loadingImageView;
    /**
     * 用来定位弹窗显示位置
     */
    private View anchorView;
    /**
     * Optional; showPopup forwards the popup's dismissal to it, and a null value is skipped.
     */
    OnDismissListener dismissListener;

    public SignInPopViewHelper(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        // Building the views here ensures popupWindow exists before refresh() or showPopup() touch
        // it.
        initView();
    }

    public void setCampId(long campId) {
        this.campId = campId;
    }

    private void initView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.sign_in_promotion_success, null);
        rootView = contentView.findViewById(R.id.root_view);
        loadingImageView = contentView.findViewById(R.id.loading_anim_iv);
        daysTipsTextView = contentView.findViewById(R.id.days_tips_tv);
        rewardTextView = contentView.findViewById(R.id.get_reward_tv);
        popupWindow = new PopupWindow(contentView);
        // Clipping is off and the height adds the status bar, so the window can extend over the
        // status bar area instead of being clamped to the screen.
        popupWindow.setClippingEnabled(false);
        popupWindow.setWidth(ScreenUtil.getScreenWidth(activity));
        popupWindow.setHeight(ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity));
        popupWindow.setOutsideTouchable(true);

        // Must run after popupWindow is created, because the reflection sets the flag on this
        // particular instance.
        enableLayoutInScreen();
        // Tapping the rotating image closes the popup, which also fires the dismiss callback set
        // in showPopup.
        loadingImageView.setOnClickListener(view -> popupWindow.dismiss());
        rewardTextView.setOnClickListener(v -> {
            Log.d("SignInPopViewHelper", "onClick");
        });
    }

    /**
     * 设置全屏特性
     * <p>
     * 利用Java反射，将PopupWindow的私有属性mLayoutInScreen设置为true，
     * 使弹窗按屏幕坐标布局
     */
    private void enableLayoutInScreen() {
        // Below Lollipop nothing is set; if the field lookup or write fails, the stack trace is
        // printed and the popup keeps its default layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Android 5.0 以上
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

    public void refresh() {
        //获取当前打卡活动信息
        fetchClockInActivity();
    }

    /**
     * 弹出打卡成功弹窗
     */
    public void showPopup() {
        // No anchor means no window token to show against, so the call quietly does nothing.
        if (anchorView == null) {
            return;
        }
        // Height becomes the larger of anchor height + 500 and screen + status bar + 500; e.g.
        // anchor 1800 gives 2300, screen 1920 and status bar 60 give 2480, so 2480 is used.
        int measuredHeight = anchorView.getHeight();
        measuredHeight = measuredHeight + 500;
        //弹窗高度至少为屏幕高度（含状态栏）加500
        int screenHeight = ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity) + 500;
        if (measuredHeight < screenHeight) {
            measuredHeight = screenHeight;
        }
        popupWindow.setHeight(measuredHeight);

        // Centered on the anchor's window with no offset; with the screen-coordinate flag the
        // oversized window covers the whole display.
        popupWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        Animation operatingAnim = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_5s);
        loadingImageView.startAnimation(operatingAnim);
        // Set on every show, replacing the previous callback; it reads dismissListener at dismiss
        // time, so a later setOnDismissListener still takes effect.
        popupWindow.setOnDismissListener(() -> {
            if (dismissListener != null) {
                dismissListener.onDismissed();
            }
        });
    }

    private void fetchClockInActivity() {
        // This local shadows the field: the user's camp id goes first, and the field set by
        // setCampId goes second.
        Long campId = UserManager.getInstance().getCampId();
        // Uses anchorView's context without the null check that showPopup has, so refresh() needs
        // a non-null anchor.
        HttpRequestClient.sendPostRequest("v1/clockin/getClockInActivity", new GetClockInParams(campId, this.campId, "chinese"), GetClockInBean.class, new HttpRequestClient.ResultHandler(anchorView.getContext()) {
            @Override
            public void onSuccess(Object bean) {
                handleResult((GetClockInBean) bean);
            }

            public void handleResult(GetClockInBean bean) {
                if (bean == null) {
                    return;
                }
                // Clocks in only when an activity exists, today is not yet clocked in, and the
                // activity has neither failed nor finished; otherwise nothing is shown.
                if (bean.isHasActivity() && !bean.isFinishClockIn() && !bean.isFail() && !bean.isFinish()) {
                    //获取到ActivityId后，立即打卡，触发打卡成功弹窗。
                    activityId = bean.getActivityId();
                    clockIn();
                }
            }
        });
    }

    private void clockIn() {
        Long campId = UserManager.getInstance().getCampId();
        HttpRequestClient.sendPostRequest("v1/clockin/clockIn", new ClockInParams(campId, this.campId, activityId), ClockInBean.class, new HttpRequestClient.ResultHandler(anchorView.getContext()) {
            @Override
            public void onSuccess(Object bean) {
                handleClockInResult((ClockInBean) bean);
            }

            public void handleClockInResult(ClockInBean bean) {
                if (bean == null) {
                    return;
                }
                long clockInCount = bean.getClockInCount();
                // A finished activity skips this popup: it only shows the reward text, and the
                // poster when shareInfo is present.
                if (bean.isFinish()) {
                    rewardTextView.setVisibility(View.VISIBLE);
                    daysTipsTextView.setText("恭喜你完成了打卡活动\n赶紧去活动页面领取奖励吧");
                    FontUtils.applyLanting(daysTipsTextView);
                    FontUtils.applyLanting(rewardTextView);
                    //完成打卡活动，弹出完成海报
                    if (bean.getShareInfo() != null) {
                        // The poster is anchored to this helper's root view and receives the
                        // user's camp id, not the field.
                        CoursePosterPopup coursePosterPopup = new CoursePosterPopup(activity, rootView, bean.getShareInfo(), "chinese", -1, campId);
                        coursePosterPopup.markSignedIn();
                        coursePosterPopup.show();
                    }
                } else {
                    rewardTextView.setVisibility(View.GONE);
                    // Not finished: the reward button is hidden and the text shows the running
                    // count, e.g. a count of 3 reads as lesson 3.
                    daysTipsTextView.setText("恭喜你完成了第" + clockInCount + "课的打卡");
                    FontUtils.applyLanting(daysTipsTextView);
                    FontUtils.applyLanting(rewardTextView);
                    //弹出打卡成功的对话框
                    showPopup();
                }
            }
        });
    }


    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface OnDismissListener {
        void onDismissed();
    }

}
