/*
 * Binds the six views CancellationActivity uses from the given root view into its fields, and sets
 * them back to null on unbind. The activity's null check on get_code_tv depends on that reset.
 */
package com.cyrabex.hexiaoyu.ui.activity.helper;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class CancellationActivity_ViewBinding implements Unbinder {
	private CancellationActivity target;

	@UiThread
	public CancellationActivity_ViewBinding(CancellationActivity target, View source) {
		this.target = target;

		// Each lookup throws, naming the field, if the layout lacks the id or holds a different
		// view type, so a layout change breaks the screen at bind time.
		target.phone_et = Utils.findRequiredViewAsType(source, R.id.phone_et, "field 'phone_et'", EditText.class);
		target.code_et = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'code_et'", EditText.class);
		target.get_code_tv = Utils.findRequiredViewAsType(source, R.id.get_code_tv, "field 'get_code_tv'", TextView.class);
		target.cancelation_tv = Utils.findRequiredViewAsType(source, R.id.cancelation_tv, "field 'cancelation_tv'", TextView.class);
		// The two panels only have their visibility toggled, so they are bound as plain View with
		// no type check.
		target.status_not_verify_ll = Utils.findRequiredView(source, R.id.status_not_verify_ll, "field 'status_not_verify_ll'");
		target.status_already_verify_rl = Utils.findRequiredView(source, R.id.status_already_verify_rl, "field 'status_already_verify_rl'");
	}

	@Override
	@CallSuper
	public void unbind() {
		CancellationActivity target = this.target;
		// A second unbind throws instead of quietly doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.phone_et = null;
		target.code_et = null;
		target.get_code_tv = null;
		target.cancelation_tv = null;
		target.status_not_verify_ll = null;
		target.status_already_verify_rl = null;
	}
}
