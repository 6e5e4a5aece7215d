/*
 * Shows the recently read books passed in through the "data" argument as a three-column grid, with
 * spacing taken from the width the columns leave unused. Nothing is loaded from the network, and
 * without arguments the list gets no adapter and stays empty.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.RecentReadsBean;
import com.cyrabex.hexiaoyu.ui.adapter.book.RecentReadsAdapter;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;

import java.util.List;

public class RecentReadsFragment extends BaseFragment {

    private List<RecentReadsBean> books;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private RecentReadsAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recent_reads;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        if(getArguments() != null) {
            // The Serializable under "data" is cast to a raw List, so the element type is not
            // checked here.
            books = (List) getArguments().getSerializable("data");

            adapter = new RecentReadsAdapter(context, RecentReadsAdapter.VIEW_TYPE_SMALL);
            recyclerview.setLayoutManager(new GridLayoutManager(context, 3));
            // This is the spare horizontal space, not an item width: screen width minus dp_315
            // minus dp_40, truncated to an int. For example, 1080 - 945 - 120 gives 15 px, and
            // Math.round(15 / 2f) gives a spacing of 8.
            float itemWidth = (int) (ScreenUtil.getScreenWidth(context) - context.getResources().getDimension(R.dimen.dp_315)
                    - context.getResources().getDimension(R.dimen.dp_40));
            recyclerview.addItemDecoration(new GridSpacingItemDecoration(3, Math.round(itemWidth/2), false));
            recyclerview.setAdapter(adapter);
            adapter.setBooks(books);
        }
    }
}
