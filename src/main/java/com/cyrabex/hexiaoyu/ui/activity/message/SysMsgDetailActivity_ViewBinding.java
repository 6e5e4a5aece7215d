/*
 * Fills SysMsgDetailActivity's eight view fields from a root view and clears them on unbind. Each
 * lookup is by id and throws when the view is missing or has a different type. unbind nulls all
 * eight fields and throws IllegalStateException if called twice.
 */
package com.cyrabex.hexiaoyu.ui.activity.message;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyrabex.hexiaoyu.R;

public class SysMsgDetailActivity_ViewBinding implements Unbinder {
    private SysMsgDetailActivity target;

    @UiThread
    public SysMsgDetailActivity_ViewBinding(SysMsgDetailActivity target, View source) {
        this.target = target;

        target.head_iv = Utils.findRequiredViewAsType(source, R.id.head_iv, "field 'head_iv'", ImageView.class);
        target.name_tv = Utils.findRequiredViewAsType(source, R.id.name_tv, "field 'name_tv'", TextView.class);
        target.des_tv = Utils.findRequiredViewAsType(source, R.id.des_tv, "field 'des_tv'", TextView.class);
        target.des_pic_iv = Utils.findRequiredViewAsType(source, R.id.des_pic_iv, "field 'des_pic_iv'", ImageView.class);
        // my_record_rl is declared as a plain View, so it is looked up without a type check.
        target.my_record_rl = Utils.findRequiredView(source, R.id.my_record_rl, "field 'my_record_rl'");
        target.audio_amin_iv = Utils.findRequiredViewAsType(source, R.id.audio_amin_iv, "field 'audio_amin_iv'", ImageView.class);
        target.audio_time_tv = Utils.findRequiredViewAsType(source, R.id.audio_time_tv, "field 'audio_time_tv'", TextView.class);
        target.tips_tv = Utils.findRequiredViewAsType(source, R.id.tips_tv, "field 'tips_tv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SysMsgDetailActivity target = this.target;
        // target is nulled before the fields are cleared, so any later unbind call hits this check
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.head_iv = null;
        target.name_tv = null;
        target.des_tv = null;
        target.des_pic_iv = null;
        target.my_record_rl = null;
        target.audio_amin_iv = null;
        target.audio_time_tv = null;
        target.tips_tv = null;
    }
}
