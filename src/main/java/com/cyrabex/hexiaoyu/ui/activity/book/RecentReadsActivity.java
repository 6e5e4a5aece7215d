/*
 * Shows the user's recently read books in a three-column grid, loaded in pages of 24 from the
 * membership history endpoint. onCreate sets up the list and requests page 1. Each load-more from
 * the SmartRefreshLayout footer calls loadData(false), which advances the page before the request
 * and steps it back on failure, so the same page is requested again next time. Pull-down refresh
 * is switched off, so the refresh branch runs only for the first load.
 */
package com.cyrabex.hexiaoyu.ui.activity.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.RecentReadsBean;
import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;
import com.cyrabex.hexiaoyu.model.protocol.param.book.RecentListParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.book.RecentReadsAdapter;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.lang.reflect.Type;
import java.util.List;

public class RecentReadsActivity extends QLActivity implements OnLoadMoreListener {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * One-based number of the last requested page.
     */
    private int page = 1;
    /**
     * Also the end-of-list threshold: a load-more page with fewer items than this means there is
     * no more data.
     */
    private int pageSize = 24;

    private RecentReadsAdapter adapter;


    public static void start(Context context){
        Intent intent = new Intent(context,RecentReadsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recent_reads;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogHelper.logPageView("main_vip","recentlyRead_view");
        initViews();
        loadData(true);
    }

    private void initViews() {
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setOnLoadMoreListener(this);
        adapter = new RecentReadsAdapter(this, RecentReadsAdapter.VIEW_TYPE_LARGE);
        recyclerview.setLayoutManager(new GridLayoutManager(this,3));
        // Space left over after the two fixed dimensions, truncated to int: for example, a 1080 px
        // screen minus dimensions of 945 px and 120 px leaves 15.
        float space = (int) (ScreenUtil.getScreenWidth(this) - getResources().getDimension(R.dimen.dp_315) - getResources().getDimension(R.dimen.dp_40));
        // Half of that space, rounded (15 / 2 = 7.5 becomes 8), is passed to the decoration as the
        // spacing for 3 columns.
        recyclerview.addItemDecoration(new GridSpacingItemDecoration(3,Math.round(space/2),false));
        recyclerview.setAdapter(adapter);
    }

    private void loadData(final boolean refresh) {
        // The page changes before the request, so the params built below carry the new number.
        if (refresh){
            page = 1;
        }else {
            page++;
        }
        // The anonymous TypeToken subclass keeps the full List<RecentReadsBean> type, which
        // erasure would otherwise lose.
        Type type = new TypeToken<List<RecentReadsBean>>(){}.getType();
        HttpRequestClient.sendPostRequest("v1/membership/getHistoryByPage",new RecentListParams(new PageParams(page,pageSize)),type, new HttpRequestClient.ResultHandler<List<RecentReadsBean>>(this){
            @Override
            public void onSuccess(List<RecentReadsBean> data) {
                applyList(data);
            }

            public void applyList(List<RecentReadsBean> data) {
                if (refresh){
                    refreshLayout.finishRefresh();
                    // A refresh replaces the adapter's books, while a load-more appends to them.
                    adapter.setBooks(data);
                }else {
                    adapter.addBooks(data);
                    // For example, a last page of 10 books (fewer than 24) puts the footer into
                    // its no-more-data state, so loading more stops.
                    if (data.size() < pageSize){
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }else {
                        refreshLayout.finishLoadMore();
                    }
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // The base handler runs first; then a failed load-more undoes its increment, so a
                // retry requests the same page.
                super.onFailure(throwable);
                if (!refresh){
                    page--;
                }
            }
        });
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        refreshLayout.closeHeaderOrFooter();
        loadData(false);
    }
}
