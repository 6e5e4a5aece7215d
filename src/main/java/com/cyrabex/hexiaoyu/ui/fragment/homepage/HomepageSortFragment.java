/*
 * Shows one subject's topic list on the home page. newInstance stores the subject in the
 * arguments, and initView reads it (default "chinese") and gives the adapter the shared topicItems
 * list. onTabSelected calls loadData and logs analytics for the tab. loadData posts the subject to
 * the server, keeps the response in topicBean and flattens it through bindTopics into title rows,
 * each followed by its child rows. A loading flag drops overlapping requests, and an EventBus
 * subscriber registered in initView reloads the list when a "command_pay_by_wx" event arrives.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.data.HomepageData;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.SubjectTopicBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.SubjectTopicChildBean;
import com.cyrabex.hexiaoyu.model.protocol.param.main.SubjectTopiclistParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.homework.HomepageAdapter;
import com.cyrabex.hexiaoyu.wrapper.data.TitleSummaryHolder;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomepageSortFragment extends BaseFragment {
    @BindView(R.id.root_view)
    ViewGroup root_view;
    @BindView(R.id.recyclerview)
    RefreshRecyclerView recyclerview;

    private String subject;
    private HomepageAdapter adapter;
    /**
     * The adapter holds this same list instance, so bindTopics edits it in place and then notifies
     * instead of assigning a new list.
     */
    private List<HomepageData> topicItems = new ArrayList<>();

    /**
     * Last successful response; it stays null until the first success, and that null is what makes
     * loadData show the loading overlay.
     */
    private SubjectTopicBean topicBean;
    /**
     * Set while a request is in flight and reset in both onSuccess and onFailure, so any call made
     * during a request is ignored.
     */
    private boolean loading;

    /**
     * The subject travels in the arguments Bundle, which Android restores when it recreates the
     * fragment, so it is not lost the way a constructor parameter would be.
     */
    public static HomepageSortFragment newInstance(String subject) {
        HomepageSortFragment fragment = new HomepageSortFragment();
        Bundle bundle = new Bundle();
        bundle.putString("subject", subject);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_sort;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        initRecyclerView();

        EventBus.getDefault().register(this);
    }

    private void initRecyclerView() {
        if (getArguments() != null) {
            // A missing key yields "chinese". With no arguments at all, subject stays null, and
            // the adapter below then gets "math_tab" because TextUtils.equals(null, "chinese") is
            // false.
            subject = getArguments().getString("subject", "chinese");
        }
        Log.d("HomepageSortFragment", "initView: " + subject);

        adapter = new HomepageAdapter(activity, topicItems, TextUtils.equals(subject, "chinese") ? "chinese_tab" : "math_tab");

        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        recyclerview.setAdapter(adapter);

        // Pull-to-refresh is off, so the list reloads only through onTabSelected or the pay event.
        recyclerview.setRefreshEnable(false);
    }

    /**
     * Lazy to load
     */
    public void onTabSelected() {
        // Data loads when the tab is selected, not in initView. A subject other than "chinese" or
        // "math" still loads but logs no analytics.
        loadData();
        if (TextUtils.equals("chinese", subject)) {
            LogHelper.logPageViewWithRegion("main_home", "chinese_tab");
            LogHelper.logClick("main_home", "chinese_tab");
        } else if (TextUtils.equals("math", subject)) {
            LogHelper.logPageViewWithRegion("main_home", "math_tab");
            LogHelper.logClick("main_home", "math_tab");
        }
    }

    private void loadData() {
        // Logged-out users send no request, and the list keeps whatever it showed before.
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        if (loading) {
            return;
        }

        Log.d("HomepageSortFragment", "loadData:" + subject);
        loading = true;

        // The overlay shows only on the first load; later reloads keep the old rows visible until
        // bindTopics replaces them.
        if (topicBean == null) {
            showLoading(root_view);
        }
        HttpRequestClient.sendPostRequest("v1/common/subjectTopiclist",
                new SubjectTopiclistParams(subject),
                SubjectTopicBean.class,
                new HttpRequestClient.ResultHandler<SubjectTopicBean>(this) {
                    @Override
                    public void onSuccess(SubjectTopicBean subjectTopicBean) {
                        topicBean = subjectTopicBean;
                        bindTopics(subjectTopicBean);

                        hideLoading();
                        loading = false;
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        hideLoading();
                        loading = false;
                    }
                });
    }

    private void bindTopics(SubjectTopicBean topicBean) {
        // Clearing first keeps repeated loads from duplicating rows.
        topicItems.clear();

        List<SubjectTopicBean.TopicsBean> topics = topicBean.getTopics();
        // Example: a group titled "A" with two children adds three rows: title A, child 1, child
        // 2. A group whose child list is null or empty, or whose type is "3", adds no rows, not
        // even its title.
        for (SubjectTopicBean.TopicsBean topicsBean : topics) {
            List<SubjectTopicChildBean> topicChildBeans = topicsBean.getTopics();
            if (topicChildBeans != null && topicChildBeans.size() != 0) {
                if (TextUtils.equals(topicsBean.getType(), "3")) {
                    continue;
                }
                HomepageData titleData = new HomepageData(HomepageData.vh_item_title);
                titleData.setTitle(topicsBean.getTitle());
                topicItems.add(titleData);

                for (SubjectTopicChildBean childBean : topicChildBeans) {
                    HomepageData itemData = new HomepageData(HomepageData.vh_item);
                    itemData.setTopicChildBean(childBean);
                    topicItems.add(itemData);
                }
            }

        }

        // The whole list is redrawn because every row may have changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * MAIN delivery runs the handler on the UI thread, so loadData can show the overlay and touch
     * the adapter directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPlayEvent(TitleSummaryHolder holder) {
        String title = holder.getTitle();
        // Only "command_pay_by_wx" triggers a reload; "cancel_pay", "pay_fail" and any other title
        // are ignored.
        switch (title) {
            case "command_pay_by_wx":
                loadData();
                break;
            case "cancel_pay":
            case "pay_fail":
                break;
        }
    }
}
