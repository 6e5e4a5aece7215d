/*
 * Shows a list of images, one per path string, each loaded into the row's image view by
 * ImageLoader2. setPaths copies the given strings into the adapter's own list and redraws every
 * row; the rows have no click handling.
 */
package com.cyrabex.hexiaoyu.ui.adapter.homework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class RecordsImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private QLActivity activity;
  /**
   * Owned by the adapter; setPaths replaces its contents, so later changes to the caller's list do
   * not show here.
   */
  private List<String> paths = new ArrayList<>();

  public RecordsImageAdapter(QLActivity activity) {
    this.activity = activity;
  }

  /**
   * paths must not be null, since addAll on null throws.
   */
  public void setPaths(List<String> paths) {
    this.paths.clear();
    this.paths.addAll(paths);
    notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return new RecordImageViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_record_image_item, parent, false));
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    String path = paths.get(position);
    RecordImageViewHolder recordImageViewHolder = (RecordImageViewHolder) holder;
    recordImageViewHolder.bind(path);
  }

  @Override
  public int getItemCount() {
    return paths.size();
  }

  class RecordImageViewHolder extends RecyclerView.ViewHolder {

    ImageView headView;

    public RecordImageViewHolder(View view) {
      super(view);
      headView = view.findViewById(R.id.head_iv);
    }

    public void bind(String path) {
      ImageLoader2.loadImage(headView, path);
    }
  }
}
