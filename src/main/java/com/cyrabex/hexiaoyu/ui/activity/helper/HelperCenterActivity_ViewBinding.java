/*
 * Binds HelperCenterActivity's new-version marker and version label from the root view, and sets
 * both back to null on unbind.
 */
package com.cyrabex.hexiaoyu.ui.activity.helper;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class HelperCenterActivity_ViewBinding implements Unbinder {
	private HelperCenterActivity target;

	@UiThread
	public HelperCenterActivity_ViewBinding(HelperCenterActivity target, View source) {
		this.target = target;

		// Throws if either id is missing from the layout, or if the label view is not a TextView.
		target.have_new_version_iv = Utils.findRequiredView(source, R.id.have_new_version_iv, "field 'have_new_version_iv'");
		target.current_verison_tv = Utils.findRequiredViewAsType(source, R.id.current_verison_tv, "field 'current_verison_tv'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		HelperCenterActivity target = this.target;
		// Rejects a second unbind by throwing, since the fields are already cleared.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.have_new_version_iv = null;
		target.current_verison_tv = null;
	}
}
