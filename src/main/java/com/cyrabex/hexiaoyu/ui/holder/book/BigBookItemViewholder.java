/*
 * Shows one book's large cover image and, on tap, logs a click event and opens that book's detail
 * page. The source id given at construction goes into every logged event, while the bean is
 * captured by the click listener set in each bind.
 */
package com.cyrabex.hexiaoyu.ui.holder.book;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.ShelfBookListBean;
import com.cyrabex.hexiaoyu.ui.activity.book.BookDetailActivity;

public class BigBookItemViewholder extends RecyclerView.ViewHolder {

    private ImageView coverView;
    private Context context;
    private long sourceId;

    public BigBookItemViewholder(@NonNull View itemView, long sourceId) {
        super(itemView);
        this.sourceId = sourceId;
        context = itemView.getContext();
        coverView = itemView.findViewById(R.id.iv_image);
    }

    public void bind(ShelfBookListBean bean) {
        // The listener is replaced on every bind, so a recycled holder always logs and opens the
        // book it currently shows.
        ImageLoader2.loadImage(coverView, bean.getBigImage(),40);
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logEvent("main_vip","click_VIPallbook",""+ sourceId,""+bean.getShelfId(),""+bean.getBookId(),"");
                BookDetailActivity.start(context,bean.getBookId());
            }
        });
    }
}
