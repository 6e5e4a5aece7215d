/*
 * Shows catalog titles as rounded tabs with one selected entry highlighted. setCatalogs replaces
 * the list and the selected index together, then redraws, and getSelectedIndex exposes the current
 * choice. Tapping a row stores its position as selectedIndex, logs the catalog id and redraws
 * every row. CatalogViewHolder.bind compares each row's index with selectedIndex to pick the
 * filled or the plain style.
 */
package com.cyrabex.hexiaoyu.ui.adapter.partner;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.model.protocol.bean.partner.GameCatalogsBean;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class GameCatalogsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<GameCatalogsBean.CatalogBean> catalogs = new ArrayList<>();
    /**
     * Starts at 0, so the first catalog is highlighted until setCatalogs or a tap changes it. An
     * index outside the list highlights no row.
     */
    private int selectedIndex = 0;

    public void setCatalogs(List<GameCatalogsBean.CatalogBean> items, int selectedIndex) {
        this.catalogs.clear();
        this.catalogs.addAll(items);
        this.selectedIndex = selectedIndex;
        notifyDataSetChanged();
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_study_catalog, parent, false);
        return new CatalogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        GameCatalogsBean.CatalogBean catalog = catalogs.get(position);
        CatalogViewHolder catalogViewHolder = (CatalogViewHolder) holder;
        catalogViewHolder.bind(catalog, position);
        catalogViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("GameCatalogsAdapter", "onClick: " + position);
                GameCatalogsAdapter.this.selectedIndex = position;
                LogHelper.logClickWithRegion("partnerGameCatalogPage", "click_catalog_item", catalog.getId() + "");
                // A full redraw is needed because two rows change at once: the old selection loses
                // its highlight and the tapped row gains it. No callback is made, so callers read
                // getSelectedIndex.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return catalogs.size();
    }

    class CatalogViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;


        public CatalogViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.name_tv);
            // The font is set once per holder because holders are reused across binds; bind
            // changes only the text and the style.
            FontUtils.applyLanting(nameView);
        }

        public void bind(GameCatalogsBean.CatalogBean catalog, int index) {
            Log.d("GameCatalogsAdapter", "setData: " + index);
            nameView.setText(catalog.getTitle());
            if (index == selectedIndex) {
                //已选
                nameView.setBackgroundResource(R.drawable.bg_rect_ffb700_radius_28);
                nameView.setTextColor(Color.WHITE);
            } else {
                //未选
                nameView.setBackgroundResource(R.drawable.bg_rect_fff9f1_radius_28);
                nameView.setTextColor(Color.parseColor("#815B49"));
            }
        }
    }
}
