/*
 * Shows search results as rows with a cover, an intro, a title whose matches of the search keyword
 * are highlighted, and a tag chosen from the book's pay type. setResults stores the results and
 * the keyword together, so every bind highlights against the same keyword. Binding first adjusts
 * the row's vertical margins by position, then fills the views, then installs a click handler that
 * notifies an optional listener and opens the book's detail screen.
 */
package com.cyrabex.hexiaoyu.ui.adapter.book;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.HighlightUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.SearchBookResultBean;
import com.cyrabex.hexiaoyu.ui.activity.book.BookDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class SeachResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<SearchBookResultBean> results = new ArrayList<>();
    private String keyword;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(SearchBookResultBean book, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both arguments replace the previous ones; results must not be null since getItemCount reads
     * its size.
     */
    public void setResults(List<SearchBookResultBean> results, String keyword) {
        this.results = results;
        this.keyword = keyword;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new BookViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_seach_result, parent, false));
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Margins are set before binding on every call, because a recycled row keeps the layout
        // params of the position it last showed.
        setItemMargins(holder, position);
        ((BookViewHolder) holder).bind(results.get(position), keyword);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchBookResultBean bookBean = results.get(position);
                if (listener != null) {
                    listener.onItemClick(bookBean, position);
                }
                // Runs whether or not a listener is set, so the detail screen opens after any
                // listener callback returns.
                BookDetailActivity.start(v.getContext(), bookBean.getBookId());
            }
        });
    }

    @Override
    public int getItemCount() {
        return results.size();
    }

    /**
     * Each branch sets both margins, so no value survives from a row's earlier position. The first
     * row gets dp_20 above and dp_10 below, the last row dp_10 above and dp_20 below, and others
     * dp_10 on both sides. With a single result, position 0 is also the last, but the first branch
     * wins, giving dp_20 above and dp_10 below.
     */
    private void setItemMargins(RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            // The cast relies on the row having been inflated against the RecyclerView parent,
            // which gives it RecyclerView layout params.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.getDimenPx(holder.itemView.getContext(), R.dimen.dp_20);
            layoutParams.bottomMargin = ScreenUtil.getDimenPx(holder.itemView.getContext(), R.dimen.dp_10);
        } else if (position == results.size() - 1) {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.getDimenPx(holder.itemView.getContext(), R.dimen.dp_10);
            layoutParams.bottomMargin = ScreenUtil.getDimenPx(holder.itemView.getContext(), R.dimen.dp_20);
        } else {
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
            layoutParams.topMargin = ScreenUtil.getDimenPx(holder.itemView.getContext(), R.dimen.dp_10);
            layoutParams.bottomMargin = ScreenUtil.getDimenPx(holder.itemView.getContext(), R.dimen.dp_10);
        }
    }

    static class BookViewHolder extends RecyclerView.ViewHolder {

        ImageView cover;
        TextView intro;
        TextView title;
        TextView typeTag;

        public BookViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.book_pic_iv);
            typeTag = itemView.findViewById(R.id.book_type_tv);
            title = itemView.findViewById(R.id.book_title_tv);
            intro = itemView.findViewById(R.id.book_des_tv);
        }

        public void bind(SearchBookResultBean bookBean, String keyword) {
            ImageLoader2.loadImage(cover, bookBean.getCoverUrl());
            intro.setText(bookBean.getBookIntroduction());

            // Highlighting is delegated to HighlightUtils with a fixed color, using the keyword
            // stored by setResults.
            SpannableString msp = HighlightUtils.highlight(Color.parseColor("#FF752A"), bookBean.getBookName(), keyword);
            title.setText(msp);
            // Only a pay type exactly equal to "trail" gets the first tag style; any other value,
            // including null, falls through to the VIP tag.
            if (TextUtils.equals(bookBean.getPayType(), "trail")) {
                typeTag.setText("限免");
                typeTag.setTextColor(Color.parseColor("#FFFFFF"));
                typeTag.setBackgroundResource(R.mipmap.ic_book_type_try);
            } else {
                typeTag.setText("VIP");
                typeTag.setTextColor(Color.parseColor("#994E18"));
                typeTag.setBackgroundResource(R.mipmap.ic_book_type_vip);
            }
        }
    }
}
