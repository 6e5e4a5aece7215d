/*
 * Shows a screen for a task that cannot be played here, with a back button and a button that moves
 * on. newInstance puts the sort number and both task objects into the arguments, and initView
 * reads them back, sets the fonts and wires both clicks to onClick. The jump view asks the
 * inherited next listener to advance, passing this fragment's tag and the course task detail's id
 * and sort. The back view closes the whole activity.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;

public class NotSupportTaskTypeFragment extends NextFragment implements View.OnClickListener {


    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.jump_view)
    View jump_view;
    @BindView(R.id.jump_tv)
    TextView jump_tv;
    @BindView(R.id.title_tv)
    TextView title_tv;


    private int sort;
    private TaskDetaiBean taskDetail;
    /**
     * Supplies the id and sort reported to the next listener; it stays null if the fragment was
     * created without arguments.
     */
    private CourseTaskDetailPoBean courseTaskDetailPo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_not_support_task_type;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        if (getArguments() != null) {
            sort = getArguments().getInt("sort", 0);
            taskDetail = (TaskDetaiBean) getArguments().getSerializable("taskDetaiBean");
            courseTaskDetailPo = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
        }
        FontUtils.applyLanting(jump_tv);
        FontUtils.applyLanting(title_tv);
        jump_view.setOnClickListener(this);
        back_iv.setOnClickListener(this);
    }


    /**
     * The keys written here, including the capitalised "CourseTaskDetailPoBean", must match those
     * read in initView.
     */
    public static NotSupportTaskTypeFragment newInstance(TaskDetaiBean taskDetaiBean, CourseTaskDetailPoBean courseTaskDetailPoBean, int sort) {
        Bundle args = new Bundle();
        NotSupportTaskTypeFragment fragment = new NotSupportTaskTypeFragment();
        args.putInt("sort", sort);
        args.putSerializable("taskDetaiBean", taskDetaiBean);
        args.putSerializable("CourseTaskDetailPoBean", courseTaskDetailPoBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.jump_view:
                if (nextListener != null) {
                    // The sort passed on comes from the task detail object, not from the sort
                    // argument; with no listener set, the click does nothing.
                    nextListener.onNext("NotSupportTaskTypeFragment", courseTaskDetailPo.getId(), courseTaskDetailPo.getSort());
                }
                break;
            case R.id.back_iv:
                activity.finish();
                break;
            default:
                break;

        }
    }
}
