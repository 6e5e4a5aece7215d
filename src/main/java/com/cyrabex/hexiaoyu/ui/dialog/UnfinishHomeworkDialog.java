/*
 * Shows a full-screen translucent dialog that lists the courses with unfinished homework. The
 * homework bean arrives in the fragment arguments under "unFinishHomeworkBean". It is read in
 * onViewCreated after the list and adapter are built, and its course list is then handed to the
 * adapter. Tapping any list item or the close icon dismisses the dialog.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.UnFinishHomeworkBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.homework.UnfinishHomeworkAdapter;
import com.cyrabex.hexiaoyu.util.FontUtils;

public class UnfinishHomeworkDialog extends DialogFragment {

    private QLActivity activity;
    private RecyclerView recyclerView;
    private UnfinishHomeworkAdapter adapter;
    private UnFinishHomeworkBean homeworkBean;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
        // Cached here because onViewCreated uses it as the context for the layout manager and
        // adapter; the cast requires the host to be a QLActivity.
        activity = (QLActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_unfinish_homework, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments, homeworkBean stays null and bindHomeworkList sets no courses.
        if (getArguments() != null){
            homeworkBean = (UnFinishHomeworkBean) getArguments().getSerializable("unFinishHomeworkBean");
        }

        recyclerView = view.findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        adapter = new UnfinishHomeworkAdapter(activity);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new UnfinishHomeworkAdapter.UnfinishHomeworkItemClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        TextView titleTv = view.findViewById(R.id.title_tv);
        FontUtils.applyLanting(titleTv);

        view.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Runs last so the adapter already exists when the courses are passed in.
        bindHomeworkList();
    }

    private void bindHomeworkList(){
        // When no bean was supplied, setCourses is never called.
        if (homeworkBean == null){
            return;
        }
        adapter.setCourses(homeworkBean.getUnfinishedHomeworkCourseVos());
    }

}
