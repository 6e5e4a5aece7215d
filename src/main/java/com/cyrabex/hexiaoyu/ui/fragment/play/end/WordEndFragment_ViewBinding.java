/*
 * Attaches the view fields of WordEndFragment to views in its inflated layout and detaches them on
 * unbind. The parent binding runs first in the constructor and last in unbind, around this class's
 * own fields.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

public class WordEndFragment_ViewBinding extends BaseEndFragment_ViewBinding {
	  /**
	   * Null after unbind, which makes a repeat unbind throw.
	   */
	  private WordEndFragment target;

	  @UiThread
	  public WordEndFragment_ViewBinding(WordEndFragment target, View source) {
	    super(target, source);

	    this.target = target;

	    target.topbarview = Utils.findRequiredViewAsType(source, R.id.topbarview, "field 'topbarview'", TopBarView.class);
	    target.top_layout_rl = Utils.findRequiredViewAsType(source, R.id.top_layout, "field 'top_layout_rl'", ViewGroup.class);
	    target.starts_layout = Utils.findRequiredViewAsType(source, R.id.starts_layout, "field 'starts_layout'", LinearLayout.class);
	    target.light_anim_iv = Utils.findRequiredViewAsType(source, R.id.light_anim_iv, "field 'light_anim_iv'", ImageView.class);
	    // nect_iv and again_iv are only used for clicks, so they are bound as plain Views without
	    // a type check.
	    target.nect_iv = Utils.findRequiredView(source, R.id.nect_iv, "field 'nect_iv'");
	    target.again_iv = Utils.findRequiredView(source, R.id.again_iv, "field 'again_iv'");
	    target.go_on_tv = Utils.findRequiredViewAsType(source, R.id.go_on_tv, "field 'go_on_tv'", TextView.class);
	    target.good_tv = Utils.findRequiredViewAsType(source, R.id.good_tv, "field 'good_tv'", TextView.class);
	    target.content_tv = Utils.findRequiredViewAsType(source, R.id.content_tv, "field 'content_tv'", TextView.class);
	    // A missing or mistyped view throws, with the field name in the message.
	    target.recyclerview_tag = Utils.findRequiredViewAsType(source, R.id.recyclerview_tag, "field 'recyclerview_tag'", RecyclerView.class);
	  }

	  @Override
	  public void unbind() {
	    WordEndFragment target = this.target;
	    if (target == null) throw new IllegalStateException("Bindings already cleared.");
	    this.target = null;

	    target.topbarview = null;
	    target.top_layout_rl = null;
	    target.starts_layout = null;
	    target.light_anim_iv = null;
	    target.nect_iv = null;
	    target.again_iv = null;
	    target.go_on_tv = null;
	    target.good_tv = null;
	    target.content_tv = null;
	    target.recyclerview_tag = null;

	    // Base class fields are cleared after this class's own.
	    super.unbind();
	  }
	}
