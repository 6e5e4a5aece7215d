/*
 * Shows one shelf: its name above a nested three-column grid of its books. The spacing decoration
 * is added once per holder in the constructor. Each bind swaps in the shelf's books, reusing the
 * item adapter while the areaId matches the previous shelf. It also installs a fresh layout
 * manager whose span rule reads the same list.
 */
package com.cyrabex.hexiaoyu.ui.holder.book;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.ShelfBookBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.ShelfBookListBean;
import com.cyrabex.hexiaoyu.ui.adapter.book.ShelfBookListItemAdapter;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;

import java.util.List;

public class ShelfBookViewholder extends RecyclerView.ViewHolder {

    private RecyclerView bookListView;
    private TextView nameView;
    private Context context;
    private ShelfBookListItemAdapter adapter;
    private ShelfBookBean book;


    public ShelfBookViewholder(@NonNull View itemView) {
        super(itemView);
        context = itemView.getContext();
        nameView = itemView.findViewById(R.id.tv_name);
        bookListView = itemView.findViewById(R.id.recyclerview);
        // Turns off nested scrolling for the inner grid, so it does not take part in nested
        // scrolling with the outer list.
        bookListView.setNestedScrollingEnabled(false);

        int screenWidth = ScreenUtil.getScreenWidth(context);
        float leftWidth = context.getResources().getDimension(R.dimen.dp_315);
        float rightWidth = context.getResources().getDimension(R.dimen.dp_40);

        // The spacing is half of the width left after both dimensions are subtracted from the
        // screen width. For example, if they resolve to 945 px and 120 px on a 1080 px screen, 15
        // px remain and Math.round(15 / 2f) gives 8 px.
        float itemWidth = screenWidth - leftWidth - rightWidth;
        int mItemWidth = (int) itemWidth;

        // This is added here rather than in bind because each addItemDecoration call stacks
        // another decoration on the same RecyclerView.
        bookListView.addItemDecoration(new GridSpacingItemDecoration(3, Math.round(mItemWidth / (float) 2), false));
    }

    public void bind(final ShelfBookBean book, boolean needSpace) {
        // previous is null until the first bind. The adapter == null test comes first, so previous
        // is only read after an earlier bind has stored it.
        ShelfBookBean previous = this.book;
        this.book = book;
        nameView.setText(book.getName());
        final List<ShelfBookListBean> books = book.getBookList();
        // A new layout manager is made on every bind so that its span lookup captures this bind's
        // book list.
        GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        // The adapter is built with the bound shelf's areaId. Later binds of a shelf with the same
        // areaId reuse it and replace only the book list.
        if (adapter == null || !TextUtils.equals(String.valueOf(previous.getAreaId()), String.valueOf(book.getAreaId()))) {
            adapter = new ShelfBookListItemAdapter(context, 0, book.getAreaId());
            bookListView.setAdapter(adapter);
        }
        adapter.setBooks(books);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // A "bigImage" book fills all 3 spans and any other book takes 1. Positions past
                // the end of the list also get 1.
                if (position < books.size() && TextUtils.equals(books.get(position).getShowType(), "bigImage")) {
                    return 3;
                } else {
                    return 1;
                }
            }
        });
        bookListView.setLayoutManager(layoutManager);

        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
        if (needSpace) {
            layoutParams.bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.dp_80);
        } else {
            layoutParams.bottomMargin = 0;
        }
        itemView.setLayoutParams(layoutParams);
    }
}
