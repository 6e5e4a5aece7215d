/*
 * Shows a paged list of composition submission records for one camp, whose id arrives as an intent
 * extra. onCreate reads the id, sets up the adapter and the load-more listener, and starts the
 * first load. Each load posts the camp id with a page number and a page size of 20. The result
 * handler either replaces or appends to the shared records list, then hands that list to the
 * adapter. pageIndex is shared between loads: it is advanced before a load-more request and rolled
 * back when that request fails or returns nothing.
 */
package com.cyrabex.hexiaoyu.ui.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.CompositionRecordsBean;
import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;
import com.cyrabex.hexiaoyu.model.protocol.param.homework.CompositionRecordsParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.homework.CompositionRecordsAdapter;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 作文提交记录列表
 */
public class CompositionRecordsActivity extends QLActivity{

    @BindView(R.id.recyclerview)
    RefreshRecyclerView recyclerview;

    private CompositionRecordsAdapter adapter;
    /**
     * Pages are numbered from 1; this holds the page of the most recent request.
     */
    private int pageIndex = 1;
    /**
     * Holds every page loaded so far; the same list instance is given to the adapter after each
     * result.
     */
    private List<CompositionRecordsBean.UserSubmitListBean> records = new ArrayList<>();
    private long campId;

    /**
     * campId travels as the "campId" long extra that onCreate reads back.
     */
    public static void start(Context context, long campId) {
        Intent intent = new Intent(context, CompositionRecordsActivity.class);
        intent.putExtra("campId", campId);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields 0, which is still sent as the camp id.
        campId = getIntent().getLongExtra("campId", 0);
        // Runs after campId is read because the adapter is constructed with it.
        initContentView();
        loadRecords(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_composition_records;
    }

    private void initContentView() {
        adapter = new CompositionRecordsAdapter(this, campId);
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
        // Pull-to-refresh is off, so after the load in onCreate only load-more fetches further
        // pages.
        recyclerview.setRefreshEnable(false);
        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadRecords(false);
            }
        });
    }

    private void loadRecords(final boolean refresh) {
        if(refresh) {
            pageIndex = 1;
            showLoading();
        } else {
            pageIndex++;
        }
        // The page size of 20 must match the threshold of 20 used in showRecords.
        HttpRequestClient.sendPostRequest("v1/childCamp/getCampCompositionList", new CompositionRecordsParams(campId, new PageParams(pageIndex, 20)), CompositionRecordsBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                showRecords((CompositionRecordsBean) result);
            }

            private void showRecords(CompositionRecordsBean result){
                hideLoading();
                // A full page means more may follow: 20 items keep load-more enabled, while 13
                // items turn it off.
                recyclerview.setHasMore(result.getUserSubmitList().size()>=20);
                if(refresh) {
                    // A refresh replaces the list, and a load-more appends to it.
                    records.clear();
                }else if(result.getUserSubmitList().size() == 0) {
                    // no new data on this page, step back so the next load retries it
                    pageIndex--;
                }
                records.addAll(result.getUserSubmitList());
                adapter.setRecords(records);
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                hideLoading();
                if(!refresh) {
                    // Undoes the earlier increment: if page 3 fails, pageIndex returns to 2, so
                    // the next load-more asks for page 3 again.
                    pageIndex--;
                }
                // Redraws the list with the records it already had.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
