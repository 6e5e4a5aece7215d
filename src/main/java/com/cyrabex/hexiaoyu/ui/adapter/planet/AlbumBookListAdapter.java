/*
 * Renders an album's book lists as a row of name labels, styled by whether each bean reports
 * isCheck and by the list type fixed at construction. A tap on a label only forwards the bound
 * position to the optional listener. The adapter never changes isCheck, so a new highlight appears
 * only after the caller updates the beans and supplies them again through setBooks or a notify
 * call.
 */
package com.cyrabex.hexiaoyu.ui.adapter.planet;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.AlbumListItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 星球书集列表上部书单列表item
 *
 */
public class AlbumBookListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<AlbumListItemBean.BookListBean> books = new ArrayList<>();
    private int listType;//0推荐书单 1自选书单

    private OnItemClickListener itemClickListener;

    public AlbumBookListAdapter(Context context, int listType) {
        this.context = context;
        this.listType = listType;
    }

    /**
     * Copies the entries into the adapter's own list and redraws every row. The beans themselves
     * are shared, so their isCheck values are read fresh at each bind.
     */
    public void setBooks(List<AlbumListItemBean.BookListBean> bookList) {
        books.clear();
        books.addAll(bookList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_planet_booklist_item, parent, false);
        return new BookListViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final BookListViewHolder vh = (BookListViewHolder) holder;
        vh.bind(position, books.get(position));
    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class BookListViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public BookListViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
        }

        public void bind(final int position, AlbumListItemBean.BookListBean bookList) {
            nameText.setText(bookList.getName());

            // Checked labels are white on a background chosen by list type. Unchecked labels lose
            // any background (resource 0) and are white for type 0 but gray for any other type.
            // Both branches set both properties, so no recycled style lingers.
            if (bookList.isCheck()) {
                nameText.setTextColor(context.getResources().getColor(R.color.white));
                nameText.setBackgroundResource(listType == 0 ? R.drawable.ic_booklist_selete : R.drawable.ic_self_booklist_selete);
            } else {
                nameText.setTextColor(listType == 0 ? context.getResources().getColor(R.color.white) : Color.parseColor("#5E6B75"));
                nameText.setBackgroundResource(0);
            }

            // Only the name label is clickable, not the whole row, and the position passed on is
            // the one captured at this bind.
            nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
