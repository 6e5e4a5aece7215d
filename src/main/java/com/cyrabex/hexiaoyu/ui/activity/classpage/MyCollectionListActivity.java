/*
 * Lists the user's collected works for one subject, fetched from the server page by page and shown
 * in a list with a header view. onCreate lays the content under a transparent status bar, sets up
 * the list, then requests page 1. Scrolling to the end asks for the next page through the same
 * loadPage method. The request callbacks and the list share page, items and adapter, and each
 * success hands the adapter the whole accumulated items list. A floating back icon and the top bar
 * swap visibility as the user scrolls.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.MyCollectionListBean;
import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;
import com.cyrabex.hexiaoyu.model.protocol.param.classpage.CollectionListParams;
import com.cyrabex.hexiaoyu.net.ApiException;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.courseplan.CollectionListAdapter;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class MyCollectionListActivity extends QLActivity {
    public static void start(Context context, String subject) {
        Intent intent = new Intent(context, MyCollectionListActivity.class);
        intent.putExtra("subject", subject);
        context.startActivity(intent);
    }

    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.content_layout)
    View content_layout;
    @BindView(R.id.recyclerview)
    RefreshRecyclerView recyclerview;
    @BindView(R.id.collection_back_iv)
    ImageView collection_back_iv;
    private CollectionListAdapter adapter;
    /**
     * Stays 0 until the first request. A refresh sets it to 1, and each load-more adds one.
     */
    private int page = 0;
    private List<MyCollectionListBean.CollectionBean> items = new ArrayList<>();
    private View headView;
    /**
     * Read from the Intent in initRecyclerView and sent with every request. It is null if the
     * extra was absent.
     */
    public String subject;
    private int statusBarHeight;
    /**
     * Scroll distance gathered toward the next icon/top-bar swap. It is reset to 0 at each swap.
     */
    private int scrollOffset = 0;
    /**
     * True while the floating back icon shows and the top bar is hidden. The onScrolled callback
     * flips both views together.
     */
    private boolean backIconVisible = true;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_collection_list;
    }

    // 沉浸式状态栏
    @Override
    protected void setStatusBar() {
        // On API 23 and later the layout extends under a transparent status bar with dark icons.
        // Older versions keep the default bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarHeight = ScreenUtil.getStatusBarHeight(this);
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initRecyclerView must run before loadPage, because it reads subject from the Intent and
        // creates the adapter that onFailure reads.
        initContentView();
        initWindow();
        LogHelper.logPageViewWithRegion("main_mime", "portfolio");
        initRecyclerView();
        loadPage(true);
    }

    public void initContentView() {
        try {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) content_layout.getLayoutParams();
            // Dropping the top margin makes the content start at the top of the window, under the
            // status bar. If the layout params are another type, the cast throws; the exception is
            // caught and printed.
            layoutParams.topMargin = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //沉浸式状态栏高度设置
    private void initWindow() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        // Both the top bar and the back icon are pushed down by the status bar height so they sit
        // below it. With a height of 0, nothing changes.
        if (statusBarHeight > 0) {
            try {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topbarview.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;

                FrameLayout.LayoutParams layoutParams2 = (FrameLayout.LayoutParams) collection_back_iv.getLayoutParams();
                layoutParams2.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 请求我的收藏列表
     */
    private void loadPage(boolean refresh) {
        if (refresh) {
            showLoadingDelayed();
            page = 1;
        } else {
            page++;
        }
        // Asks for 20 items per page. The callbacks capture refresh, so success and failure each
        // know whether this was a reload or a load-more.
        HttpRequestClient.sendPostRequest("v1/childCamp/getMineWorkList", new CollectionListParams(subject,new PageParams(page,20)), MyCollectionListBean.class, new HttpRequestClient.ResultHandler<MyCollectionListBean>(this) {
            @Override
            public void onSuccess(MyCollectionListBean result) {
                handleResult(result);
            }

            public void handleResult(MyCollectionListBean result) {
                // A refresh replaces the accumulated list, and a load-more appends to it.
                if (refresh) items.clear();
                if (result.getMyWorkList().size() != 0) {
                    items.addAll(result.getMyWorkList());
                }
                // 本页不足一页时没有更多数据
                if (result.getMyWorkList().size() < 20) {
                    // With 45 saved works the pages return 20, 20 and 5 items; only the third,
                    // where 5 < 20, turns load-more off. A total that is an exact multiple of 20
                    // needs one more empty page before load-more stops.
                    recyclerview.setHasMore(false);
                } else {
                    recyclerview.setHasMore(true);
                }
                hideLoading();
                showItems(items);
            }

            @Override
            public void onFailure(Throwable ex) {
                super.onFailure(ex);
                hideLoading();
                // Rolling page back means the next load-more asks for the same page again.
                if (!refresh) page--;
                // Errors show only while the adapter holds no items; with items on screen, a
                // failure leaves them as they are. Status 10086 or 10087 brings up the no-network
                // view, whose retry reloads from page 1. Any other API error is shown as a toast.
                if (ex instanceof ApiException && adapter.getCollections().size() == 0) {
                    if (((ApiException) ex).getStatus() == 10086 || ((ApiException) ex).getStatus() == 10087) {
                        showNoNet(new OnRetryListener() {
                            @Override
                            public void onRetry() {
                                loadPage(true);
                            }
                        });
                    } else {
                        ToastUtils.showText(ex.getMessage());
                    }
                }
            }
        });
    }

    private void showItems(List<MyCollectionListBean.CollectionBean> items) {
        // The whole accumulated list is passed each time, then the header is set again.
        adapter.setCollections(items);
        recyclerview.setHeadView(getHeadView());
    }

    private View getHeadView() {
        // The header is inflated once and reused, so every setHeadView call gets the same view.
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.layout_collection_list, null, false);
        }
        return headView;
    }

    private void initRecyclerView() {

        subject = getIntent().getStringExtra("subject");
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this));
        adapter = new CollectionListAdapter(this);
        recyclerview.setAdapter(adapter);

        collection_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Pull-to-refresh is off, so only load-more at the end of the list triggers further
        // requests.
        recyclerview.setRefreshEnable(false);
        recyclerview.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                loadPage(false);
            }
        });
        recyclerview.setScrollListener(new RefreshRecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(int offsetX, int offsetY) {
                // The check runs before the current delta is added. Scrolling down 100 per event
                // while the icon shows gives 100, 200 … 500. The sixth event sees 500 > 420 and
                // swaps to the top bar, then resets the count to 0.
                if (scrollOffset > 420 && backIconVisible) {
                    collection_back_iv.setVisibility(View.GONE);
                    topbarview.setVisibility(View.VISIBLE);
                    backIconVisible = false;
                    scrollOffset = 0;
                } else if (scrollOffset < -420 && !backIconVisible) {
                    collection_back_iv.setVisibility(View.VISIBLE);
                    topbarview.setVisibility(View.GONE);
                    backIconVisible = true;
                    scrollOffset = 0;
                }
                // Only movement toward the next swap is counted: down while the back icon shows,
                // up while the top bar shows. Movement the other way is ignored, not subtracted.
                if (backIconVisible && offsetY > 0 || !backIconVisible && offsetY < 0) {
                    scrollOffset = scrollOffset + offsetY;
                }
            }
        });
    }
}
