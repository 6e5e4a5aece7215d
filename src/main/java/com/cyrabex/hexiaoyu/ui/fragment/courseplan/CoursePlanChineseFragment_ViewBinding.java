/*
 * Looks up the five views the Chinese course-plan fragment needs in its inflated layout and stores
 * them in that fragment's fields. unbind later clears all five fields again. A binding instance
 * serves one fragment for one bind/unbind cycle.
 */
package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.refreshrecyclerview.IRecyclerView;

public class CoursePlanChineseFragment_ViewBinding implements Unbinder {
    private CoursePlanChineseFragment target;

    @UiThread
    public CoursePlanChineseFragment_ViewBinding(CoursePlanChineseFragment target, View source) {
        this.target = target;

        // Each lookup fails with an exception that names the quoted field if the id is absent from
        // source or the view is of a different type, so a layout change surfaces here rather than
        // as a later null.
        target.root_view = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'root_view'", ViewGroup.class);
        target.bg_iv1 = Utils.findRequiredViewAsType(source, R.id.bg_iv1, "field 'bg_iv1'", ImageView.class);
        target.bg_iv2 = Utils.findRequiredViewAsType(source, R.id.bg_iv2, "field 'bg_iv2'", ImageView.class);
        target.mIRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'mIRecyclerView'", IRecyclerView.class);
        target.activity_iv = Utils.findRequiredViewAsType(source, R.id.activity_iv, "field 'activity_iv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CoursePlanChineseFragment target = this.target;
        // A second unbind on the same binding finds target already null and throws, so each
        // binding may be unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first, then nulls the fragment's view fields so the
        // fragment holds no views after unbinding.
        this.target = null;

        target.root_view = null;
        target.bg_iv1 = null;
        target.bg_iv2 = null;
        target.mIRecyclerView = null;
        target.activity_iv = null;
    }
}
