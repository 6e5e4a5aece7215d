/*
 * Builds a shelf page from mixed rows: entries typed "shelf" are drawn as shelf books and all
 * others as resource banners. getItemViewType maps each row's type to 1 or 2, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder dispatches on the holder's class. Each holder
 * is told whether its row is the last one.
 */
package com.cyrabex.hexiaoyu.ui.adapter.book;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.ShelfBookBean;
import com.cyrabex.hexiaoyu.ui.holder.book.ShelfBookViewholder;
import com.cyrabex.hexiaoyu.ui.holder.book.VipResourceViewholder;

import java.util.ArrayList;
import java.util.List;

public class ShelfBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<ShelfBookBean> shelfBooks = new ArrayList<>();

    public ShelfBookListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the list by reference and redraws every row; the list must not be null.
     */
    public void setShelfBooks(List<ShelfBookBean> shelfBooks) {
        this.shelfBooks = shelfBooks;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new ShelfBookViewholder(LayoutInflater.from(context).inflate(R.layout.viewholder_vip_shelf_book, parent, false));
        } else if (viewType == 2) {
            return new VipResourceViewholder(LayoutInflater.from(context).inflate(R.layout.viewholder_shelf_book_resource, parent, false));
        } else {
            return new VipResourceViewholder(LayoutInflater.from(context).inflate(R.layout.viewholder_shelf_book_resource, parent, false));
        }
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ShelfBookViewholder) {
            ((ShelfBookViewholder) holder).bind(shelfBooks.get(position), position == shelfBooks.size() - 1);
        } else if (holder instanceof VipResourceViewholder) {
            // Resource rows pass fixed values for the second and fourth arguments and 40 for the
            // last, with the bean supplying only the image and jump URLs.
            ShelfBookBean bean = shelfBooks.get(position);
            ((VipResourceViewholder) holder).bindWithMargin(bean.getImageUrl(), "H5", bean.getJumpUrl(), "0", position == shelfBooks.size() - 1, 40);
        }
    }

    @Override
    public int getItemCount() {
        return shelfBooks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The comparison is exact and null-tolerant, so a null or differently cased type yields 2.
        if (TextUtils.equals(shelfBooks.get(position).getType(), "shelf")) {
            return 1;
        } else {
            return 2;
        }
    }
}
