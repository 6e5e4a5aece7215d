/*
 * Binds one free-topic row showing an image, a title and a subtitle, and opens the topic's launch
 * URL in a web view without a top bar when tapped. Views are looked up and fonts applied once in
 * the constructor, so each bind only sets text, the image and the click listener. Each tap logs a
 * click carrying the bean id before the page is opened.
 */
package com.cyrabex.hexiaoyu.ui.holder.homepage;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.SubjectTopicChildBean;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;

public class HomepageFreeChildHolder extends RecyclerView.ViewHolder {

    private Context context;
    private View rootView;
    private ImageView headerImage;
    private TextView titleView;
    private TextView desView;
    private TextView freeView;

    public HomepageFreeChildHolder(View itemView) {
        super(itemView);
        // Kept so the click listener can start the web view activity from the item's own context.
        this.context = itemView.getContext();
        this.rootView = itemView;

        headerImage = itemView.findViewById(R.id.item_header_iv);
        titleView = itemView.findViewById(R.id.item_title_tv);
        desView = itemView.findViewById(R.id.item_des_tv);
        freeView = itemView.findViewById(R.id.free_tv);

        // Applied once here rather than in bind, because the same views are reused across binds.
        FontUtils.applyLanting(titleView);
        FontUtils.applyLanting(freeView);
    }

    public void bind(final SubjectTopicChildBean bean, boolean isLast) {
        ImageLoader2.loadImage(headerImage, bean.getTopicImg());
        titleView.setText(bean.getTitle());
        desView.setText(bean.getSubtitle());

        // Replaced on every bind, so a recycled row opens and logs the bean it currently shows
        // rather than an earlier one.
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logClickWithBusinessId("newUserBenefitsShow","newUserBenefitsClick",bean.getId());
                WebViewBrowserActivity.startWithoutTopbar(context, bean.getLaunchUrl());
            }
        });
    }
}
