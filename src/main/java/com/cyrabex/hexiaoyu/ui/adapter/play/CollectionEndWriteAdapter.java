/*
 * Shows a list of pictures, one for each user work entry, by loading the entry's baby answer URL
 * into a rounded image with a placeholder resource passed to the image loader.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.UserWorkListBean;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.List;

public class CollectionEndWriteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The list is kept by reference, not copied, so changes the caller makes to it show up only
     * after the caller sends a notify call.
     */
    private List<UserWorkListBean.UserWorkEntity> workList;

    public CollectionEndWriteAdapter(List<UserWorkListBean.UserWorkEntity> workList) {
        this.workList = workList;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Every position uses the same layout, so there is no view-type override.
        return new PictureViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_end_write_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateViewHolder only ever returns a PictureViewHolder.
        PictureViewHolder pictureViewHolder = (PictureViewHolder) viewHolder;
        UserWorkListBean.UserWorkEntity entity = workList.get(position);
        ImageLoader2.loadImageWithPlaceholder(pictureViewHolder.pictureView, entity.getBabyAnswerUrl(), R.mipmap.ic_default_image_sss);
    }

    @Override
    public int getItemCount() {
        return workList.size();
    }

    class PictureViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView pictureView;

        public PictureViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.picture_iv);
        }
    }
}
