/*
 * Shows a paged list of course tasks for the user's current camp, using the filter and sort passed
 * in the fragment arguments. initView reads the arguments, sets up the list with pull-to-refresh
 * off and load-more on, and requests page 1. loadCourses moves pageIndex before each POST, and its
 * result handlers move it back when a load-more page comes back empty or fails. A
 * RefreshCoursePageEvent only sets needRefresh. The reload waits until setUserVisibleHint reports
 * that the page is visible.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.event.RefreshCoursePageEvent;
import com.cyrabex.hexiaoyu.helper.popup.LottiePopup;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.CourseListBean;
import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;
import com.cyrabex.hexiaoyu.model.protocol.param.courseplan.CourseListParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.courseplan.ChineseCourseListAdapter;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChineseCourseListFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RefreshRecyclerView recyclerview;
    @BindView(R.id.root_view)
    View root_view;

    /**
     * Holds every page loaded so far. A refresh clears it, a load-more appends to it, and the same
     * list is handed to the adapter after each response.
     */
    List<CourseListBean.CourseTaskEntity> courseList = new ArrayList<>();
    private long sort;//排序
    /**
     * The "ALL" default matters only without arguments, because initView replaces it with the
     * argument value. It also decides whether the activity guide can appear.
     */
    private String filter = "ALL";//过滤
    private ChineseCourseListAdapter adapter;
    /**
     * One-based number of the last page requested. It always equals the page whose rows were last
     * appended, or 1 after a refresh.
     */
    private int pageIndex = 1;

    /**
     * Stores filter and sort in the arguments Bundle rather than in fields, so they survive the
     * fragment being recreated by the system.
     */
    public static ChineseCourseListFragment newInstance(String filter, long sort) {
        ChineseCourseListFragment fragment = new ChineseCourseListFragment();
        Bundle args = new Bundle();
        args.putString("filter", filter);
        args.putLong("sort", sort);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View contentView) {
        // Registration must come before any event can arrive. It is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);

        if (getArguments() != null) {
            sort = getArguments().getLong("sort", 0);
            filter = getArguments().getString("filter");
        }

        adapter = new ChineseCourseListAdapter(activity);
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        recyclerview.setAdapter(adapter);
        // Pull-to-refresh is off, so full reloads come only from initView and from a pending
        // RefreshCoursePageEvent when the page becomes visible.
        recyclerview.setRefreshEnable(false);
        // 取消默认刷新动画
        recyclerview.getRecyclerView().setItemAnimator(null);
        setupLoadMore();

        loadCourses(true);
    }

    private void setupLoadMore() {
        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // load more
                loadCourses(false);
            }
        });
    }

    /**
     * Example: a refresh sets page 1, then each load-more goes to 2 and then 3. If page 3 is empty
     * or the request fails, pageIndex drops back to 2, so the next scroll asks for 3 again.
     */
    private void loadCourses(final boolean refresh) {
        if (refresh) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        showLoading();

        Long campId = UserManager.getInstance().getCampId();
        // The page size of 20 must stay in step with the hasMore test below.
        HttpRequestClient.sendPostRequest("v1/childCamp/getUserCourseList", new CourseListParams(campId, filter, sort, new PageParams(pageIndex, 20)),
                CourseListBean.class, new HttpRequestClient.ResultHandler(this) {

                    @Override
                    public void onSuccess(Object response) {
                        handleResult((CourseListBean) response);
                    }

                    public void handleResult(CourseListBean rspData) {
                        // The guide is tied only to the "ALL" tab, and it is shown only when the
                        // server's test activity type is "L4_6".
                        if (TextUtils.equals(filter, "ALL")) {
                            showActivityGuide(TextUtils.equals(rspData.getTestActivityType(), "L4_6"));
                        }

                        hideLoading();
                        showContent();

                        if (refresh) {
                            courseList.clear();
                        } else {
                            // An empty load-more page adds nothing, so the counter returns to the
                            // last page that had rows.
                            if (rspData.getCourseEntityList().size() == 0) {
                                pageIndex = pageIndex - 1;
                            }
                        }

                        courseList.addAll(rspData.getCourseEntityList());
                        adapter.setCourses(courseList);

                        // Fewer than 20 rows means the last page: 7 rows turns load-more off,
                        // while 20 rows keeps it on. A final full page therefore costs one extra
                        // empty request, and that request then turns it off.
                        recyclerview.setHasMore(rspData.getCourseEntityList().size() < 20 ? false : true);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        hideLoading();
                        // A failed refresh leaves pageIndex at 1 and keeps whatever list was
                        // already shown.
                        if (!refresh) {
                            pageIndex = pageIndex - 1;
                        }
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void showActivityGuide(boolean show) {
        if (show) {
            // The preference key includes the camp id and defaults to true, and the flag is
            // cleared before the popup opens, so each camp sees the guide at most once. It only
            // appears while the fragment is resumed.
            if (isResumed() && PreferenceHelper.getInstance(activity).getBoolean(PreferenceHelper.showActivityCacheKey + UserManager.getInstance().getCampId(), true)) {
                PreferenceHelper.getInstance(activity).putBoolean(PreferenceHelper.showActivityCacheKey + UserManager.getInstance().getCampId(), false);
                new LottiePopup(activity, root_view)
                        .show("audio/activity_guide.mp3", "lottie/activity_guide.json");
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 收到刷新事件后，页面可见时重新加载
     */
    private boolean needRefresh = false;

    /**
     * Only marks the list stale. An event that arrives while the page is already visible waits
     * until the page is shown again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventListener(RefreshCoursePageEvent wrapper) {
        Log.i("RefreshCoursePageEvent", "getUserCourseList ");
        needRefresh = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is cleared before reloading, so repeated visibility changes trigger one reload
        // per event batch.
        if (isVisibleToUser && needRefresh) {
            needRefresh = false;
            loadCourses(true);
        }
    }

}
