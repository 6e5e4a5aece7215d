/*
 * Binds a section that holds its own nested list. bind turns a topic group into one title row
 * followed by one child row per topic and hands them to the inner adapter. The inner list, layout
 * manager and adapter are made once in the constructor, and each bind rebuilds the row list from
 * scratch. For example, a group with three topics produces four rows: the title and three
 * children.
 */
package com.cyrabex.hexiaoyu.ui.holder.homepage;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.data.HomepageData;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.SubjectTopicBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.SubjectTopicChildBean;
import com.cyrabex.hexiaoyu.ui.adapter.homework.HomepageFreeAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomepageFreeParentHolder extends RecyclerView.ViewHolder {

    private Context context;
    private RecyclerView recyclerView;
    private String tabName;

    private List<HomepageData> dataList;
    private HomepageFreeAdapter adapter;


    public HomepageFreeParentHolder(View itemView, String tabName) {
        super(itemView);
        this.context = itemView.getContext();

        recyclerView = itemView.findViewById(R.id.recyclerview);
        this.tabName = tabName;

        // One list reused by every bind of this holder rather than a new list each time.
        dataList = new ArrayList<>();
        adapter = new HomepageFreeAdapter(context, "recommend_tab");

        // Set once here, so the inner list keeps the same layout manager and adapter through
        // recycling.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    public void bind(SubjectTopicBean.TopicsBean topicsBean) {
        // Cleared first, so rebinding a recycled holder does not leave the previous group's rows
        // ahead of the new ones.
        dataList.clear();

        // The title row always comes first, and its view type sets it apart from the child rows
        // added below.
        HomepageData titleData = new HomepageData(HomepageData.vh_item_free_title);
        titleData.setTitle(topicsBean.getTitle());
        dataList.add(titleData);

        for (SubjectTopicChildBean childBean : topicsBean.getTopics()) {
            HomepageData data = new HomepageData(HomepageData.vh_item_free_child);
            data.setTopicChildBean(childBean);
            dataList.add(data);
        }

        adapter.setItems(dataList);

    }
}
