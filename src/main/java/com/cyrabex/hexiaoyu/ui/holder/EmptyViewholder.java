/*
 * View holder for an empty-state row, inflated from its own layout through the static create
 * helper.
 */
package com.cyrabex.hexiaoyu.ui.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;

public class EmptyViewholder extends RecyclerView.ViewHolder {

    public EmptyViewholder(View itemView) {
        super(itemView);
    }

    /**
     * Passes the parent so the layout params come out right. It does not attach the view, because
     * RecyclerView adds the item view itself.
     */
    public static RecyclerView.ViewHolder create(ViewGroup parent)
    {
        View view = LayoutInflater.from(parent
                .getContext()).inflate(R.layout.viewholder_empty, parent, false);
        return new EmptyViewholder(view);
    }


}
