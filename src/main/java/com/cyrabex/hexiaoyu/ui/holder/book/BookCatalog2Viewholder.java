/*
 * Renders one second-level catalog chip. Its text size depends on the name's length, and its font,
 * color and background follow the bean's check flag. A tap passes two numbers to the catalog
 * listener: the position given at construction and the one given to bind.
 */
package com.cyrabex.hexiaoyu.ui.holder.book;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.BookCatalogBean;
import com.cyrabex.hexiaoyu.ui.adapter.book.BookCatalogAdapter;

/**
 * 二级目录
 */
public class BookCatalog2Viewholder extends RecyclerView.ViewHolder {

    private TextView nameView;
    /**
     * Set once in the constructor and reported as the first click argument. Bind's own position
     * parameter shadows it, so onClick reaches this field through the qualified
     * BookCatalog2Viewholder.this.
     */
    private int position;
    private BookCatalogAdapter.OnCatalogClickListener listener;
    private Context context;
    private View rootView;

    public BookCatalog2Viewholder(int position, @NonNull View itemView, BookCatalogAdapter.OnCatalogClickListener listener) {
        super(itemView);
        this.listener = listener;
        context = itemView.getContext();
        this.position = position;
        rootView = itemView;
        nameView = itemView.findViewById(R.id.tv_name);
    }

    public void bind(int position, BookCatalogBean bean) {
        String name = bean.getName();
        nameView.setText(name);
        // Names longer than four characters get the smaller size: a five-character name uses sp_10
        // and a four-character one uses sp_13. getName() must not be null here because its length
        // is read.
        if(name.length()>4){
            nameView.setTextSize(ScreenUtil.pxToSp(context, context.getResources().getDimensionPixelSize(R.dimen.sp_10)));
        } else {
            nameView.setTextSize(ScreenUtil.pxToSp(context, context.getResources().getDimensionPixelSize(R.dimen.sp_13)));
        }
        // Each branch resets typeface, color and background so a recycled chip does not keep
        // another row's selection look.
        if (bean.isCheck()) {
            nameView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            nameView.setTextColor(Color.parseColor("#994E18"));
            nameView.setBackgroundResource(R.drawable.bg_rect_ffdc66_radius_16);
        } else {
            nameView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            nameView.setTextColor(Color.parseColor("#333333"));
            nameView.setBackgroundResource(R.drawable.bg_rect_f7f7f7_radius_26);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle2 drops rapid repeat taps before the listener is called. The
                // listener itself may be null.
                if(ClickThrottle2.isFastClick()) return;
                if (listener != null) {
                    listener.onCatalogClick(BookCatalog2Viewholder.this.position, position);
                }
            }
        });
    }
}
