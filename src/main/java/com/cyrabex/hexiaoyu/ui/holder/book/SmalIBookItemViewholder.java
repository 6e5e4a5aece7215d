/*
 * Binds one small book cell: a tag derived from payType and the trial-status flag, a
 * finished-reading marker, the cover, the name, and a tap that opens the book's detail page. bind
 * is the no-margin shortcut for bindWithMargin. Only a tap on the item bound at position 0 also
 * logs an analytics event, which carries the source id given at construction.
 */
package com.cyrabex.hexiaoyu.ui.holder.book;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.ShelfBookListBean;
import com.cyrabex.hexiaoyu.ui.activity.book.BookDetailActivity;

public class SmalIBookItemViewholder extends RecyclerView.ViewHolder {

    private ImageView coverView;
    private TextView nameView;
    private TextView tagView;
    private TextView finishedView;
    private Context context;
    private long sourceId;

    public SmalIBookItemViewholder(@NonNull View itemView, long sourceId) {
        super(itemView);
        this.sourceId = sourceId;
        context = itemView.getContext();
        coverView = itemView.findViewById(R.id.iv_image);
        finishedView = itemView.findViewById(R.id.tv_finished_reading);
        nameView = itemView.findViewById(R.id.tv_book_name);
        tagView = itemView.findViewById(R.id.tv_tag);
    }

    public void bind(ShelfBookListBean bean, int position) {
        // Delegates with needSpace false, so the bottom margin is reset to 0.
        bindWithMargin(bean, false, position);
    }

    public void bindWithMargin(final ShelfBookListBean bean, boolean needSpace, final int position) {
        // There are three outcomes. "trail", and "membership" with ellaTrailStatus "Y", share the
        // try mipmap and white text but differ in label. Other membership books get the VIP label
        // and mipmap. Anything else, including a null payType, clears the text and background so a
        // recycled cell shows no stale tag.
        if (TextUtils.equals(bean.getPayType(), "trail")) {
            tagView.setText("限免");
            tagView.setTextColor(Color.WHITE);
            tagView.setBackgroundResource(R.mipmap.ic_small_book_type_try);
        } else if (TextUtils.equals(bean.getPayType(), "membership")) {
            if (TextUtils.equals(bean.getEllaTrailStatus(), "Y")) {
                tagView.setText("试读");
                tagView.setTextColor(Color.WHITE);
                tagView.setBackgroundResource(R.mipmap.ic_small_book_type_try);
            } else {
                tagView.setText("VIP");
                tagView.setTextColor(Color.parseColor("#994E18"));
                tagView.setBackgroundResource(R.mipmap.ic_small_book_type_vip);
            }
        } else {
            tagView.setText("");
            tagView.setBackgroundResource(0);
        }

        // Both branches set visibility, which keeps a recycled cell from showing another book's
        // marker.
        if (bean.getHasRead() == true) {
            finishedView.setVisibility(View.VISIBLE);
        } else {
            finishedView.setVisibility(View.GONE);
        }

        ImageLoader2.loadImage(coverView, bean.getCoverUrl());
        nameView.setText(bean.getBookName());

        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value passed to bind, fixed when the listener was created. Taps
                // at other positions open the page without logging.
                if (position == 0) {
                    LogHelper.logEvent("main_vip", "click_VIPallbook", ""+sourceId, ""+bean.getShelfId(), "" + bean.getBookId(), "");
                }
                BookDetailActivity.start(context, bean.getBookId());
            }
        });

        // The item view must carry RecyclerView.LayoutParams. The margin comes from the dp_80
        // resource in pixels, and is zeroed otherwise so a recycled cell loses an earlier margin.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

        if (needSpace) {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_80);
        } else {
            layoutParams.bottomMargin = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }
}
