/*
 * Binds MessageActivity's all_read_tv by id when constructed, throwing if the view is missing or
 * is not a TextView, and nulls it on unbind. A second unbind throws IllegalStateException.
 */
package com.cyrabex.hexiaoyu.ui.activity.message;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class MessageActivity_ViewBinding implements Unbinder {
    private MessageActivity target;

    @UiThread
    public MessageActivity_ViewBinding(MessageActivity target, View source) {
        this.target = target;

        target.all_read_tv = Utils.findRequiredViewAsType(source, R.id.all_read_tv, "field 'all_read_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MessageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.all_read_tv = null;
    }
}
