/*
 * Shows a full-screen PopupWindow of course poster images that the user can page through and share
 * as an image to a friend or to moments. The constructor inflates the layout and looks up the
 * views, then sets the pager adapter and button listeners, then fills the text and builds one
 * indicator dot per image, and later steps rely on earlier ones. show() sizes and displays the
 * popup and logs a page view. The share, close and page-view logs pick their labels from subject
 * and isSignedIn, so markSignedIn() must run before show() or a share for the signed-in labels to
 * apply.
 */
package com.cyrabex.hexiaoyu.helper.popup;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.WechatHelper;
import com.cyrabex.hexiaoyu.model.data.ShareData;
import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.CourseImageBean;
import com.cyrabex.hexiaoyu.ui.adapter.courseplan.PosterPagerAdapter;
import com.cyrabex.hexiaoyu.util.BitmapUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.lang.reflect.Field;

public class CoursePosterPopup {
    private Activity activity;
    private View anchorView;
    private CourseImageBean courseImage;
    private ImageView closeIv;
    private TextView titleTv;
    private TextView subtitleTv;
    private TextView friendTv;
    private TextView momentsTv;
    private ViewPager viewPager;
    private PosterPagerAdapter adapter;
    private PopupWindow popup;
    private LinearLayout indicator;
    /**
     * One dot per poster image, built in initIndicator(); dot i matches pager page i.
     */
    private ImageView[] dotViews;
    private int pageCount;
    private DismissListener dismissListener;
    /**
     * Set only by markSignedIn(); while false, the logs use the activity_3/5 labels.
     */
    private boolean isSignedIn;
    private int rewardCount;
    private long courseId;
    private String subject;

    public CoursePosterPopup(Activity activity,
                             View anchorView,
                             CourseImageBean courseImage,
                             String subject,
                             int rewardCount,
                             long courseId) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.courseImage = courseImage;
        this.rewardCount = rewardCount;
        this.courseId = courseId;
        this.subject = subject;

        // initPopup() must run first, because bindListeners() and bindData() dereference the views
        // it looks up.
        initPopup();

        bindListeners();
        bindData();
    }

    private void bindListeners() {
        // The pager and the indicator both take their size from courseImage.getImages(), so the
        // page count and the dot count stay equal.
        adapter = new PosterPagerAdapter(activity, courseImage.getImages(), courseImage);
        viewPager.setAdapter(adapter);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popup.dismiss();
                trackClose();
            }
        });
        // 微信好友
        friendTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackShare("share_to_friend");
                ShareData shareData = new ShareData();
                shareData.setType("wx_friend");
                // captureView snapshots the pager as it is drawn now, so only the poster page on
                // screen is shared. The click is logged before sharing and the popup is dismissed
                // afterwards.
                WechatHelper.shareImage(shareData, BitmapUtils.captureView(viewPager));
                popup.dismiss();
            }
        });
        // 微信朋友圈
        momentsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackShare("share_to_moment");
                ShareData shareData = new ShareData();
                shareData.setType("wx_friend_circle");
                WechatHelper.shareImage(shareData, BitmapUtils.captureView(viewPager));
                popup.dismiss();
            }
        });
    }

    /**
     * Logs share clicks. For chinese it uses the sign-in label when signed in and activity_3/5
     * otherwise. For math it logs only when not signed in. Any other subject logs nothing.
     */
    private void trackShare(String key) {
        if (TextUtils.equals(subject, "chinese")) {
            if (isSignedIn) {
                LogHelper.logClickWithRegion("activity_sign_in_21", "chinese_reward", key);
            } else {
                LogHelper.logClickWithRegion("activity_3/5", "chinese_reward", key);
            }
        } else {
            if (TextUtils.equals(subject, "math") && !isSignedIn) {
                LogHelper.logClickWithRegion("activity_3/5", "math_reward", key);
            }
        }
    }

    /**
     * Close clicks use activity_3/5 for chinese and math whatever the sign-in state; other
     * subjects are not logged.
     */
    private void trackClose() {
        if (TextUtils.equals(subject, "chinese")) {
            LogHelper.logClickWithRegion("activity_3/5", "chinese_reward", "close");
        } else {
            if (TextUtils.equals(subject, "math")) {
                LogHelper.logClickWithRegion("activity_3/5", "math_reward", "close");
            }
        }
    }

    private void initPopup() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.popup_share_course, null);
        viewPager = rootView.findViewById(R.id.viewpager);
        closeIv = rootView.findViewById(R.id.close_iv);
        titleTv = rootView.findViewById(R.id.title_tv);
        subtitleTv = rootView.findViewById(R.id.subtitle_tv);
        friendTv = rootView.findViewById(R.id.friend_tv);
        momentsTv = rootView.findViewById(R.id.moments_tv);
        indicator = rootView.findViewById(R.id.indicator);
        FontUtils.applyLanting(titleTv);
        popup = new PopupWindow(rootView);
        // Clipping is off and the height adds the status bar so the popup can span the whole
        // display, status bar area included; show() later replaces this height.
        popup.setClippingEnabled(false);
        popup.setWidth(ScreenUtil.getScreenWidth(activity));
        popup.setHeight(ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity));
        popup.setOutsideTouchable(true);
        // Runs after the popup is created because it writes a field on that instance.
        forceLayoutInScreen();
    }

    private void bindData() {
        if (!TextUtils.isEmpty(courseImage.getTitle())) {
            // Two spaces are added on each side of the title. An empty title or content leaves the
            // text from the layout unchanged.
            titleTv.setText("  " + courseImage.getTitle() + "  ");
        }
        if (!TextUtils.isEmpty(courseImage.getContent())) {
            subtitleTv.setText(courseImage.getContent());
        }
        initIndicator();
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initIndicator() {
        // The dot count equals the image count. With 0 or 1 image the loop adds no dots or a
        // single dot, and the strip is hidden below.
        pageCount = courseImage.getImages().size();
        dotViews = new ImageView[pageCount];
        // 循环将点点加入到indicator中
        for (int i = 0; i < pageCount; i++) {
            ImageView iv = new ImageView(activity);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ScreenUtil.dpToPx(activity, 8), ScreenUtil.dpToPx(activity, 8));
            // The margin is in raw pixels while the dot size is 8 dp, so the gap varies with
            // screen density; the first dot is indented as well.
            layoutParams.setMargins(20, 0, 0, 0);
            iv.setLayoutParams(layoutParams);
            iv.setBackgroundResource(R.drawable.bg_white_oval);
            dotViews[i] = iv;
            // The first dot starts selected to match the pager's initial page 0; the others get
            // the translucent oval.
            if (i == 0) {
                dotViews[i].setBackgroundResource(R.drawable.bg_white_oval);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.bg_b2ffffff_oval);
            }
            indicator.addView(dotViews[i]);
        }
        if (pageCount <= 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新小点的状态
     */
    private void updateIndicator(int selItem) {
        // Wraps the position into the dot range, e.g. position 5 with 3 dots selects dot 2. Each
        // dot is painted white, then every unselected dot is switched to translucent.
        selItem %= dotViews.length;
        for (int i = 0; i < dotViews.length; i++) {
            // 不同的小点对应不同的状态
            dotViews[i].setBackgroundResource(R.drawable.bg_white_oval);
            if (selItem != i) {
                dotViews[i].setBackgroundResource(R.drawable.bg_b2ffffff_oval);
            }
        }
    }

    /**
     * Sets PopupWindow's private mLayoutInScreen flag by reflection on API 21 and above. If the
     * field is missing or inaccessible, the stack trace is printed and the popup keeps its default
     * layout.
     */
    private void forceLayoutInScreen() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                Field mLayoutInScreenField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreenField.setAccessible(true);
                mLayoutInScreenField.set(popup, true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    public void markSignedIn() {
        isSignedIn = true;
    }

    public void show() {
        // Makes the popup 500 px taller than the larger of the anchor height and the
        // screen-plus-status-bar height. Example: screen 1920, status bar 60 and anchor 1800 give
        // 2300 against a minimum of 2480, so 2480 is used.
        int heightOffset = 500;
        int height = anchorView.getHeight() + heightOffset;
        int minHeight = ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity) + heightOffset;
        if (height < minHeight) {
            height = minHeight;
        }
        popup.setHeight(height);

        popup.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
        // Registered after showing. It forwards a dismissal to whatever dismissListener holds at
        // that moment, so a listener set later still receives it.
        popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });

        // Unlike trackShare, this logs every subject other than chinese under math_reward;
        // rewardCount and courseId are sent as strings.
        if(TextUtils.equals(subject, "chinese")) {
            LogHelper.logPageViewFull(isSignedIn ? "activity_sign_in_21" : "activity_3/5",
                    "chinese_reward",
                    rewardCount + "",
                    courseId + "",
                    "");
        } else {
            LogHelper.logPageViewFull(isSignedIn ? "activity_sign_in_21" : "activity_3/5",
                    "math_reward",
                    rewardCount + "",
                    courseId + "",
                    "");
        }
    }

    /**
     * Callback fired on any dismissal of the PopupWindow, including those caused by the close and
     * share buttons.
     */
    public interface DismissListener{
        void onDismiss();
    }

    public void setOnDismissListener(CoursePosterPopup.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
