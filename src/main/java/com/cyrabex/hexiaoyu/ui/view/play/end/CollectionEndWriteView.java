/*
 * Lays out a user's written works in a grid whose column count depends on how many works there
 * are; each setData call builds a new adapter.
 */
package com.cyrabex.hexiaoyu.ui.view.play.end;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.UserWorkListBean;
import com.cyrabex.hexiaoyu.ui.adapter.play.CollectionEndWriteAdapter;

import java.util.List;

public class CollectionEndWriteView extends FrameLayout{
    private Context context;

    private View rootView;
    private RecyclerView recyclerView;
    private CollectionEndWriteAdapter adapter;

    public CollectionEndWriteView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CollectionEndWriteView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_collection_end_write, this);
        recyclerView = rootView.findViewById(R.id.recyclerview);
    }

    /**
     * One or two items get one column each, four items a 2x2 grid, and three or five or more items
     * three columns; for example, seven items fill rows of 3, 3 and 1. An empty list gives a span
     * count of 0, which GridLayoutManager rejects with an exception, so the list needs at least
     * one item.
     */
    public void setData(List<UserWorkListBean.UserWorkEntity> data) {
        adapter = new CollectionEndWriteAdapter(data);
        if(data.size() < 3){
            recyclerView.setLayoutManager(new GridLayoutManager(context, data.size()));
        }else if(data.size() == 4){
            recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        }else{
            recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        }
        recyclerView.setAdapter(adapter);
    }
}
