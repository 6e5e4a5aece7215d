/*
 * Renders one first-level catalog entry, styled as selected or not from the bean's check flag, and
 * reports taps to the adapter's catalog listener. The constructor only caches the child views and
 * the listener, which may be null. All styling and the click handler are set in bind.
 */
package com.cyrabex.hexiaoyu.ui.holder.book;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.BookCatalogBean;
import com.cyrabex.hexiaoyu.ui.adapter.book.BookCatalogAdapter;

/**
 * 一级目录
 */
public class BookCatalog1Viewholder extends RecyclerView.ViewHolder {

    private TextView nameView;
    private ImageView lineView;
    private Context context;
    private View rootView;
    private BookCatalogAdapter.OnCatalogClickListener listener;

    public BookCatalog1Viewholder(@NonNull View itemView, BookCatalogAdapter.OnCatalogClickListener listener) {
        super(itemView);
        context = itemView.getContext();
        this.listener = listener;
        rootView = itemView;
        nameView = itemView.findViewById(R.id.tv_name);
        lineView = itemView.findViewById(R.id.iv_line);
    }

    public void bind(int position, BookCatalogBean bean) {
        nameView.setText(bean.getName());
        // Both branches set font, color, size and underline visibility, because a recycled holder
        // would otherwise keep the previous row's styling.
        if (bean.isCheck()) {
            FontUtils.setBold(nameView);
            nameView.setTextColor(Color.parseColor("#945312"));
            // TextView.setTextSize(float) reads its argument as sp, so the dimension is fetched in
            // pixels and converted back to sp to match the resource.
            nameView.setTextSize(ScreenUtil.pxToSp(context, context.getResources().getDimensionPixelSize(R.dimen.sp_18)));
            lineView.setVisibility(View.VISIBLE);
        } else {
            // A null typeface undoes the bold that FontUtils applied in the selected branch.
            nameView.setTypeface(null);
            nameView.setTextColor(Color.parseColor("#333333"));
            nameView.setTextSize(ScreenUtil.pxToSp(context, context.getResources().getDimensionPixelSize(R.dimen.sp_16)));
            lineView.setVisibility(View.INVISIBLE);
        }

        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps inside ClickThrottle2's window are dropped. Otherwise the listener receives
                // level 1 and the adapter position captured at bind time.
                if(ClickThrottle2.isFastClick()) return;
                if (listener != null) {
                    listener.onCatalogClick(1, position);
                }
            }
        });
    }
}
