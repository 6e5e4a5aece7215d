package com.cyrabex.refreshrecyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * A list with pull-to-refresh and load-more: SmartRefreshLayout around an IRecyclerView.
 * Load-more listeners are SmartRefreshLayout's own (setOnLoadMoreListener); after each page the
 * caller says through setHasMore whether another one may be loaded.
 */
public class RefreshRecyclerView extends SmartRefreshLayout {

    private final IRecyclerView recyclerView;
    private OnScrollListener scrollListener;

    public RefreshRecyclerView(Context context) {
        this(context, null);
    }

    public RefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new IRecyclerView(context);
        addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (scrollListener != null) {
                    scrollListener.onScrolled(dx, dy);
                }
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
    }

    public void setHeadView(View view) {
        recyclerView.setHeaderView(view);
    }

    public void setRefreshEnable(boolean enable) {
        setEnableRefresh(enable);
    }

    /**
     * Ends the load-more in progress; with false no further page is asked for.
     */
    public void setHasMore(boolean hasMore) {
        finishLoadMore();
        setEnableLoadMore(hasMore);
    }

    public void setScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    public interface OnScrollListener {
        void onScrolled(int offsetX, int offsetY);
    }
}
