/*
 * Shows a paged list of system messages fetched from the server, 20 per page, with pull-to-refresh
 * turned off so only load-more can ask for data. initView attaches the adapter and load-more
 * listener and then requests the first page. Each scroll to the end requests the next page, and
 * reload() starts again from page 1. The page counter and the messages list carry state between
 * these requests, and after each successful response the whole accumulated list is handed to the
 * adapter.
 */
package com.cyrabex.hexiaoyu.ui.fragment.message;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.SysMsgBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.SysMsgVoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;
import com.cyrabex.hexiaoyu.model.protocol.param.message.GetSysMsgParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.message.SystemMsgListAdapter;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class SystemMessageFragment extends BaseFragment {

    @BindView(R.id.recyclerview)
    RefreshRecyclerView refreshRecyclerView;

    private SystemMsgListAdapter adapter;
    /**
     * Starts at 0, but initView calls loadData(true) before any request, which sets it to 1, so
     * the page numbers sent are 1-based.
     */
    private int page = 0;
    /**
     * Holds every item received since the last successful refresh; each successful response passes
     * this same list object to adapter.setReports.
     */
    private List<SysMsgVoBean> messages = new ArrayList<>();

    public static SystemMessageFragment newInstance() {
        SystemMessageFragment fragment = new SystemMessageFragment();
        Bundle b = new Bundle();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {
        // The adapter and listener must be attached before loadData, because its success callback
        // calls adapter.setReports and refreshRecyclerView.setHasMore.
        initAdapter();
        initLoadMore();
        loadData(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_system_message_list;
    }

    private void initAdapter() {
        adapter = new SystemMsgListAdapter(context);
        refreshRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        refreshRecyclerView.setAdapter(adapter);
        refreshRecyclerView.setRefreshEnable(false);
        // With no item animator, each change to the adapter's data is drawn without RecyclerView's
        // default item animations.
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
     * Refresh sets page to 1 and replaces the list on success; otherwise the next page is
     * requested and appended. page moves before the request is sent and steps back if a
     * load-more fails.
     */
    private void loadData(final boolean refresh) {
        if (refresh) {
            page = 1;
        } else {
            page++;
        }

        showLoading();

        // Page size is fixed at 20; after the first load, three load-mores send pages 2, 3 and 4
        // in turn.
        GetSysMsgParams getSysMsgParams = new GetSysMsgParams(new PageParams(page, 20));
        String url = "v1/childCamp/getSysMsg";
        HttpRequestClient.sendPostRequest(url, getSysMsgParams, SysMsgBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object resultBean) {
                SysMsgBean bean = (SysMsgBean) resultBean;
                hideLoading();
                // With no msgVo in the response, only the loading indicator is hidden; the list,
                // page and has-more flag keep their previous values.
                if (bean.getMsgVo() == null) {
                    return;
                }
                List<SysMsgVoBean> msgVoList = bean.getMsgVo().getMsgVoList();
                int total = bean.getMsgVo().getTotal();

                // The old items are cleared only once the response has arrived, so they stay on
                // screen while a refresh is in flight.
                if (refresh) {
                    messages.clear();
                }
                if (msgVoList != null) {
                    messages.addAll(msgVoList);
                }

                // Example: total 45; after pages 1 and 2 the list holds 40, and 40 < 45, so more
                // can load; page 3 adds 5, 45 is not below 45, so load-more stops. An empty list
                // always gives false, even when total is positive.
                if (messages.size() < total && messages.size() > 0) {
                    refreshRecyclerView.setHasMore(true);
                } else {
                    refreshRecyclerView.setHasMore(false);
                }
                adapter.setReports(messages);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);

                hideLoading();
                if (!refresh) {
                    page--;
                }
                // The list is unchanged on failure; the adapter is told to redraw from the data it
                // already has.
                adapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * For callers outside this fragment: requests page 1, and the accumulated messages are
     * replaced only when that request succeeds.
     */
    public void reload() {
        loadData(true);
    }

}
