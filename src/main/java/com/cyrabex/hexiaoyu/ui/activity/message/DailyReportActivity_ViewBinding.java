/*
 * Fills DailyReportActivity's nine view fields from a root view and clears them again. The
 * constructor looks each view up by id with findRequiredViewAsType, which throws when a view is
 * missing or has a different type. unbind nulls the same nine fields.
 */
package com.cyrabex.hexiaoyu.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class DailyReportActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; a null here marks the bindings as already cleared.
     */
    private DailyReportActivity target;

    @UiThread
    public DailyReportActivity_ViewBinding(DailyReportActivity target, View source) {
        this.target = target;

        target.course_head_iv = Utils.findRequiredViewAsType(source, R.id.course_head_iv, "field 'course_head_iv'", ImageView.class);
        target.voice_iv = Utils.findRequiredViewAsType(source, R.id.voice_iv, "field 'voice_iv'", ImageView.class);
        target.mtitle_tv = Utils.findRequiredViewAsType(source, R.id.mtitle_tv, "field 'mtitle_tv'", TextView.class);
        target.time_tv = Utils.findRequiredViewAsType(source, R.id.time_tv, "field 'time_tv'", TextView.class);
        target.sort_tv = Utils.findRequiredViewAsType(source, R.id.sort_tv, "field 'sort_tv'", TextView.class);
        target.teacher_title_tv = Utils.findRequiredViewAsType(source, R.id.teacher_title_tv, "field 'teacher_title_tv'", TextView.class);
        target.teacher_des_tv = Utils.findRequiredViewAsType(source, R.id.teacher_des_tv, "field 'teacher_des_tv'", TextView.class);
        target.child_title_tv = Utils.findRequiredViewAsType(source, R.id.child_title_tv, "field 'child_title_tv'", TextView.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DailyReportActivity target = this.target;
        // A second unbind call throws IllegalStateException rather than nulling fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.course_head_iv = null;
        target.voice_iv = null;
        target.mtitle_tv = null;
        target.time_tv = null;
        target.sort_tv = null;
        target.teacher_title_tv = null;
        target.teacher_des_tv = null;
        target.child_title_tv = null;
        target.recyclerview = null;
    }
}
