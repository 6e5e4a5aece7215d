/*
 * Binds the WriteFragment's three layout views: the constructor looks each one up by id in the
 * inflated view and assigns it to its field, and fails with an exception if a view is missing or
 * has another type. unbind clears those fields.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

public class WriteFragment_ViewBinding implements Unbinder {

    private WriteFragment target;

    //绑定
    @UiThread
    public WriteFragment_ViewBinding(WriteFragment target, View source) {
        //target相当于WriteFragment
        this.target = target;
        //mRootView
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.root_view, "field 'mRootView'", RelativeLayout.class);
        target.webview_container_layout = Utils.findRequiredViewAsType(source, R.id.webview_container_layout, "field 'webview_container_layout'", RelativeLayout.class);
        target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarViewWithProgress.class);

    }

    //解绑
    @Override
    @CallSuper
    public void unbind() {
        WriteFragment target = this.target;
        // A second unbind finds target already null and throws, so each binding can be released
        // only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRootView = null;
        target.webview_container_layout = null;
        target.topbarview = null;
    }

}
