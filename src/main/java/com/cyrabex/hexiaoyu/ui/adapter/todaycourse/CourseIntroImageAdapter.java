/*
 * A RecyclerView adapter that shows each url in the caller's list as one full-width image row,
 * loaded through ImageLoader2. Rows are bare ImageViews with no holder fields, so binding only
 * starts a load into itemView.
 */
package com.cyrabex.hexiaoyu.ui.adapter.todaycourse;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.List;

/**
 * 课程介绍长图, 一张一行, 宽度撑满
 */
public class CourseIntroImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<String> images;

    /** Keeps the caller's list: the caller refills it and notifies. */
    public CourseIntroImageAdapter(List<String> images) {
        this.images = images;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        // adjustViewBounds with a WRAP_CONTENT height lets each row's height follow the image's
        // aspect ratio at full width. FIT_XY then fills exactly those bounds.
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(imageView) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageLoader2.loadImage((ImageView) holder.itemView, images.get(position));
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since its size is read directly.
        return images.size();
    }
}
