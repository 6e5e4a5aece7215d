/*
 * Binds one recently read book: a pay-type tag, a finished-reading marker, the cover and name, and
 * a tap that opens the book's detail page by its id. The caller decides through needSpace whether
 * this row gets an extra 80 dp bottom margin.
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
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.RecentReadsBean;
import com.cyrabex.hexiaoyu.ui.activity.book.BookDetailActivity;

/**
 * 最近阅读
 */
public class RecentReadsViewholder extends RecyclerView.ViewHolder {

    private ImageView coverView;
    private TextView nameView;
    private TextView finishedView;
    private TextView tagView;
    private Context context;

    public RecentReadsViewholder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverView = itemView.findViewById(R.id.iv_image);
        finishedView = itemView.findViewById(R.id.tv_finished_reading);
        nameView = itemView.findViewById(R.id.tv_book_name);
        tagView = itemView.findViewById(R.id.tv_tag);
    }

    public void bind(final RecentReadsBean bean, boolean needSpace) {
        // The tag is chosen by exact match on payType. "trail" and "membership" each get their own
        // text, color and mipmap. Any other value, including null, clears the text and background
        // so a recycled row shows no stale tag.
        if (TextUtils.equals(bean.getPayType(), "trail")) {
            tagView.setText("限免");
            tagView.setTextColor(Color.WHITE);
            tagView.setBackgroundResource(R.mipmap.ic_small_book_type_try);
        } else if (TextUtils.equals(bean.getPayType(), "membership")) {
            tagView.setText("VIP");
            tagView.setTextColor(Color.parseColor("#994E18"));
            tagView.setBackgroundResource(R.mipmap.ic_small_book_type_vip);
        } else {
            tagView.setText("");
            tagView.setBackgroundResource(0);
        }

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
                BookDetailActivity.start(context, bean.getId());
            }
        });

        // The cast requires the item view to carry RecyclerView.LayoutParams, as it does once
        // inflated for a RecyclerView. Any other type would throw ClassCastException.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();

        // The margin is set back to 0 when not needed because holders are recycled. dpToPx
        // converts 80 dp to pixels for the current density, for example 240 px at density 3.
        if (needSpace) {
            layoutParams.bottomMargin = ScreenUtil.dpToPx(context, 80);
        } else {
            layoutParams.bottomMargin = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }
}
