/*
 * Lists an album's books as covers with a lock icon or a finished-reading label, and on tap opens
 * either the book detail screen or an unlock dialog. The album given to the constructor supplies
 * expireTime, albumId and the data the dialog needs. An expireTime above zero unlocks every cover;
 * otherwise only books marked for trial reading drop the lock. setBooks replaces the whole list,
 * while setSourceId changes the id used by later taps without rebinding.
 */
package com.cyrabex.hexiaoyu.ui.adapter.planet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.ShelfBookListBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.AlbumListItemBean;
import com.cyrabex.hexiaoyu.ui.activity.planet.AlbumBookDetailActivity;
import com.cyrabex.hexiaoyu.ui.dialog.planet.AlbumLockDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 星球书集列表书籍item
 *
 */
public class AlbumBookItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<ShelfBookListBean> books = new ArrayList<>();
    /**
     * Null or not above zero leaves covers locked for display. The value is copied once in the
     * constructor, so later changes to the album bean's expire time are not seen here.
     */
    private Long expireTime;
    private Long albumId;
    private long sourceId;
    private AlbumListItemBean mAlbum;


    public AlbumBookItemAdapter(Context context, AlbumListItemBean album,long sourceId) {
        this.context = context;
        this.expireTime = album.getExpireTime();
        this.albumId = album.getId();
        this.sourceId = sourceId;
        mAlbum = album;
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
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_album_book_item, parent, false);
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
         * Every visibility is reset first because holders are recycled. After that, expireTime
         * above zero hides the lock for all books, otherwise only getTrailReading books lose it,
         * and in both cases getHasRead decides whether the finished label shows.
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
                    // Uses >= 0 where bind uses > 0, so an expireTime of exactly 0 opens the
                    // detail screen even though the cover still shows a lock unless the book is a
                    // trial read.
                    if (expireTime != null && expireTime >= 0) {
                        AlbumBookDetailActivity.start(context, albumId, sourceId, book.getBookId());
                    } else {
                        // The cast requires the adapter's context to be an AppCompatActivity; any
                        // other Context throws ClassCastException here.
                        AppCompatActivity activity = (AppCompatActivity)context;
                        AlbumLockDialog.newInstance(mAlbum.getVipSkuUrl(),mAlbum.getIsMembership())
                                .show(activity.getSupportFragmentManager(), "");
                    }
                }
            });
            // Margins are set again on every bind so a recycled holder never keeps another
            // position's offsets. Odd positions sit lower, giving a zigzag row: position 1 gets a
            // 48dp top margin, while positions 0 and 2 get 20. The dp values go through dpToPx,
            // but the plain 20 and 8 are raw pixels. With a single book, position 0 is both first
            // and last, so it gets 30dp on the left and 50dp on the right.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.topMargin = position % 2 == 1 ? ScreenUtil.dpToPx(context, 48.0F) : 20;
            layoutParams.leftMargin = position == 0 ? ScreenUtil.dpToPx(context, 30.0F) : 8;
            layoutParams.rightMargin = position == books.size() - 1 ? ScreenUtil.dpToPx(context, 50.0F) : 8;
            itemView.setLayoutParams(layoutParams);
        }


    }
}
