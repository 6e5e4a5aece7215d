/*
 * ButterKnife binding for AllChineseCampsActivity: the constructor finds the RecyclerView by id
 * and stores it on the activity, and unbind clears that reference.
 */
package com.cyrabex.hexiaoyu.ui.activity.campslist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class AllChineseCampsActivity_ViewBinding implements Unbinder {

    private AllChineseCampsActivity target;

    public AllChineseCampsActivity_ViewBinding(AllChineseCampsActivity target, View source) {
        this.target = target;

        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        AllChineseCampsActivity target = this.target;
        // A second unbind throws, because the first one already dropped the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerview = null;
    }

}
