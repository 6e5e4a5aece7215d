/*
 * Lists the books of one shelf, drawing entries whose show type is "bigImage" with a large holder
 * and all others with a small one. The shelf id given to the constructor is handed to every holder
 * at creation, and a display type, also fixed at construction, chooses how small rows are bound.
 * getItemViewType decides the row kind, onCreateViewHolder builds the holder, and onBindViewHolder
 * dispatches on the holder's class.
 */
package com.cyrabex.hexiaoyu.ui.adapter.book;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.ShelfBookListBean;
import com.cyrabex.hexiaoyu.ui.holder.book.BigBookItemViewholder;
import com.cyrabex.hexiaoyu.ui.holder.book.SmalIBookItemViewholder;

import java.util.ArrayList;
import java.util.List;

public class ShelfBookListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<ShelfBookListBean> books = new ArrayList<>();
    private int displayType;
    private long shelfId;

    public ShelfBookListItemAdapter(Context context, int displayType, long shelfId) {
        this.displayType = displayType;
        this.context = context;
        this.shelfId = shelfId;
    }

    /**
     * Stores the given list itself and redraws all rows; the list must not be null.
     */
    public void setBooks(List<ShelfBookListBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new BigBookItemViewholder(LayoutInflater.from(context).inflate(R.layout.viewholder_big_book_item, parent, false), shelfId);
        } else if (viewType == 2) {
            return new SmalIBookItemViewholder(LayoutInflater.from(context).inflate(R.layout.viewholder_small_book_item, parent, false), shelfId);
        } else {
            return new SmalIBookItemViewholder(LayoutInflater.from(context).inflate(R.layout.viewholder_small_book_item, parent, false), shelfId);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BigBookItemViewholder) {
            ((BigBookItemViewholder) holder).bind(books.get(position));
        } else if (holder instanceof SmalIBookItemViewholder) {
            // Display type 0 binds without margin handling; any other value uses bindWithMargin,
            // flagging the last row, for example index 2 in a list of three.
            if (displayType == 0) {
                ((SmalIBookItemViewholder) holder).bind(books.get(position), displayType);
            } else {
                ((SmalIBookItemViewholder) holder).bindWithMargin(books.get(position), position == books.size() - 1, displayType);
            }
        }
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison is exact and null-tolerant: only "bigImage" gives 1, and anything else,
        // including null, gives 2.
        if (TextUtils.equals(books.get(position).getShowType(), "bigImage")) {
            return 1;
        } else {
            return 2;
        }
    }
}
