/*
 * Binds six widgets of the baby profile screen, five text labels and one image, from a root view
 * into the activity's fields, then releases them all in unbind. The constructor must finish before
 * unbind is called, and unbind may run only once.
 */
package com.cyrabex.hexiaoyu.ui.activity.newbie;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class BabyMessageActivity_ViewBinding implements Unbinder {
  private BabyMessageActivity target;

  @UiThread
  public BabyMessageActivity_ViewBinding(
          BabyMessageActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent under source or the view is not of the stated class,
    // and the quoted field name goes into that error message.
    target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
    target.sex_tv = Utils.findRequiredViewAsType(source, R.id.sex_tv, "field 'sex_tv'", TextView.class);
    target.birthday_tv = Utils.findRequiredViewAsType(source, R.id.birthday_tv, "field 'birthday_tv'", TextView.class);
    target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
    target.baby_id_tv = Utils.findRequiredViewAsType(source, R.id.baby_id_tv, "field 'baby_id_tv'", TextView.class);
    target.version_tv = Utils.findRequiredViewAsType(source, R.id.version_tv, "field 'version_tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BabyMessageActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Nulling the stored target before clearing fields keeps a repeated unbind from touching the
    // activity again.
    this.target = null;

    target.name_tv = null;
    target.sex_tv = null;
    target.birthday_tv = null;
    target.head_iv = null;
    target.baby_id_tv = null;
    target.version_tv = null;
  }
}
