/*
 * Paged list of the user's compositions for review, fetched 20 per page from
 * v1/childCamp/getUserCompositionList and shown through ReviewCompositionAdapter. onCreate loads
 * page 1 with a loading indicator, scrolling to the end calls loadData(false) for the next page,
 * and a HomeworkSubmitEvent reloads from page 1. Each response is added to the compositions list
 * and the whole list is handed to the adapter. page is moved forward before each load-more request
 * and moved back when that page fails or comes back empty.
 */
package com.cyrabex.hexiaoyu.ui.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.event.HomeworkSubmitEvent;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.ReviewCompositionBean;
import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;
import com.cyrabex.hexiaoyu.model.protocol.param.homework.ReviewCompositionParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.homework.ReviewCompositionAdapter;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReviewCompositionActivity extends QLActivity {
  @BindView(R.id.recyclerview)
  RefreshRecyclerView recyclerview;
  private ReviewCompositionAdapter adapter;
  /**
   * 1-based page number sent in PageParams; only loadData changes it.
   */
  private int page = 1;
  private List<ReviewCompositionBean.CompositionDetailBean> compositions = new ArrayList<>();

  @Override
  protected int getLayoutId() {
    return R.layout.activity_review_composition;
  }

  public static void start(Context context) {
    context.startActivity(new Intent(context, ReviewCompositionActivity.class));
  }

  @Override
  protected void onCreate(@Nullable final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initContentView();
    loadData(true);
  }

  private void initContentView() {
    // Needed for onEventListener to receive HomeworkSubmitEvent.
    registerEventBus();
    adapter = new ReviewCompositionAdapter(this);
    recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
    recyclerview.setAdapter(adapter);
    recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
      @Override
      public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        loadData(false);
      }
    });
    // Pull-to-refresh is off, so page 1 is reloaded only from onCreate and the event handler.
    recyclerview.setRefreshEnable(false);
  }

  private void loadData(final boolean refresh) {
    if (refresh) {
      page = 1;
      showLoading();
    } else {
      // Incremented before the request so that it asks for the next page; for example, after pages
      // 1 and 2 have loaded, this sends page 3.
      page++;
    }
    HttpRequestClient.sendPostRequest("v1/childCamp/getUserCompositionList",
        new ReviewCompositionParams(new PageParams(page, 20)), ReviewCompositionBean.class, new HttpRequestClient.ResultHandler<ReviewCompositionBean>(this) {
          @Override
          public void onSuccess(ReviewCompositionBean reviewCompositionBean) {
            showResult(reviewCompositionBean);
          }

          public void showResult(ReviewCompositionBean reviewCompositionBean) {
            hideLoading();
            if (refresh) {
              // A refresh replaces the list rather than appending to it, so items from earlier
              // pages do not repeat.
              compositions.clear();
            } else {
              // an empty page does not count, so the next load asks for it again
              if (reviewCompositionBean.getCampCompositionList().size() == 0) {
                page--;
              }
            }
            compositions.addAll(reviewCompositionBean.getCampCompositionList());
            adapter.setDetails(compositions);
            // A page shorter than 20 ends paging: with 13 items hasMore is false, while with
            // exactly 20 it is true, and the next load-more request is sent even if that page
            // turns out empty.
            recyclerview.setHasMore(reviewCompositionBean.getCampCompositionList().size() < 20 ? false : true);
          }

          @Override
          public void onFailure(Throwable throwable) {
            super.onFailure(throwable);
            hideLoading();
            // a failed page does not count, so the next load asks for it again
            if (!refresh) {
              page--;
            }
            // On a failed refresh the list is not cleared, so the items already shown stay on
            // screen.
            adapter.notifyDataSetChanged();
          }
        });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventListener(HomeworkSubmitEvent event) {
    // Any HomeworkSubmitEvent reloads from page 1, dropping pages already loaded.
    loadData(true);
  }
}
