/*
 * Shows a not-yet-started course as its title, a day count and a start date, all set once in
 * initView from the bean that newInstance stored under the key "bean".
 */
package com.cyrabex.hexiaoyu.ui.fragment.todaycourse;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.RecommendCampBean;

/**
 * 今日课程未开始
 */

public class CourseUnstartFragment extends BaseFragment {

    private RecommendCampBean campBean;

    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.status_tv)
    TextView status_tv;
    @BindView(R.id.day_tv)
    TextView day_tv;
    @BindView(R.id.date_tv)
    TextView date_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_unstart;
    }

    public static CourseUnstartFragment newInstance(RecommendCampBean campBean) {
        CourseUnstartFragment f = new CourseUnstartFragment();
        Bundle args = new Bundle();
        args.putSerializable("bean", campBean);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View v) {
        // The font is applied before the bean is read, so day_tv keeps it even when no bean was
        // passed.
        FontUtils.applyFont(day_tv);

        campBean = (RecommendCampBean) getArguments().getSerializable("bean");
        if (campBean != null) {
            name_tv.setText(campBean.getTitle());
            // The day count is followed by a unit character wrapped in five nested small tags,
            // each shrinking it further relative to the number.
            day_tv.setText(Html.fromHtml(campBean.getDays() + "<small><small><small><small><small>天</small></small></small></small></small>"));

            // Without a start time the date view keeps whatever text the layout gives it.
            if (campBean.getStartTime() != null) {
                date_tv.setText(DateUtils.format(campBean.getStartTime(), "yyyy年MM月dd日") + "开课");
            }
        }

    }
}
