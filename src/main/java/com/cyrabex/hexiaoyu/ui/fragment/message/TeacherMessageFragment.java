/*
 * Shows a paged list of brevity comment reports, 20 per page, with refresh turned off and only
 * load-more enabled; the class is marked deprecated. initView attaches the adapter and load-more
 * listener, then requests page 1; each load-more requests the next page. The page counter and the
 * comments list carry state across requests, and every successful response passes the whole list
 * plus the server's total to the adapter.
 */
package com.cyrabex.hexiaoyu.ui.fragment.message;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.CommentBrevityBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.CommentsBrevityBean;
import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;
import com.cyrabex.hexiaoyu.model.protocol.param.message.CommentsBrevityParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.message.TeacherMsgListAdapter;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class TeacherMessageFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RefreshRecyclerView refreshRecyclerView;

    /**
     * Accumulates every report received since the last refresh; the same list object is handed to
     * adapter.setReports each time.
     */
    List<CommentBrevityBean> comments = new ArrayList<>();
    private TeacherMsgListAdapter adapter;
    /**
     * Starts at 0, but the first loadData(true) sets it to 1 before any request, so sent page
     * numbers are 1-based.
     */
    private int page = 0;

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // The adapter and listener have to exist before loadData, since its callbacks use both
        // adapter and refreshRecyclerView.
        initAdapter();
        initLoadMore();
        loadData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homework_message_list;
    }


    private void initAdapter() {
        adapter = new TeacherMsgListAdapter(context);
        refreshRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setRefreshEnable(false);
        // Dropping the item animator makes data changes redraw without RecyclerView's default item
        // animations.
        refreshRecyclerView.getRecyclerView().setItemAnimator(null);
    }

    private void initLoadMore() {
        refreshRecyclerView.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadData(false);
            }
        });
    }

    /**
     * Refresh sets page to 1 and replaces the list; otherwise the next page is appended. page
     * moves before the request, and a failed load-more moves it back.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }

        showLoading();

        String url = "v1/commentReport/getBrevityReportList";
        // Every request carries the fixed string "deep" together with the current page and a page
        // size of 20.
        HttpRequestClient.sendPostRequest(url, new CommentsBrevityParams("deep", new PageParams(page, 20)), CommentsBrevityBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object resultBean) {
                CommentsBrevityBean bean = (CommentsBrevityBean) resultBean;
                hideLoading();
                // The list and total come straight from the top-level response bean; a null list
                // adds nothing but still runs the has-more check and adapter update.
                List<CommentBrevityBean> commentBrevityVoList = bean.getCommentBrevityVoList();
                int total = bean.getTotal();

                // Clearing happens only after the response arrives, so old reports stay visible
                // during a refresh.
                if (refresh) {
                    comments.clear();
                }

                if (commentBrevityVoList != null) {
                    comments.addAll(commentBrevityVoList);
                }

                // Example: total 25; page 1 gives 20 items, 20 < 25, so more is allowed; page 2
                // adds 5, 25 is not below 25, so load-more stops. An empty list gives false
                // whatever total says.
                if (comments.size() < total && comments.size() > 0) {
                    refreshRecyclerView.setHasMore(true);
                } else {
                    refreshRecyclerView.setHasMore(false);
                }
                adapter.setReports(comments);
                // setViewMode gets the server's total, not the number of items loaded; with total
                // 25 and one page loaded it still receives 25.
                adapter.setViewMode(total);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);

                hideLoading();
                if (!refresh) {
                    page--;
                }
                // The list is left as it was; the adapter only redraws from its current data.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
