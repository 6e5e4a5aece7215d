/*
 * Shows the evaluations for one subject passed in through newInstance. onCreate reads the subject
 * and logs a page view. initView registers on the EventBus and attaches an adapter whose item
 * clicks come back to onItemClick. Every onResume posts the subject to the list endpoint. A null,
 * empty or failed reply shows the same placeholder inside the root FrameLayout; any other reply is
 * handed to the adapter.
 */
package com.cyrabex.hexiaoyu.ui.activity.evaluation;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.event.ClosePageEvent;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.model.protocol.bean.evaluation.EvaluationListBean;
import com.cyrabex.hexiaoyu.model.protocol.param.evaluation.EvaluationListParam;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.EvaluationListAdapter;

import java.lang.reflect.Type;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 测评列表页面
 */
public class EvaluationFragment extends BaseFragment implements EvaluationListAdapter.ItemClickListener {

    private String subject;
    private RecyclerView recyclerView;
    private EvaluationListAdapter adapter;
    private FrameLayout rootView;

    public static EvaluationFragment newInstance(String subject) {
        EvaluationFragment fragment = new EvaluationFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is read without a null check, so the fragment has to be created through
        // newInstance.
        subject = getArguments().getString("subject");
        // Any subject other than "chinese", null included, is logged as the maths assessment view.
        LogHelper.logPageView("evaulationCenter", TextUtils.equals(subject, "chinese") ? "chineseAssessment_view" : "mathAssessment_view");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_evaluation;
    }

    @Override
    protected void initView(Bundle arguments, View rootView) {
        Log.d("EvaluationFragment", "onViewInit");
        // Registered here and unregistered in onDestroyView, so the subscription follows the
        // view's lifetime rather than the fragment's.
        EventBus.getDefault().register(this);
        recyclerView = rootView.findViewById(R.id.recyclerview);
        // The field shadows the parameter name; this FrameLayout is the container later passed to
        // showEmptyWithAction.
        this.rootView = rootView.findViewById(R.id.root_view);
        adapter = new EvaluationListAdapter(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        Log.d("EvaluationFragment", "onResume");
        super.onResume();
        // The fetch runs after super.onResume, so the list is requested again each time the
        // fragment returns to the foreground, not only once.
        loadEvaluations();
    }

    /**
     * 加载测评列表
     */
    private void loadEvaluations() {
        EvaluationListParam param = new EvaluationListParam(subject);
        showLoading();
        // The anonymous TypeToken subclass keeps the generic List<EvaluationListBean> type, so the
        // reply can be deserialized into a list before the cast in onSuccess.
        Type type = new TypeToken<List<EvaluationListBean>>() {
        }.getType();
        HttpRequestClient.sendPostRequest("v1/evaluation/findEvaluationBySubject", param, type, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                handleResult((List<EvaluationListBean>) result);
            }

            private void handleResult(List<EvaluationListBean> result) {
                hideLoading();
                hideRefresh();
                // Both a null and an empty list show the placeholder, and the adapter's earlier
                // content is not cleared.
                if (result == null || result.size() == 0) {
                    showEmptyWithAction((ViewGroup) rootView, R.mipmap.xxhdpi_pic_nothing_2, "测评正在加速送达中\n敬请期待", null, null);
                } else {
                    adapter.submitList(result);
                }
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                hideLoading();
                hideRefresh();
                showEmptyWithAction((ViewGroup) rootView, R.mipmap.xxhdpi_pic_nothing_2, "测评正在加速送达中\n敬请期待", null, null);
            }
        });
    }

    @Override
    public void onItemClick(EvaluationListBean bean) {
        // Only an isLock value of exactly "Y" opens the detail page with the bean's id, app name,
        // code and subject. Any other value, null included, shows the bean's message as a toast.
        // The click is logged in both cases.
        if (TextUtils.equals("Y", bean.isLock())) {
            EvaluationDetailActivity.start(requireContext(), bean.getId(), bean.getAppName(), bean.getCode(), bean.getSubject());
        } else {
            ToastUtils.show(bean.getMessage());
        }
        LogHelper.logClick("evaulationCenter", "click_assessmentType", bean.getSubject(), bean.isLock());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCloseEvent(ClosePageEvent e) {
        // A ClosePageEvent refetches the list, in addition to the reload done in onResume.
        loadEvaluations();
    }
}
