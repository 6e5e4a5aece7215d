/*
 * Shows the card for a user without access to the recommended course, offering to claim it and
 * later to reload. onViewCreated fills the title and logo from the bean that newInstance stored
 * and initView read back, starts a pulsing claim button and wires both buttons. Claiming opens
 * ReceiveCourseActivity for a result. A successful result switches the card to a post-claim state
 * with a visible refresh button, and confirming that button's dialog asks the parent
 * TodayCourseMainFragment to reload everything.
 */
package com.cyrabex.hexiaoyu.ui.fragment.todaycourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.RecommendCampBean;
import com.cyrabex.hexiaoyu.ui.activity.todaycourse.ReceiveCourseActivity;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;

/**
 * 课程未领取
 */

public class CourseUnregisterFragment extends BaseFragment implements View.OnClickListener {

    private RecommendCampBean campBean;

    @BindView(R.id.logo_iv)
    ImageView logo_iv;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.tips_tv)
    TextView tips_tv;
    @BindView(R.id.refresh_btn)
    TextView refresh_btn;
    @BindView(R.id.receive_btn)
    TextView receive_btn;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_unregister;
    }

    public static CourseUnregisterFragment newInstance(RecommendCampBean campBean) {
        CourseUnregisterFragment f = new CourseUnregisterFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", campBean);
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
        // With no bean nothing is bound and neither button gets a listener.
        if (campBean != null) {
            FontUtils.setText(title_tv, campBean.getTitle());
            ImageLoader2.loadImage(logo_iv, campBean.getHeadImage());

            //闪烁
            ScaleAnimation anim = new ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, Animation
                    .RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            // The claim button scales to 110% about its centre and back, 400 ms each way, until
            // onActivityResult clears the animation.
            anim.setDuration(400);
            anim.setRepeatMode(Animation.REVERSE);
            anim.setRepeatCount(Animation.INFINITE);
            receive_btn.setAnimation(anim);

            FontUtils.applyFont(receive_btn);
            FontUtils.applyFont(refresh_btn);

            receive_btn.setOnClickListener(this);
            refresh_btn.setOnClickListener(this);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code is accepted; only RESULT_OK from the claim page changes the card, while
        // cancelling leaves it pulsing as before.
        if (resultCode == Activity.RESULT_OK) {
            refresh_btn.setVisibility(View.VISIBLE);
            receive_btn.setBackgroundResource(R.drawable.bg_rect_stroke_ff9600_radius_24);
            receive_btn.setTextColor(getResources().getColor(R.color.color_ff9600));
            tips_tv.setText("成功领取课程后，可点击刷新听课");
            // Stopping the pulse and switching to the outline style marks the claim as done; the
            // button is then widened to 200 dp, which assumes a LinearLayout parent.
            receive_btn.clearAnimation();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) receive_btn.getLayoutParams();
            params.width = ScreenUtil.dpToPx(context, 200);
            receive_btn.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.receive_btn:
                // The click is logged with the course id only when a bean exists, but the claim
                // page opens either way.
                if (campBean != null) {
                    LogHelper.logClick("todayCourse", "freeCourseBtn", campBean.getCourseId());
                }
                startActivityForResult(new Intent(context, ReceiveCourseActivity.class), 0);
                break;
            case R.id.refresh_btn:
                // Dialog type 3 is shown first; the reload runs only on confirm and only when this
                // fragment is hosted as a child of TodayCourseMainFragment, so anywhere else
                // confirming does nothing.
                TipsDialog.show(context, 3).setConfirmListener(new TipsDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        if (getParentFragment() != null && getParentFragment() instanceof TodayCourseMainFragment) {
                            ((TodayCourseMainFragment) (getParentFragment())).loadData();
                        }
                    }
                });
                break;
            default:
                break;
        }
    }
}
