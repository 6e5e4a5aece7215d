/*
 * Binds an EvaluationDetailActivity's title TextView and Toolbar from a root view in the
 * constructor, and nulls both fields again in unbind, which may run only once.
 */
package com.cyrabex.hexiaoyu.ui.activity.evaluation;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class EvaluationDetailActivity_ViewBinding implements Unbinder {
    private EvaluationDetailActivity target;

    public EvaluationDetailActivity_ViewBinding(EvaluationDetailActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails with the quoted field description when the id is missing or
        // the view has another type.
        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        EvaluationDetailActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.toolbar = null;
    }
}
