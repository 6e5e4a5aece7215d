/*
 * Shows a points reward in a full-screen PopupWindow. A start Lottie clip plays first; then six
 * bean images pop in one after another and fly to a target image, while a counter text runs from
 * the old total to the new one. showResult turns a study result into an old count, a new count and
 * a mode, then calls show. show stores these values in fields that showTip and the bean chain read
 * later. A grade bar inside the popup is shifted to line up vertically with the matching bar in
 * the anchor view. After the last bean lands, the popup closes 250 ms later, and its dismiss
 * listener releases the sound and calls the caller's callback.
 */
package com.cyrabex.hexiaoyu.helper.popup;

import android.animation.Animator;
import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.my.UserStudyResultBean;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ViewAnimations;
import com.cyrabex.hexiaoyu.util.ViewAnimations.SimpleAnimatorListener;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class FishBeanPopup {

    public interface DismissCallback {
        void onDismiss();
    }

    ImageView bean0;
    ImageView bean1;
    ImageView bean2;
    ImageView bean3;
    ImageView bean4;
    ImageView bean5;
    ImageView flyDst;
    TextView fishBeanCountText;
    TextView anchorFishCountText;
    ViewGroup addCountLayout;
    ViewGroup gradeLayout;
    TextView addCountText;
    TextView addTipsText;
    LottieAnimationView startAnim;
    LottieAnimationView danceAnim;
    private String tag = FishBeanPopup.class.getSimpleName();

    /**
     * List order is pop order. Index 0 pops first and starts the dance and count; the last index
     * triggers dismissal.
     */
    List<View> beanViews = new ArrayList<>();
    /**
     * The grade bar found inside the anchor view, used as the alignment target. When the anchor
     * has no such view this stays null and no alignment is done.
     */
    private View gradeAnchor;
    PopupWindow popupWindow;
    private View anchorView;
    private Activity activity;
    DismissCallback dismissCallback;
    VideoPlayerManager audioPlayer;
    private int mode = 0; //0是普通加积分模式，1是获得满分，2是没有获得积分;
    private Handler handler;
    /**
     * The start and end totals used by the count animation, which runs only in mode 0.
     */
    private int oldCount;
    private int newCount;

    /**
     * new Handler() binds to the calling thread's Looper, so the constructor must run on a thread
     * that has one, such as the UI thread. anchorView must be non-null here, because initViews
     * looks up views inside it.
     */
    public FishBeanPopup(Activity activity, View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        handler = new Handler();
        initViews();
    }


    /**
     * Looks up the grade bar and count text in the anchor, then the popup's own views.
     * reLayoutGrade is scheduled before the window is shown and depends on its 100 ms delay and
     * retries. The six beans are collected in order for the animation chain.
     */
    private void initViews() {
        View view = LayoutInflater.from(activity).inflate(R.layout.popup_fish_bean, null);
        gradeAnchor = anchorView.findViewById(R.id.ll_grade);
        anchorFishCountText = anchorView.findViewById(R.id.tv_fish_bean_count);
        startAnim = view.findViewById(R.id.start_lav);
        danceAnim = view.findViewById(R.id.lav_fish_dance);
        gradeLayout = view.findViewById(R.id.ll_grade);
        reLayoutGrade();
        addCountLayout = view.findViewById(R.id.ll_add_count);
        addCountText = view.findViewById(R.id.tv_add_count);
        addTipsText = view.findViewById(R.id.tv_add_tips);
        fishBeanCountText = view.findViewById(R.id.tv_fish_bean_count);
        flyDst = view.findViewById(R.id.iv_fly_dst);
        bean0 = view.findViewById(R.id.iv_yudoudou0);
        bean1 = view.findViewById(R.id.iv_yudoudou1);
        bean2 = view.findViewById(R.id.iv_yudoudou2);
        bean3 = view.findViewById(R.id.iv_yudoudou3);
        bean4 = view.findViewById(R.id.iv_yudoudou4);
        bean5 = view.findViewById(R.id.iv_yudoudou5);

        beanViews.add(bean0);
        beanViews.add(bean1);
        beanViews.add(bean2);
        beanViews.add(bean3);
        beanViews.add(bean4);
        beanViews.add(bean5);
        initPopup(view);

        FontUtils.applyLanting(addCountText);
        FontUtils.applyLanting(addTipsText);
        FontUtils.applyLanting(fishBeanCountText);
    }

    //让弹窗里的积分栏与页面上的积分栏对齐
    private void reLayoutGrade() {
        if (gradeAnchor == null) return;
        // Runs after 100 ms. While the popup bar's on-screen y is still 0 (not yet placed on
        // screen), it logs and reschedules itself every 100 ms.
        gradeLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int[] lp = new int[2];
                int[] rp = new int[2];
                gradeAnchor.getLocationOnScreen(lp);
                gradeLayout.getLocationOnScreen(rp);

                if (rp[1] == 0) {
                    Log.e(tag, "reLayoutGradell: getLocationOnScreen have not thing!");
                    reLayoutGrade();
                    return;
                }
                // Shifts the top margin by the vertical gap. For example, an anchor bar at y 300
                // and a popup bar at y 180 give dy 120, so the top margin grows by 120. The new
                // params keep the old size and other margins, pin the bar top-right (-1 means true
                // for these rules), and only then is the bar made visible.
                int dy = lp[1] - rp[1];
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) gradeLayout.getLayoutParams();
                RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(layoutParams.width, layoutParams.height);
                layoutParams1.setMargins(layoutParams.leftMargin, layoutParams.topMargin + dy, layoutParams.rightMargin, layoutParams.bottomMargin);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
                layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
                gradeLayout.setLayoutParams(layoutParams1);
                gradeLayout.setVisibility(View.VISIBLE);
            }
        }, 100);
    }


    private void scaleBeans() {
        //按start_lav宽度与500的比例缩放鱼豆豆
        double scale = startAnim.getLayoutParams().width / 500.0;
        // For example, a start view width of 750 gives a scale of 1.5 and beans of 330 px square.
        // The bean layout params are changed in place.
        int size = (int) (scale * 220);
        for (View view : beanViews) {
            view.getLayoutParams().width = size;
            view.getLayoutParams().height = size;
        }

    }

    /**
     * When the start clip ends, it is hidden along with the count and tips labels, the beans are
     * resized, and the chain starts with a 450 ms flight and 100 ms spacing.
     */
    private void playStartAnim() {

        startAnim.setAnimation("lottie/fish_bean_start.json");
        startAnim.setRenderMode(RenderMode.SOFTWARE);
        startAnim.addAnimatorListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                Log.i(tag, "onAnimationEnd: " + animation.getDuration());
                startAnim.setVisibility(View.INVISIBLE);
                addCountLayout.setVisibility(View.GONE);
                addTipsText.setVisibility(View.GONE);
                scaleBeans();
                playBeanAnimations(450, 100);
            }
        });
        startAnim.playAnimation();
    }


    //依次弹出每个鱼豆豆，间隔perSpaceTime，再飞向目标位置
    private void playBeanAnimations(final int moveDuration, final int perSpaceTime) {
        // Bean i starts after i × perSpaceTime, so with 100 ms the six beans start at 0, 100, …
        // 500 ms. Each runs a scale animation, and when that ends, a move to flyDst lasting
        // moveDuration.
        for (int i = 0; i < beanViews.size(); i++) {
            final int index = i;
            final View beanView = beanViews.get(i);
            beanView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //出现
                    ViewAnimations.scaleAnimate(beanView, new SimpleAnimatorListener() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            ViewAnimations.moveToView(beanView, flyDst, new SimpleAnimatorListener() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    beanView.setVisibility(View.GONE);
                                    // When bean 0 lands, the target image is hidden and the dance
                                    // animation takes its place. The count animation also starts,
                                    // but only in mode 0.
                                    if (index == 0) {
                                        flyDst.setVisibility(View.INVISIBLE);
                                        danceAnim.setVisibility(View.VISIBLE);
                                        danceAnim.playAnimation();

                                        // This reduces to perSpaceTime × (n − 2). With six beans
                                        // and 100 ms spacing that is 400 ms.
                                        int countPlayTime = perSpaceTime * (beanViews.size() - 1) + moveDuration - moveDuration - perSpaceTime;
                                        if (mode == 0) {
                                            //启动动画，对应oldgrade和to grade
                                            playCountAnimation(countPlayTime, oldCount, newCount);
                                        }

                                    }
                                    // The last bean stops the dance if it is still running, shows
                                    // the target again and schedules dismissal. All beans fly for
                                    // the same duration, so they land in index order.
                                    if (index == beanViews.size() - 1) {
                                        if (danceAnim.isAnimating()) {
                                            danceAnim.cancelAnimation();
                                            danceAnim.setVisibility(View.INVISIBLE);
                                        }
                                        flyDst.setVisibility(View.VISIBLE);
                                        //消失
                                        dismissDelayed();
                                    }
                                }
                            }, moveDuration, false);
                        }
                    }, 0, false, 0, 1);
                }
            }, i * perSpaceTime);
        }
    }

    private void playCountAnimation(int time, int oldCount, int newCount) {
        // Equal totals produce no animation. Otherwise the text counts from oldCount to newCount
        // over time ms.
        if (newCount - oldCount == 0) {
            Log.e(tag, "startFishBeanCountPlay: to-from=0  ?????????");
            return;
        }

        ViewAnimations.animateNumber(oldCount, newCount, time, null, fishBeanCountText);
    }


    private void initPopup(View view) {
        // Same window setup as the other popups: screen width, screen plus status bar height, no
        // clipping, and outside touches allowed. show later raises the height.
        popupWindow = new PopupWindow(view);
        popupWindow.setClippingEnabled(false);
        popupWindow.setWidth(ScreenUtil.getScreenWidth(activity));
        popupWindow.setHeight(ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity));
        popupWindow.setOutsideTouchable(true);
        enableLayoutInScreen();
    }

    /**
     * On API 21 and up, sets PopupWindow's private mLayoutInScreen field by reflection. Failures
     * are only printed.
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

    public void showResult(UserStudyResultBean bean, DismissCallback callback) {
        Log.i(tag, "analyseDataAndShow: " + bean.toString());
        //直接收到增加积分，1出现动画，2改变积分变动文字为：+？，3数字累加, 处于状态0
        int oldCount = bean.getAllScore();
        int toCount = 0;
        int mode = 0;
        // "Y" selects mode 1 with an unchanged total. A nowScore of 0 or less selects mode 2, also
        // unchanged. Otherwise the total grows, for example 120 + 15 → 135.
        if (bean.getIsOrNotFullScore().equals("Y")) {
            mode = 1;//获得满分
            //积分为All，不累加动画，,一次性更改，
            oldCount = bean.getAllScore();
            toCount = oldCount;
        } else if (bean.getNowScore() <= 0) {
            mode = 2;//没有获得积分
            //积分显示不变化
            oldCount = bean.getAllScore();
            toCount = oldCount;
        } else {
            mode = 0;//正常状态
            oldCount = bean.getAllScore();
            toCount = oldCount + bean.getNowScore();
        }
        show(oldCount, toCount, mode, callback);
    }

    /**
     * Stores the totals, mode and callback for the later animation steps. A null anchor falls back
     * to the activity's decor view.
     */
    public void show(int oldCount, int toCount, int mode, DismissCallback callback) {
        this.oldCount = oldCount;
        this.newCount = toCount;
        this.mode = mode;
        this.dismissCallback = callback;
        if (anchorView == null) {
            anchorView = activity.getWindow().getDecorView();
        }
        // The anchor's own counter shows the final total right away, while the popup counter
        // starts from the old value.
        if (anchorFishCountText != null) {
            anchorFishCountText.setText("" + toCount);
        }
        // The completion listener is empty, so the sound's end does not drive dismissal here.
        audioPlayer = new VideoPlayerManager();
        audioPlayer.playAsset(activity, "audio/fish_bean.mp3");
        audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {

            }
        });
        // The height is the larger of the anchor height and the screen plus status bar height plus
        // 200. The window is placed at the top-left corner.
        int height = anchorView.getHeight();
        int height2 = ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity) + 200;
        if (height < height2) {
            height = height2;
        }
        popupWindow.setHeight(height);
        popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, 0, 0);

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

        fishBeanCountText.setText(oldCount + "");
        // For example, 120 → 135 shows "+15", and 120 → 100 shows "-20" because the negative
        // number already carries its sign. Modes 1 and 2 produce "+0", but showTip zeroes the
        // scale of that label.
        if (oldCount <= toCount) {
            addCountText.setText("+" + (toCount - oldCount));
        } else {
            addCountText.setText("" + (toCount - oldCount));
        }


        showTip();
    }


    private void showTip() {
        // The start clip begins immediately, and 300 ms later the mode decides which label pops.
        // Mode 0 pops the count label and keeps tips at zero scale. Modes 1 and 2 zero the count
        // label and pop a fixed tips text. Any other mode value does nothing.
        playStartAnim();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (mode) {
                    case 0:
                        addTipsText.setScaleY(0);
                        addTipsText.setScaleX(0);
                        ViewAnimations.scaleAnimate(addCountLayout, null, 400, false, 0, 1.2f, 1);
                        break;
                    case 1:
                        addCountLayout.setScaleY(0);
                        addCountLayout.setScaleX(0);
                        addTipsText.setText("你已获取全部奖励");
                        ViewAnimations.scaleAnimate(addTipsText, null, 400, false, 0, 1.2f, 1);
                        break;
                    case 2:
                        addCountLayout.setScaleY(0);
                        addCountLayout.setScaleX(0);
                        addTipsText.setText("继续加油哦");
                        ViewAnimations.scaleAnimate(addTipsText, null, 400, false, 0, 1.2f, 1);
                        break;
                }

            }
        }, 300);

    }

    public void dismissDelayed() {
        // After 250 ms, closes the window and then releases the player.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (audioPlayer != null) {
                    audioPlayer.release();
                }
            }
        }, 250);
    }

    public void dismiss() {
        // A no-op when not showing. Exceptions from dismiss are only printed.
        if (popupWindow.isShowing()) {
            try {
                popupWindow.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * show overwrites this field with its own callback argument, so a value set before show is
     * replaced.
     */
    public void setOnDismissListener(DismissCallback dismissCallback) {
        this.dismissCallback = dismissCallback;
    }


}
