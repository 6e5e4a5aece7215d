/*
 * Shows a paged list of the user's course tasks for one filter and sort value, twenty rows per
 * page. initView reads the arguments, wires the adapter and load-more listener, then loads page
 * one. Scrolling to the end loads the next page, and a RefreshCoursePageEvent reloads from page
 * one. pageIndex and courseTaskList are shared between requests: a refresh resets both, while a
 * load-more advances the page and steps it back if the request fails or comes back empty.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.event.RefreshCoursePageEvent;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.CourseListBean;
import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;
import com.cyrabex.hexiaoyu.model.protocol.param.courseplan.CourseListParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.courseplan.CourseListAdapter;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CourseListFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RefreshRecyclerView recyclerview;
    /**
     * Holds the rows gathered across pages; only a successful refresh clears it, and it is handed
     * whole to the adapter after every success.
     */
    List<CourseListBean.CourseTaskEntity> courseTaskList = new ArrayList<>();

    private String filter ="ALL";
    private long sort;
    /**
     * 1-based number of the page last requested; each request asks for a fixed page size of 20.
     */
    private int pageIndex = 1;

    private CourseListAdapter adapter;

    /**
     * The arguments are read back in initView under the same "filter" and "sort" keys.
     */
    public static CourseListFragment newInstance(String filter, long sort) {
        CourseListFragment fragment = new CourseListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("filter", filter);
        bundle.putLong("sort", sort);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // Registered here and unregistered in onDestroy, so a RefreshCoursePageEvent can trigger a
        // reload for as long as the fragment exists.
        EventBus.getDefault().register(this);
        if (getArguments() != null) {
            sort = getArguments().getLong("sort", 0);
            filter = getArguments().getString("filter");
        }

        adapter = new CourseListAdapter(activity);
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        recyclerview.setAdapter(adapter);
        // Pull-to-refresh is turned off, so page one is reloaded only by initView and by the
        // event.
        recyclerview.setRefreshEnable(false);
        recyclerview.getRecyclerView().setItemAnimator(null);

        setupLoadMore();

        loadData(true);
    }

    private void setupLoadMore() {

        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
    }

    /**
     * @param isRefresh 刷新或者加载更多true：刷新
     */
    private void loadData(final boolean isRefresh) {
        if (isRefresh) {
            pageIndex = 1;
        } else {
            // Advanced before the request is sent; the success and failure handlers step it back
            // when this page yields nothing.
            pageIndex++;
        }
        showLoading();
        Long childId = UserManager.getInstance().getCampId();
        CourseListParams courseListParams = new CourseListParams(childId, filter, sort, new PageParams(pageIndex, 20));
        HttpRequestClient.sendPostRequest("v1/childCamp/getUserCourseList", courseListParams,
                CourseListBean.class, new HttpRequestClient.ResultHandler<CourseListBean>(this) {
                    @Override
                    public void onSuccess(CourseListBean courseListBean) {
                        CourseListFragment.this.hideLoading();
                        CourseListFragment.this.showContent();
                        if (isRefresh) {
                            courseTaskList.clear();
                        } else {
                            // An empty load-more page steps pageIndex back, so the next scroll
                            // asks for the same page again. For example, an empty page 4 leaves
                            // pageIndex at 3.
                            if (courseListBean.getCourseEntityList().size() == 0) {
                                pageIndex = pageIndex - 1;
                            }
                        }
                        courseTaskList.addAll(courseListBean.getCourseEntityList());
                        adapter.setCourseTasks(courseTaskList);
                        // A full page keeps load-more on and a short one turns it off: 20 rows
                        // gives true, 7 rows gives false.
                        recyclerview.setHasMore(courseListBean.getCourseEntityList().size() >= 20);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        if (!isRefresh) {
                            pageIndex = pageIndex - 1;
                        }
                        CourseListFragment.this.hideLoading();
                        // Nothing was added, so this only redraws the rows already held.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the reload may touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventListener(RefreshCoursePageEvent event) {
        loadData(true);
    }
}
