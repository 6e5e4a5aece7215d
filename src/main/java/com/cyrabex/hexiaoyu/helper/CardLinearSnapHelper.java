/*
 * Page snapping that can be switched off: while snapDisabled is true the final snap distance is
 * zero on both axes, so a settled list stays where it is, and CardScaleHelper sets the flag from
 * its scroll listener.
 */
package com.cyrabex.hexiaoyu.helper;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class CardLinearSnapHelper extends PagerSnapHelper {

    public boolean snapDisabled = false;

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager,
            @NonNull View targetView) {
        if (snapDisabled){
            return new int[]{0,0};
        }
        return super.calculateDistanceToFinalSnap(layoutManager, targetView);
    }
}
