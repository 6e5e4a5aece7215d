/*
 * Binds TestAvtivity's annotated view fields for Butter Knife. The constructor looks up each id in
 * the source view and assigns the result to the matching activity field. unbind nulls those same
 * fields again. The expected order is to construct once and then unbind at most once.
 */
package com.cyrabex.hexiaoyu.ui.activity.test;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class TestAvtivity_ViewBinding implements Unbinder {
  private TestAvtivity target;

  @UiThread
  public TestAvtivity_ViewBinding(TestAvtivity target, View source) {
    this.target = target;

    // Butter Knife's required lookup throws if the id is absent from the layout, and the quoted
    // text names the field in that error; topbar is cast to TopBarView because its field has that
    // type.
    target.topbar = Utils.findRequiredViewAsType(source, R.id.topbar, "field 'topbar'", TopBarView.class);
    // These fields are plain View, so the untyped lookup needs no cast.
    target.zhengshi_btn = Utils.findRequiredView(source, R.id.zhengshi_btn, "field 'zhengshi_btn'");
    target.huidu_btn1 = Utils.findRequiredView(source, R.id.huidu_btn1, "field 'huidu_btn1'");
    target.huidu_btn2 = Utils.findRequiredView(source, R.id.huidu_btn2, "field 'huidu_btn2'");
    target.test1_btn = Utils.findRequiredView(source, R.id.test1_btn, "field 'test1_btn'");
    target.test2_btn = Utils.findRequiredView(source, R.id.test2_btn, "field 'test2_btn'");
    target.dev1_btn = Utils.findRequiredView(source, R.id.dev1_btn, "field 'dev1_btn'");
    target.dev2_btn = Utils.findRequiredView(source, R.id.dev2_btn, "field 'dev2_btn'");
    target.dev3_btn = Utils.findRequiredView(source, R.id.dev3_btn, "field 'dev3_btn'");
    target.dev4_btn = Utils.findRequiredView(source, R.id.dev4_btn, "field 'dev4_btn'");
    target.dev5_btn = Utils.findRequiredView(source, R.id.dev5_btn, "field 'dev5_btn'");
    target.dev6_btn = Utils.findRequiredView(source, R.id.dev6_btn, "field 'dev6_btn'");
  }

  @Override
  @CallSuper
  public void unbind() {
    TestAvtivity target = this.target;
    // Clearing target below makes a second unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.topbar = null;
    target.zhengshi_btn = null;
    target.huidu_btn1 = null;
    target.huidu_btn2 = null;
    target.test1_btn = null;
    target.test2_btn = null;
    target.dev1_btn = null;
    target.dev2_btn = null;
    target.dev3_btn = null;
    target.dev4_btn = null;
    target.dev5_btn = null;
    target.dev6_btn = null;
  }
}
