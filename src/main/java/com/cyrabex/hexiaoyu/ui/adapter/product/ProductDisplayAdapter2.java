/*
 * Shows shelf courses two per row, opening the course detail page in a web view and logging the
 * click when a tile is tapped. onBindViewHolder first calls setItemPosition, which styles the tile
 * by column, and then bindData fills in title, cover and prices. The left or right choice comes
 * from position parity alone. The margins captured when a holder is created let a recycled tile
 * restore them when it moves from the left column to the right.
 */
package com.cyrabex.hexiaoyu.ui.adapter.product;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.PriceFormatter;
import com.cyrabex.hexiaoyu.model.protocol.bean.home.CourseShelfBean;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：内容展示样式二，两个item在一行显示
 */
public class ProductDisplayAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept by reference from setData and returned as is by getCourseList.
     */
    private List<CourseShelfBean> courseList = new ArrayList<>();

    private long activityId;

    private long groupId;

    /**
     * Null until setSourcePage is called, and logged with each click.
     */
    private String sourcePage;

    public void setData(long activityId, long groupId, List<CourseShelfBean> courseList) {
        this.activityId = activityId;
        this.groupId = groupId;
        this.courseList = courseList;
        notifyDataSetChanged();
    }

    public void setSourcePage(String sourcePage) {
        this.sourcePage = sourcePage;
    }

    public List<CourseShelfBean> getCourseList() {
        return courseList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.viewholder_product_display2, parent, false);
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final ProductViewHolder viewHolder = (ProductViewHolder) holder;
        viewHolder.setItemPosition(position);
        viewHolder.bindData(courseList.get(position));
        // Fetches the bean at click time and logs its ids as strings together with the stored
        // sourcePage, activityId and groupId.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CourseShelfBean bean = courseList.get(position);
                WebViewBrowserActivity.start(viewHolder.itemView.getContext(), bean.getDetailUrl());

                LogHelper.logClick(sourcePage, "click_commodity", bean.getCourseId() + "",
                        activityId + "", groupId + "", bean.getSort() + "");
            }
        });
    }

    @Override
    public int getItemCount() {
        return courseList.size();
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView titleText;
        TextView priceText;
        ImageView priceTypeIcon;
        TextView reducePriceText;
        private final int defaultLeftMargin;
        private final int defaultTopMargin;
        private final int defaultRightMargin;
        private final int defaultBottomMargin;

        public ProductViewHolder(View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.product_iv);
            titleText = itemView.findViewById(R.id.product_des_tv);
            priceText = itemView.findViewById(R.id.product_price_tv);
            priceTypeIcon = itemView.findViewById(R.id.product_price_type_iv);
            reducePriceText = itemView.findViewById(R.id.reduce_price_tv);
            // Inflation with the parent and attachToRoot false gives the view layout params
            // generated by the parent, so these are the margins from the item layout. They are
            // saved here because setItemPosition overwrites them for left tiles.
            final ViewGroup.MarginLayoutParams initialParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            defaultLeftMargin = initialParams.leftMargin;
            defaultTopMargin = initialParams.topMargin;
            defaultRightMargin = initialParams.rightMargin;
            defaultBottomMargin = initialParams.bottomMargin;
        }

        public void bindData(CourseShelfBean bean) {
            // A course type of "class" uses the short title, and any other type, including null,
            // uses the full title.
            String title = getDisplayTitle(bean);
            Log.d("ProductDisplayAdapter2", "setData: " + title);
            titleText.setText(title);

            ImageLoader2.loadImage(coverImage, bean.getHeadImage());
            // 限时折扣，原价
            if (TextUtils.equals("Y", bean.getBargainStatus())) {
                priceText.setText("¥" + PriceFormatter.divide(bean.getBargainPrice(), 100.0, 2));
                priceTypeIcon.setVisibility(View.VISIBLE);
                priceTypeIcon.setImageResource(R.mipmap.ic_bargain_price_logo);
            } else {
                priceText.setText("¥" + PriceFormatter.divide(bean.getPrice(), 100.0, 2));
                priceTypeIcon.setVisibility(View.GONE);
            }

            // The reduction label shows only for a positive amount.
            if (bean.getReducePrice() > 0) {
                reducePriceText.setText("立减" + PriceFormatter.divide(bean.getReducePrice(), 100.0, 2) + "元");
                reducePriceText.setVisibility(View.VISIBLE);
            } else {
                reducePriceText.setVisibility(View.GONE);
            }
        }

        private String getDisplayTitle(CourseShelfBean bean) {
            if (TextUtils.equals("class", bean.getCourseType())) {
                return bean.getCourseShortTitle();
            } else {
                return bean.getCourseTitle();
            }
        }

        /**
         * Even positions are left tiles: the cover's right-alignment rule is removed and all
         * margins are set to 0. Odd positions are right tiles: the cover is aligned right and the
         * saved margins are restored. For example, position 3 gives 3 % 2 = 1, which is a right
         * tile. Both branches set every value, so a recycled holder carries nothing over from its
         * previous position.
         */
        public void setItemPosition(int position) {
            final RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

            if (position % 2 != 0) {
                RelativeLayout.LayoutParams coverLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
                coverLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                layoutParams.setMargins(defaultLeftMargin, defaultTopMargin, defaultRightMargin, defaultBottomMargin);
            } else {
                RelativeLayout.LayoutParams coverLayoutParams = (RelativeLayout.LayoutParams) coverImage.getLayoutParams();
                // Passing 0 as the rule's subject removes the right-alignment rule.
                coverLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                // 左边的item无间距
                layoutParams.setMargins(0, 0, 0, 0);
            }
        }
    }
}
