/*
 * Lists a planet's books as covers with a lock icon or a finished-reading label. Each tap logs an
 * analytics event and then opens the book detail screen. expireTime, albumId and the first
 * sourceId come from the constructor; setSourceId changes the id used by later taps without
 * rebinding, and setBooks replaces the list. A positive expireTime unlocks every cover; otherwise
 * only trial-reading books drop the lock.
 */
package com.cyrabex.hexiaoyu.ui.adapter.planet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.ShelfBookListBean;
import com.cyrabex.hexiaoyu.ui.activity.planet.PlanetBookDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 星球和星球归属的书籍列表
 *
 */
public class PlanetBookItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<ShelfBookListBean> books = new ArrayList<>();
    /**
     * May be null; only a value above zero counts as unlocked, both in bind and in the logged
     * label.
     */
    private Long expireTime;
    private Long albumId;
    private long sourceId;


    public PlanetBookItemAdapter(Context context, Long expireTime, long albumId, long sourceId) {
        this.context = context;
        this.expireTime = expireTime;
        this.albumId = albumId;
        this.sourceId = sourceId;
    }

    public void setSourceId(long sourceId) {
        this.sourceId = sourceId;
    }

    public void setBooks(List<ShelfBookListBean> bookList) {
        books.clear();
        books.addAll(bookList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_planet_book_item, parent, false);
        return new BookViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BookViewHolder vh = (BookViewHolder) holder;
        vh.bind(position, books.get(position));
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    class BookViewHolder extends RecyclerView.ViewHolder {
        View itemView;

        ImageView coverImage;
        ImageView lockIcon;
        TextView finishedText;

        public BookViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            lockIcon = itemView.findViewById(R.id.book_lock_iv);
            finishedText = itemView.findViewById(R.id.tv_finished_reading);
            coverImage = itemView.findViewById(R.id.book_img_iv);
        }

        /**
         * Every visibility is reset before the branches because holders are recycled. A finished
         * label shows only on a cover that is unlocked and whose book reports getHasRead.
         */
        public void bind(final int position, final ShelfBookListBean book) {
            ImageLoader2.loadImage(coverImage, book.getCoverUrl());
            finishedText.setVisibility(View.GONE);
            lockIcon.setVisibility(View.VISIBLE);//显示的是加锁图标
            if (expireTime != null && expireTime > 0) {
                lockIcon.setVisibility(View.GONE);
                if (book.getHasRead()) {
                    finishedText.setVisibility(View.VISIBLE);
                }
            } else {
                if (book.getTrailReading()) {
                    lockIcon.setVisibility(View.GONE);
                    if (book.getHasRead()) {
                        finishedText.setVisibility(View.VISIBLE);
                    }
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Logged before navigation, with the lock state as unlock or lock and the book
                    // id turned into a string. The detail screen opens whether the book is locked
                    // or not.
                    LogHelper.logEvent("HBooklist","Booklist_clickbook",expireTime != null && expireTime > 0?"unlock":"lock",book.getBookId()+"");

                    PlanetBookDetailActivity.start(context, albumId, sourceId, book.getBookId());
                }
            });
            // Odd positions get a 28dp top margin and even positions none, which gives a staggered
            // row. The first and last items get 50dp outer margins and every other side gets 8 raw
            // pixels, so position 1 of 4 gets 28dp on top, 8px on the left and 8px on the right.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = position % 2 == 1 ? ScreenUtil.dpToPx(context, 28.0F) : 0;
            layoutParams.leftMargin = position == 0 ? ScreenUtil.dpToPx(context, 50.0F) : 8;
            layoutParams.rightMargin = position == books.size() - 1 ? ScreenUtil.dpToPx(context, 50.0F) : 8;
            itemView.setLayoutParams(layoutParams);
        }


    }
}
