/*
 * Lists recently read books in one of two layouts fixed at construction, both drawn by the same
 * holder class. setBooks replaces the list and addBooks appends to it, each followed by a full
 * redraw.
 */
package com.cyrabex.hexiaoyu.ui.adapter.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.RecentReadsBean;
import com.cyrabex.hexiaoyu.ui.holder.book.RecentReadsViewholder;

import java.util.ArrayList;
import java.util.List;

public class RecentReadsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<RecentReadsBean> books = new ArrayList<>();
    /**
     * Mode values compared against the constructor's viewType; any value other than
     * VIEW_TYPE_SMALL gives the second layout.
     */
    public static int VIEW_TYPE_LARGE = 1;
    public static int VIEW_TYPE_SMALL = 0;
    private int viewType;

    public RecentReadsAdapter(Context context, int viewType) {
        this.context = context;
        this.viewType = viewType;
    }

    public void setBooks(List<RecentReadsBean> books) {
        this.books = books;
        notifyDataSetChanged();
    }

    /**
     * Appends into whichever list setBooks last stored, so that list must accept additions.
     */
    public void addBooks(List<RecentReadsBean> books) {
        this.books.addAll(books);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Uses the field, not the parameter of the same name, because the layout depends only on
        // the mode given to the constructor.
        if (this.viewType == VIEW_TYPE_SMALL) {
            return new RecentReadsViewholder(LayoutInflater.from(context).inflate(R.layout.viewholder_small_book_item, parent, false));
        } else {
            return new RecentReadsViewholder(LayoutInflater.from(context).inflate(R.layout.viewholder_small_book_item2, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // In small mode the holder's flag is always false; otherwise it is true only for the final
        // row, for example index 4 of five books.
        if (viewType == VIEW_TYPE_SMALL) {
            ((RecentReadsViewholder) holder).bind(books.get(position), false);
        } else {
            ((RecentReadsViewholder) holder).bind(books.get(position), position == books.size() - 1);
        }
    }

    @Override
    public int getItemCount() {
        return books.size();
    }
}
