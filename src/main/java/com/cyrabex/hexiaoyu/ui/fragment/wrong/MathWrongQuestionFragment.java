/*
 * Shows a paged list of math wrong-question courses for the first camp in the list handed over
 * through the fragment arguments. newInstance puts the camp list into the arguments bundle and
 * onCreate reads it back under the same key. initView builds the list and registers with EventBus,
 * and onActivityCreated then loads page 1. loadData either resets to page 1 or moves to the next
 * page, posts a request for 20 items, and then replaces the adapter's list or appends to it. A
 * failed load-more steps the page back, and a ClosePageEvent reloads from page 1.
 */
package com.cyrabex.hexiaoyu.ui.fragment.wrong;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.event.ClosePageEvent;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.CourseWrongBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.WrongCampBean;
import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;
import com.cyrabex.hexiaoyu.model.protocol.param.homework.CourseWrongParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.homework.MathWrongListAdapter;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MathWrongQuestionFragment extends BaseFragment {

    private RefreshRecyclerView recyclerView;
    private MathWrongListAdapter adapter;

    private List<WrongCampBean.MathBean> mathBeans;

    /**
     * One-based page number. It is raised before a load-more request and lowered again if that
     * request fails, so a retry asks for the same page.
     */
    private int pageIndex = 1;

    public static MathWrongQuestionFragment newInstance(ArrayList<WrongCampBean.MathBean> list) {
        MathWrongQuestionFragment mathWrongQuestionFragment = new MathWrongQuestionFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate, or the fragment gets no camp list.
        args.putParcelableArrayList("v1/mistakes/getCamp", list);
        mathWrongQuestionFragment.setArguments(args);
        return mathWrongQuestionFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_math_wrong_question;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the fragment to come from newInstance, since the camp list only exists in these
        // arguments.
        mathBeans = getArguments().getParcelableArrayList("v1/mistakes/getCamp");
    }

    @Override
    protected void initView(Bundle savedInstanceState, View v) {
        // Paired with the unregister in onDestroyView, so ClosePageEvent reloads only arrive while
        // the view and adapter exist.
        EventBus.getDefault().register(this);
        recyclerView = v.findViewById(R.id.recyclerview);
        adapter = new MathWrongListAdapter();

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireContext()));
        // Pull-to-refresh is off. Paging happens only through load-more, and full reloads come
        // from ClosePageEvent.
        recyclerView.setRefreshEnable(false);
        recyclerView.setAdapter(adapter);
        recyclerView.setOnLoadMoreListener(refreshLayout -> onLoadMore(refreshLayout));
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadData(true);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData(false);
    }

    /**
     * With loadMore true the page moves forward silently. With false it resets to 1 and shows the
     * loading indicator first.
     */
    private void loadData(final boolean loadMore) {
        if (loadMore) {
            pageIndex++;
        } else {
            pageIndex = 1;
            showLoading();
        }

        // With no camps nothing is requested. The adapter is redrawn with whatever list it already
        // holds and the loading indicator is hidden.
        if (mathBeans.isEmpty()) {

            adapter.notifyDataSetChanged();
            hideLoading();
            return;
        }

        // 拿目前页面上的课程id
        long campId = mathBeans.get(0).getCampId();

        // 请求课程错题的相关信息
        Type listType = new TypeToken<List<CourseWrongBean>>() {
        }.getType();
        // The page size of 20 must match the full-page check in handleList.
        CourseWrongParams courseWrongParams = new CourseWrongParams(campId, "math", new PageParams(pageIndex, 20));
        HttpRequestClient.sendPostRequest("v1/mistakes/getCourse", courseWrongParams, listType, new HttpRequestClient.ResultHandler<List<CourseWrongBean>>(this) {

            @Override
            public void onSuccess(List<CourseWrongBean> result) {
                handleList(result);
            }


            public void handleList(List<CourseWrongBean> list) {
                hideLoading();

                if (loadMore) {
                    // The start position is read before addAll, so the insert notice covers only
                    // the new rows. For example, with 20 rows shown and 20 more arriving,
                    // positions 20 to 39 are inserted.
                    int posStart = adapter.getItemCount();
                    adapter.getWrongList().addAll(list);
                    adapter.notifyItemRangeInserted(posStart, list.size());
                } else {
                    adapter.setWrongList(list);
                }

                // A full page of 20 means more may follow, while a short page such as 13 ends
                // load-more. When the total is an exact multiple of 20, one extra request comes
                // back empty.
                recyclerView.setHasMore(list.size() == 20);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                hideLoading();
                if (loadMore) {
                    // Undoes the increment from the start of loadData, so the next load-more asks
                    // for the same page again.
                    pageIndex--;
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Every ClosePageEvent reloads from page 1 on the main thread, because the handler touches
     * views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeWebviewListener(ClosePageEvent messageEvent) {
        loadData(false);
    }
}
