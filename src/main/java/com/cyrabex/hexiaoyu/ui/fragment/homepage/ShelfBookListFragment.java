/*
 * Lists the shelf books of one membership area. The area id is passed through newInstance
 * arguments and read in onCreate. loadShelfBooks posts that id and replaces the adapter's list on
 * success. It runs on every resume and whenever the fragment becomes visible after isPrepared is
 * set, so the list refreshes each time the page is shown. NonVIPFragment creates one instance per
 * area.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.ShelfBookBean;
import com.cyrabex.hexiaoyu.model.protocol.param.vip.SelfBookListParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.book.ShelfBookListAdapter;

import java.util.List;

/**
 * 非会员书籍列表页面
 */
public class ShelfBookListFragment extends BaseFragment {

    /**
     * areaId stays 0 when the fragment has no arguments, and 0 is then sent as the area id.
     */
    private long areaId;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private ShelfBookListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_book_list;
    }

    /**
     * The id is stored in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, unlike fields set through a constructor.
     */
    public static ShelfBookListFragment newInstance(long areaId) {
        ShelfBookListFragment fragment = new ShelfBookListFragment();
        Bundle args = new Bundle();
        args.putLong("areaId", areaId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            areaId = args.getLong("areaId");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && isPrepared){
            Log.d("ShelfBookListFragment", "setUserVisibleHint: " + isVisibleToUser);
            loadShelfBooks();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadShelfBooks();
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        // The adapter is created here, and the success callback writes into it, so the view must
        // be set up before a response arrives.
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(context));
        adapter = new ShelfBookListAdapter(context);
        recyclerview.setAdapter(adapter);
    }

    private void loadShelfBooks() {
        Log.d("ShelfBookListFragment", "getShelfBookList");
        HttpRequestClient.sendPostRequest("v1/membership/getShelfBookList", new SelfBookListParams(areaId),
                new TypeToken<List<ShelfBookBean>>() {}.getType(),
                new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object o) {
                        showShelfBooks((List<ShelfBookBean>) o);
                    }

                    public void showShelfBooks(List<ShelfBookBean> result) {
                        // Each response replaces the whole list rather than adding to it.
                        adapter.setShelfBooks(result);
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                    }
                });
    }
}
