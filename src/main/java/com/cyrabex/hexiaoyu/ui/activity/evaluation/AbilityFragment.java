/*
 * Fragment that loads and lists the courseware for one evaluation. Its arguments (id, code,
 * subject) are read in onCreate. initView registers with EventBus, builds the adapter and starts
 * the first load. onDestroyView unregisters, so events are handled only while the view exists.
 * Each load is one POST whose result either feeds the adapter or switches it to empty mode.
 */
package com.cyrabex.hexiaoyu.ui.activity.evaluation;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.event.ClosePageEvent;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.model.protocol.bean.evaluation.CoursewareRspList;
import com.cyrabex.hexiaoyu.model.protocol.bean.evaluation.EvaluationDetailBean;
import com.cyrabex.hexiaoyu.model.protocol.param.evaluation.EvaluationDetailParam;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.EvaluationDetailListAdapter;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Ability evaluation
 */
public class AbilityFragment extends BaseFragment {

    private long evaluationId;
    private String evaluationCode;
    private String subject;
    private EvaluationDetailListAdapter adapter;
    private RecyclerView recyclerView;

    public static AbilityFragment newInstance(long evaluationId, String evaluationCode, String subject) {
        AbilityFragment fragment = new AbilityFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("evaluationId", evaluationId);
        bundle.putString("evaluationCode", evaluationCode);
        bundle.putString("subject", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment is built through newInstance; a plain
        // constructor would make these reads throw.
        evaluationId = getArguments().getLong("evaluationId", 0);
        evaluationCode = getArguments().getString("evaluationCode");
        subject = getArguments().getString("subject");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_ability;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        // Paired with the unregister in onDestroyView; registering again without that call would
        // make EventBus throw for a duplicate subscriber.
        EventBus.getDefault().register(this);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        // evaluationCode and subject are fixed for the adapter's lifetime, because arguments never
        // change after creation.
        adapter = new EvaluationDetailListAdapter(evaluationCode);
        adapter.setSubject(subject);
        recyclerView.setAdapter(adapter);
        loadDetail();
    }

    private void loadDetail() {
        // Every load, including those started by events, shows the loading view again.
        showLoading();
        // The request sends only evaluationId; the response is parsed into EvaluationDetailBean.
        HttpRequestClient.sendPostRequest("v1/evaluation/findCoursewareByTypeId", new EvaluationDetailParam(evaluationId), EvaluationDetailBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object obj) {
                handleDetail((EvaluationDetailBean) obj);
            }

            public void handleDetail(EvaluationDetailBean bean) {
                AbilityFragment.this.hideLoading();
                List<CoursewareRspList> coursewareList = bean.getCoursewareList();
                // Both a null list and an empty list switch the adapter to empty mode instead of
                // submitting anything.
                if (coursewareList == null || coursewareList.size() == 0) {
                    adapter.setEmptyMode(true);
                } else {
                    adapter.submitList(bean.getCoursewareList());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                AbilityFragment.this.hideLoading();
                // Any failure also shows empty mode, with no retry view. The next ClosePageEvent
                // reloads.
                adapter.setEmptyMode(true);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering after the view is gone stops later events from reaching an adapter whose
        // RecyclerView has been destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread because the handler touches the dialog and adapter. Every
     * ClosePageEvent triggers a fresh request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(ClosePageEvent closeEvent) {
        loadDetail();
    }

}
