/*
 * Renders one home-page goods shelf as a titled two-column grid of course cards, with an optional
 * ad image. initView inflates the same layout as the list variant but binds a GridLayoutManager
 * with a span count of 2 to ProductDisplayAdapter2. setData fills the title, passes the shelf id,
 * sort and courses to the adapter, and shows or hides the ad. reportExposure first checks that
 * this view is visible, then logs one event for each laid-out card that is at least partly on
 * screen. Those events use the goodId and sort stored by setData.
 */
package com.cyrabex.hexiaoyu.ui.view.product;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.home.CourseShelfBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.home.GoodShelfBean;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.adapter.product.ProductDisplayAdapter2;

import java.util.List;

/**
 * 首页商品展示view
  *   图片形式（一行显示2个）
 *
 */
public class ProductDisplayView2 extends FrameLayout {

    /**
     * Used for the layout manager, for inflation and for launching the web page when the ad is
     * tapped.
     */
    private Context context;
    private TextView titleView;
    private RecyclerView recyclerView;
    private ImageView advtImageView;

    private ProductDisplayAdapter2 adapter;

    /**
     * Stored by setData for use in exposure events; both are 0 until data arrives.
     */
    private long goodId;
    private long sort;

    public ProductDisplayView2(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ProductDisplayView2(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ProductDisplayView2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The layout's children become direct children of this FrameLayout, and the ids below are
        // looked up in that tree.
        View view = LayoutInflater.from(context).inflate(R.layout.view_product_display, this);
        titleView = view.findViewById(R.id.title_tv);
        recyclerView = view.findViewById(R.id.product_recyclerview);
        advtImageView = view.findViewById(R.id.advtImage_iv);

        // layout manager
        recyclerView.setLayoutManager(new GridLayoutManager(context, 2));

        adapter = new ProductDisplayAdapter2();
        recyclerView.setAdapter(adapter);
        // Turning off nested scrolling lets the grid move with the surrounding page.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * 设置数据
     *
     * @param good
     */
    public void setData(final GoodShelfBean good) {
        titleView.setText(good.getTitle());

        List<CourseShelfBean> courseList = good.getCourseList();

        goodId = good.getId();
        sort = good.getSort();

        // Gives the adapter the same shelf id and sort that the exposure events use.
        adapter.setData(goodId, sort, courseList);

        // An empty or null ad image hides the ad view entirely with GONE.
        if(TextUtils.isEmpty(good.getAdvtImage())){
            advtImageView.setVisibility(View.GONE);
        }else{
            advtImageView.setVisibility(View.VISIBLE);
            ImageLoader2.loadImage(advtImageView, good.getAdvtImage());

            // The ad becomes tappable only when it has a non-empty jump URL.
            if(!TextUtils.isEmpty(good.getAdvtJumpUrl())){
                advtImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The URL is taken from the captured final good when the tap happens.
                        WebViewBrowserActivity.start(context, good.getAdvtJumpUrl());
                    }
                });
            }
        }
    }

    /**
     * 曝光
     */
    public void reportExposure(String sourcePage, Rect rect) {
        // 判断当前view是否可见
        if(getLocalVisibleRect(rect)){
            // 可见，统计child曝光
            reportVisibleCourses(sourcePage, rect);
        }
    }

    /**
     * 获取当前可见的字view，统计曝光
     * @param sourcePage
     * @param rect
     */
    private void reportVisibleCourses(String sourcePage, Rect rect){
        // Returns early if the list id was not found during inflation.
        if(recyclerView == null){
            return;
        }

        // Source page is handed to the adapter before the visibility pass.
        adapter.setSourcePage(sourcePage);

        for (int i=0; i<adapter.getItemCount(); i++){
            // Positions with no laid-out child give null and are not logged.
            View view = recyclerView.getLayoutManager().findViewByPosition(i);
            if(view != null) {
                // Visibility is tested per card, so in a grid of 6 courses where only the top two
                // rows show, 4 events are logged.
                boolean localVisibleRect = view.getLocalVisibleRect(rect);
                if (localVisibleRect) {
                    // Relies on adapter positions mapping one-to-one onto getCourseList() indices.
                    CourseShelfBean courseShelfBean = adapter.getCourseList().get(i);
                    // 课程可见，统计
                    LogHelper.logEvent(sourcePage, "click_commodity", courseShelfBean.getCourseId() + "",
                            goodId + "", sort + "", courseShelfBean.getSort() + "");

                }
            }
        }

    }
}
