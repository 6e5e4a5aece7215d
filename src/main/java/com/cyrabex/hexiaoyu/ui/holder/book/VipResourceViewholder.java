/*
 * Shows one banner image. A tap logs a banner-click event with the given tracking parameter, then
 * routes through PageRouter using the route type and value. bindWithMargin also sets the item's
 * bottom margin from needSpace.
 */
package com.cyrabex.hexiaoyu.ui.holder.book;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.utils.PageRouter;

public class VipResourceViewholder extends RecyclerView.ViewHolder {

    private ImageView bannerView;
    private Context context;


    public VipResourceViewholder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        bannerView = itemView.findViewById(R.id.iv_resource);
    }

    public void bind(String url, String routeType, String routeValue,String trackParam) {
        // The plain bind passes height 0 to ImageLoader2 unchanged and adds no bottom margin.
        bindWithMargin(url, routeType, routeValue,trackParam, false, 0);
    }

    public void bindWithMargin(String url, String routeType, String routeValue,String trackParam, boolean needSpace, int height) {
        ImageLoader2.loadImage(bannerView, url, height);
        bannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is logged on every tap. Routing happens only when routeValue is
                // non-empty, so with an empty value the tap only logs.
                LogHelper.logEvent("main_vip","click_VIPbanner",trackParam);
                if (!TextUtils.isEmpty(routeValue)) {
                    PageRouter.route(context, routeType, routeValue);
                }
            }
        });

        // The cast requires RecyclerView.LayoutParams. The margin is set, or reset to 0, on each
        // bind because holders are recycled.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (needSpace) {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_80);
        } else {
            layoutParams.bottomMargin = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }

}
