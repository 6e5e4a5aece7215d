/*
 * Feeds a RecyclerView a list of catalog entries, all drawn by one of two holder classes chosen by
 * a catalog type that setData supplies together with the list. The type is held per adapter rather
 * than per row, since getItemViewType is not overridden, so onCreateViewHolder builds every holder
 * from the current catalogType and onBindViewHolder dispatches on the holder's class. Clicks are
 * not handled here; the listener given to the constructor is handed to each holder.
 */
package com.cyrabex.hexiaoyu.ui.adapter.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.BookCatalogBean;
import com.cyrabex.hexiaoyu.ui.holder.book.BookCatalog1Viewholder;
import com.cyrabex.hexiaoyu.ui.holder.book.BookCatalog2Viewholder;

import java.util.ArrayList;
import java.util.List;

public class BookCatalogAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private int catalogType;
    private List<BookCatalogBean> catalogs = new ArrayList<>();
    private Context context;
    private OnCatalogClickListener listener;

    public BookCatalogAdapter(Context context, OnCatalogClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Replaces the list by reference and redraws every row; catalogs must not be null, because
     * getItemCount reads its size.
     */
    public void setData(int catalogType, List<BookCatalogBean> catalogs) {
        this.catalogType = catalogType;
        this.catalogs = catalogs;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 selects the first layout; any other value, for example 2 or 0, selects the second
        // layout and is also passed to that holder.
        if (catalogType == 1) {
            return new BookCatalog1Viewholder(LayoutInflater.from(context).inflate(R.layout.viewholder_book_catalog1, parent, false), listener);
        } else {
            return new BookCatalog2Viewholder(catalogType, LayoutInflater.from(context).inflate(R.layout.viewholder_book_catalog2, parent, false), listener);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BookCatalog1Viewholder) {
            ((BookCatalog1Viewholder) holder).bind(position, catalogs.get(position));
        } else if (holder instanceof BookCatalog2Viewholder) {
            ((BookCatalog2Viewholder) holder).bind(position, catalogs.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return catalogs.size();
    }

    public interface OnCatalogClickListener {
        void onCatalogClick(int position, int catalogType);
    }
}
