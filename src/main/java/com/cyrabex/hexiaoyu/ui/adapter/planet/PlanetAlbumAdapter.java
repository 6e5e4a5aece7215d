/*
 * Shows albums as a selectable list; each row displays a name, plus a check icon and a highlighted
 * background when the bean reports isCheck. A row tap only passes the bound position to the
 * optional listener. Selection is read from the beans and never changed here, so the caller must
 * update the beans and refresh the adapter.
 */
package com.cyrabex.hexiaoyu.ui.adapter.planet;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.AlbumListItemBean;

import java.util.List;

/**
 * 星球书集选择列表item
 *
 */
public class PlanetAlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AlbumListItemBean> albums;

    private OnItemClickListener itemClickListener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_planet_album_item, parent, false);
        return new PlanetAlbumViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PlanetAlbumViewHolder vh = (PlanetAlbumViewHolder) holder;
        vh.bind(position, albums.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the adapter can be attached before any albums exist.
        return albums == null ? 0 : albums.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    class PlanetAlbumViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView nameText;
        ImageView checkIcon;

        public PlanetAlbumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = itemView.findViewById(R.id.tv_name);
            checkIcon = itemView.findViewById(R.id.iv_check);
        }

        public void bind(final int position, AlbumListItemBean album) {
            nameText.setText(album.getName());

            // Both branches set the icon visibility and the background, clearing the background
            // with resource 0, so a recycled row never keeps another album's check mark.
            if (album.isCheck()) {
                checkIcon.setVisibility(View.VISIBLE);
                nameText.setBackgroundResource(R.mipmap.ic_album_check);
            } else {
                checkIcon.setVisibility(View.GONE);
                nameText.setBackgroundResource(0);
            }

            // The whole row is clickable. The position passed on is the one captured at this bind,
            // so the listener should look the album up by that index in the same list.
            itemView.setOnClickListener(new View.OnClickListener() {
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
