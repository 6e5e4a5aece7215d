/*
 * Wires FormalFragment's title TextView and RecyclerView from a root view and sends title clicks
 * to onViewClicked. unbind clears both fields and the listener, and it may be called only once.
 */
package com.cyrabex.hexiaoyu.ui.activity.evaluation;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class FormalFragment_ViewBinding implements Unbinder {
    private FormalFragment target;

    private View titleTvView;

    public FormalFragment_ViewBinding(final FormalFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.title_tv, "field 'titleTv' and method 'onViewClicked'");
        target.titleTv = Utils.castView(view, R.id.title_tv, "field 'titleTv'", TextView.class);
        titleTvView = view;
        // The debouncing listener ignores rapid repeat taps, so a quick double tap calls
        // onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        FormalFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.recyclerview = null;

        // The view reference is kept separately, so the listener can still be detached after the
        // target's field has been nulled above.
        titleTvView.setOnClickListener(null);
        titleTvView = null;
    }
}
