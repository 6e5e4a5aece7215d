/*
 * Binds MyCollectionListActivity's four @BindView fields, looking each one up by id in the given
 * root view and storing it on the activity. unbind releases them.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.refreshrecyclerview.RefreshRecyclerView;

public class MyCollectionListActivity_ViewBinding implements Unbinder {
    private MyCollectionListActivity target;

    @UiThread
    public MyCollectionListActivity_ViewBinding(MyCollectionListActivity target, View source) {
        this.target = target;
        target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
        // content_layout is a plain View field, so it is found without a type check. The other
        // three lookups also check the view's class.
        target.content_layout = Utils.findRequiredView(source, R.id.content_layout, "field 'content_layout'");
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RefreshRecyclerView.class);
        // Each required lookup throws if the id is absent from the layout, naming the field in its
        // error message.
        target.collection_back_iv = Utils.findRequiredViewAsType(source, R.id.collection_back_iv, "field 'collection_back_iv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCollectionListActivity target = this.target;
        // Clearing target first makes a repeated unbind fail with this exception instead of
        // running twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.topbarview = null;
        target.content_layout = null;
        target.recyclerview = null;
        target.collection_back_iv = null;

    }
}
