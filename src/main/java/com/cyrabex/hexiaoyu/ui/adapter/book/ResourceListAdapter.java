/*
 * Displays a list of resource entries, each bound by unpacking the image URL, go type, jump URL
 * and SKU id from its bean into one holder class. setResources replaces the list by reference and
 * redraws all rows.
 */
package com.cyrabex.hexiaoyu.ui.adapter.book;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.VIPShipResourseBean;
import com.cyrabex.hexiaoyu.ui.holder.book.VipResourceViewholder;

import java.util.ArrayList;
import java.util.List;

public class ResourceListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<VIPShipResourseBean.ResourceBean> resources = new ArrayList<>();

    public ResourceListAdapter(Context context) {
        this.context = context;
    }

    /**
     * resources must not be null, since getItemCount calls size on it.
     */
    public void setResources(List<VIPShipResourseBean.ResourceBean> resources) {
        this.resources = resources;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VipResourceViewholder(LayoutInflater.from(context).inflate(R.layout.viewholder_vip_resource, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The four getters feed bind positionally, so reordering bind's parameters means updating
        // this call as well.
        VIPShipResourseBean.ResourceBean bean = resources.get(position);
        ((VipResourceViewholder) holder).bind(bean.getImageUrl(), bean.getGoType(), bean.getJumpUrl(), bean.getSkuId());
    }

    @Override
    public int getItemCount() {
        return resources.size();
    }
}
