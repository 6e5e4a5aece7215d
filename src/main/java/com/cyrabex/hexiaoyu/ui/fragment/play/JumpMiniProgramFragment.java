/*
 * Shows a page that offers to open a mini program for one course task, or to leave. newInstance
 * packs the task detail and its index into the arguments, and initView reads them back, sets fonts
 * and makes this fragment the click handler for cancel, back and the jump area. onClick closes the
 * activity on cancel or back. On jump it builds a query URL from the configured base address plus
 * the task's ids and index, opens it, and then closes the activity.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.MiniProgramHelper;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.manager.ConfigManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;

public class JumpMiniProgramFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Index of the task, read from the "sort" argument; it is 0 when the key is absent.
     */
    private int taskIndex;
    private TaskDetaiBean taskDetail;

    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.cancel_tv)
    TextView cancel_tv;
    @BindView(R.id.jump_view)
    View jump_view;
    @BindView(R.id.jump_tv)
    TextView jump_tv;
    @BindView(R.id.title_tv)
    TextView title_tv;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_jump_mini_program;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        // Without arguments both fields keep their defaults (0 and null); newInstance always
        // writes both keys.
        if (getArguments() != null) {
            taskIndex = getArguments().getInt("sort", 0);
            taskDetail = (TaskDetaiBean) getArguments().getSerializable("taskDetaiBean");
        }
        FontUtils.setFont(jump_tv);
        FontUtils.setFont(cancel_tv);
        FontUtils.setFont(title_tv);
        cancel_tv.setOnClickListener(this);
        jump_view.setOnClickListener(this);
        back_iv.setOnClickListener(this);
    }

    /**
     * The keys written here, "sort" and "taskDetaiBean", must match the ones read in initView.
     */
    public static JumpMiniProgramFragment newInstance(TaskDetaiBean taskDetaiBean, int sort) {
        JumpMiniProgramFragment fragment = new JumpMiniProgramFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("sort", sort);
        bundle.putSerializable("taskDetaiBean", taskDetaiBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_tv:
            // Cancel and back share one path: both only finish the host activity.
            case R.id.back_iv:
                activity.finish();
                break;
            case R.id.jump_view:
                // Example: campId 3, courseId 7, courseTaskId 42 and index 2 give base +
                // "?campId=3&courseId=7&courseTaskId=42&taskIndex=2"; the values are concatenated
                // as they are, with no URL encoding.
                String url = ConfigManager.getInstance().getConfig().getAPP_JUMP_WEAPP_MODULE_URL() + "?campId=" +
                        taskDetail.getCampId() + "&courseId=" + taskDetail.getCourseId() + "&courseTaskId=" + taskDetail.getCourseTaskId() + "&taskIndex=" + taskIndex;
                MiniProgramHelper.openMiniProgram(activity, url);
                // The activity is finished right after openMiniProgram returns.
                activity.finish();
                break;
            default:
                break;
        }
    }
}
