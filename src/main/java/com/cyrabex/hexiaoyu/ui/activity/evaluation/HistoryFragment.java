/*
 * Lists the user's past evaluation coursewares for one subject given through newInstance. onCreate
 * reads the subject and logs a page view. initView attaches a detail adapter built with an empty
 * code, registers on the EventBus and requests the history. A ClosePageEvent requests the history
 * again. A null or empty reply shows a text placeholder in the root FrameLayout, while a failure
 * only hides the loading and refresh indicators.
 */
package com.cyrabex.hexiaoyu.ui.activity.evaluation;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.event.ClosePageEvent;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.model.protocol.bean.evaluation.CoursewareRspList;
import com.cyrabex.hexiaoyu.model.protocol.param.evaluation.EvaluationListParam;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.EvaluationDetailListAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 历史测评记录
 */
public class HistoryFragment extends BaseFragment {

    private String subject;
    private RecyclerView recyclerView;

    private EvaluationDetailListAdapter adapter;
    private FrameLayout rootView;

    public static HistoryFragment newInstance(String subject) {
        HistoryFragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is not null-checked, so the fragment must be built through newInstance.
        subject = getArguments().getString("subject");
        // Any subject besides "chinese", null included, logs the maths record view.
        LogHelper.logPageView("evaulationCenter", TextUtils.equals("chinese", subject) ? "chineseAssessmentRecord_view" : "mathAssessmentRecord_view");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluation;
    }

    @Override
    protected void initView(Bundle arguments, View rootView) {
        recyclerView = rootView.findViewById(R.id.recyclerview);
        this.rootView = rootView.findViewById(R.id.root_view);
        // Unlike FormalFragment, which passes the evaluation's code, this adapter gets an empty
        // code.
        adapter = new EvaluationDetailListAdapter("");
        // Registration comes before the first load and is undone in onDestroyView, which matches
        // the view's lifetime.
        EventBus.getDefault().register(this);
        recyclerView.setAdapter(adapter);
        // History loads only when the view is created and on ClosePageEvent, not on every resume.
        loadHistory();
    }

    /**
     * 加载历史记录
     */
    private void loadHistory() {
        showLoading();
        // The TypeToken subclass keeps the generic type, so the reply deserializes to
        // List<CoursewareRspList> before the cast in onSuccess.
        Type type = new TypeToken<List<CoursewareRspList>>() {
        }.getType();
        HttpRequestClient.sendPostRequest("v1/evaluation/getUserEvaluationList", new EvaluationListParam(subject), type, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((List<CoursewareRspList>) result);
            }

            public void handleResult(List<CoursewareRspList> result) {
                HistoryFragment.this.hideLoading();
                HistoryFragment.this.hideRefresh();
                // Null and empty replies both show the placeholder, and a list already in the
                // adapter is not cleared.
                if (result == null || result.size() == 0) {
                    showEmpty((ViewGroup) rootView, "暂无测评记录");
                } else {
                    adapter.submitList(result);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                // Unlike an empty reply, a failure shows no placeholder, so the list keeps
                // whatever it already holds.
                super.onFailure(error);
                hideLoading();
                hideRefresh();
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(ClosePageEvent e) {
        loadHistory();
    }
}
