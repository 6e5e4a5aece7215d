/*
 * Lists books whose names match a search string passed in as an argument. BaseFragment supplies
 * the layout from getLayoutId and then calls initView, which sets up the RecyclerView with a
 * SeachResultAdapter and posts the keyword to the book-name search endpoint. The response fills
 * the adapter, or, when it is null or empty, shows the nothing-found view and gives the adapter an
 * empty list.
 */
package com.cyrabex.hexiaoyu.ui.fragment.book;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.base.BaseFragment;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.SearchBookResultBean;
import com.cyrabex.hexiaoyu.model.protocol.param.book.SearchBookParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.adapter.book.SeachResultAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchResultFragment extends BaseFragment {

    /**
     * Both views are filled by SearchResultFragment_ViewBinding and set to null when it unbinds.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.search_nothing_ll)
    View search_nothing_ll;

    private SeachResultAdapter adapter;

    public static SearchResultFragment newInstance(String searchName) {
        SearchResultFragment seaurchResultFragment = new SearchResultFragment();
        Bundle args = new Bundle();
        args.putString("searchName", searchName);
        seaurchResultFragment.setArguments(args);
        return seaurchResultFragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_result_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        // The fragment must be created through newInstance; without arguments getArguments() is
        // null and this line throws.
        String searchName = getArguments().getString("searchName");
        initRecyclerView();
        loadData(searchName);
    }

    private void initRecyclerView() {
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(context));
        adapter = new SeachResultAdapter();
        recyclerview.setAdapter(adapter);
    }

    /**
     * Public so a new keyword can be searched again, replacing the shown results; keyword is final
     * because the callback passes it to the adapter along with the results.
     */
    public void loadData(final String keyword) {
        Log.d("SearchResultFragment", "loadData: " + keyword);
        HttpRequestClient.sendPostRequest("v1/membership/getByBookName", new SearchBookParams(keyword),
                new TypeToken<List<SearchBookResultBean>>() {
                }.getType(), new HttpRequestClient.ResultHandler<List<SearchBookResultBean>>(this) {
                    @Override
                    public void onSuccess(List<SearchBookResultBean> searchBookResultBeans) {
                        Log.d("SearchResultFragment", "onSuccess: ");
                        // Null and empty responses both hand the adapter an empty list, so results
                        // from an earlier search are cleared rather than left under the
                        // nothing-found view.
                        if (searchBookResultBeans == null || searchBookResultBeans.size() == 0) {
                            search_nothing_ll.setVisibility(View.VISIBLE);
                            adapter.setResults(new ArrayList<SearchBookResultBean>(), keyword);
                        } else {
                            search_nothing_ll.setVisibility(View.GONE);
                            adapter.setResults(searchBookResultBeans, keyword);
                        }
                    }
                });
    }
}
