/*
 * Shows the card for an enrolled or ended course on the today-course screen and routes its
 * buttons. newInstance stores a RecommendCampBean in the arguments, initView reads it back into
 * campBean, and onViewCreated then styles the title, logo and buttons from the registration,
 * course and study statuses. A click on the main button either posts an IntCode event for an ended
 * course or opens the course detail page. The extra button, made visible only in the ended-course
 * branch, opens the course-claiming page for a result.
 */
package com.cyrabex.hexiaoyu.ui.fragment.todaycourse;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.event.IntCode;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.RecommendCampBean;
import com.cyrabex.hexiaoyu.ui.activity.classpage.ChineseCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.todaycourse.ReceiveCourseActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 听课页
 */

public class CourseLearningFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Course data read from the arguments in initView; all binding and click handling below depend
     * on it being non-null.
     */
    private RecommendCampBean campBean;

    @BindView(R.id.logo_iv)
    ImageView logo_iv;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.tips_tv)
    TextView tips_tv;
    @BindView(R.id.progress_tv)
    TextView progress_tv;
    @BindView(R.id.learn_btn)
    TextView learn_btn;
    @BindView(R.id.more_btn)
    TextView more_btn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_learning;
    }

    public static CourseLearningFragment newInstance(RecommendCampBean bean) {
        CourseLearningFragment f = new CourseLearningFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", bean);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View v) {
        campBean = (RecommendCampBean) getArguments().getSerializable("bean");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a bean no view is filled and no click listener is set, so onClick can
        // dereference campBean without a check.
        if (campBean != null) {
            bindCourseState();
        }
    }

    private void bindCourseState() {
        FontUtils.setText(title_tv, campBean.getTitle());
        FontUtils.applyFont(learn_btn);
        FontUtils.applyFont(more_btn);

        ImageLoader2.loadImage(logo_iv, campBean.getHeadImage());

        //是否报名
        if (!campBean.hasCourse() && !TextUtils.equals(campBean.getCourseStatus(), "AFTER")) { //未报名 以未开始
            // The course is neither registered nor ended, so the button is disabled and dimmed to
            // 40% opacity; a disabled view delivers no clicks, so the listener set at the end of
            // this method has no effect here.
            learn_btn.setEnabled(false);
            learn_btn.setAlpha(0.4f);
            tips_tv.setVisibility(View.VISIBLE);
            progress_tv.setVisibility(View.GONE);
        } else { //已报名
            //已结束
            if (TextUtils.equals(campBean.getCourseStatus(), "AFTER")) {
                // This ended branch is reached whether or not hasCourse is true, because the first
                // test only takes the other path when the status is not AFTER.
                progress_tv.setVisibility(View.GONE);
                learn_btn.setText("前往学习");
                more_btn.setVisibility(View.VISIBLE);
                more_btn.setOnClickListener(this);
                // The cast assumes learn_btn sits in a LinearLayout; the button is widened to 200
                // dp through ScreenUtil.dpToPx.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) learn_btn.getLayoutParams();
                params.width = ScreenUtil.dpToPx(context, 200);
                learn_btn.setLayoutParams(params);
            } else { //进行中，未看完，已看完
                progress_tv.setVisibility(View.VISIBLE);
                progress_tv.setText(campBean.getCourseName());
                // Study status N makes the button pulse: it scales from 100% to 110% about its
                // centre over 400 ms, then reverses, repeating without end.
                if (TextUtils.equals(campBean.getStudyStatus(), "N")) { //未看完
                    //闪烁
                    ScaleAnimation anim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation
                            .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    anim.setDuration(400);
                    anim.setRepeatMode(Animation.REVERSE);
                    anim.setRepeatCount(Animation.INFINITE);
                    learn_btn.setAnimation(anim);
                } else {
                    // Any study status other than N gets the review label with the orange outline
                    // style.
                    learn_btn.setText("去复习");
                    learn_btn.setTextColor(getResources().getColor(R.color.color_ff9600));
                    learn_btn.setBackgroundResource(R.drawable.bg_rect_stroke_ff9600_radius_24);
                }
            }
        }

        // The listener is set in every branch; onClick tells the ended and the running course
        // apart again with the same AFTER check.
        learn_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.learn_btn:
                // Ended courses do not open the detail page. They post IntCode(1) for
                // whichever subscriber handles it.
                if (TextUtils.equals(campBean.getCourseStatus(), "AFTER")) {
                    LogHelper.logClick("todayCourse", "gotoStudyBtn");
                    EventBus.getDefault().post(new IntCode(1));
                } else {
                    // Only the logged click name depends on the study status; both cases open the
                    // same detail page with the camp and course ids.
                    if (TextUtils.equals(campBean.getStudyStatus(), "N")) {
                        LogHelper.logClick("todayCourse", "startStudyBtn", campBean.getCourseId());
                    } else {
                        LogHelper.logClick("todayCourse", "reviewBtn", campBean.getCourseId());
                    }
                    ChineseCourseDetailActivity.start(context, campBean.getCampId(), campBean.getCourseId());
                }
                break;
            case R.id.more_btn:
                LogHelper.logClick("todayCourse", "getMoreCourseBtn");
                //命中领取课程
                startActivityForResult(new Intent(context, ReceiveCourseActivity.class), 0);
                break;
            default:
                break;
        }
    }

}
