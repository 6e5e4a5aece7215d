/*
 * Connects a VIPFragment to its inflated layout. The constructor looks up each required view by id
 * and stores it in a fragment field. It also wires four clickable views to the fragment's single
 * onClick handler through debouncing listeners, and keeps its own references to those four views
 * so unbind can later detach their listeners. unbind clears the fragment's fields and the
 * listeners and may run only once; a second call throws IllegalStateException.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.cyrabex.hexiaoyu.R;

public class VIPFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a repeated unbind is detected.
     */
    private VIPFragment target;
    /**
     * Kept only so unbind can remove this view's click listener, since the fragment has no field
     * for it.
     */
    private View shareView;
    private View allShelfView;
    private View searchView;
    private View alreadyReadView;

    public VIPFragment_ViewBinding(final VIPFragment target, View view) {
        this.target = target;
        // findRequiredView throws if the id is absent from the layout, so a missing view fails at
        // bind time rather than as a later null; the string names the field in that error.
        target.rootView = Utils.findRequiredView(view, R.id.rootView, "field 'rootView'");
        target.banner_fl = Utils.findRequiredView(view, R.id.banner_fl, "field 'banner_fl'");
        // The AsType variant also casts to the given class, failing at bind time if the layout's
        // view has a different type.
        target.banner_iv = Utils.findRequiredViewAsType(view, R.id.banner_iv, "field 'banner_iv'", ImageView.class);
        target.areaViewpager = Utils.findRequiredViewAsType(view, R.id.viewpager, "field 'areaViewpager'", ViewPager2.class);
        target.tabLayout = Utils.findRequiredViewAsType(view, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
        target.iv_head = Utils.findRequiredViewAsType(view, R.id.iv_head, "field 'iv_head'", ImageView.class);
        target.tv_name = Utils.findRequiredViewAsType(view, R.id.tv_name, "field 'tv_name'", TextView.class);
        target.tv_number = Utils.findRequiredViewAsType(view, R.id.tv_number, "field 'tv_number'", TextView.class);
        target.tv_time = Utils.findRequiredViewAsType(view, R.id.tv_time, "field 'tv_time'", TextView.class);
        target.tv_expire_date = Utils.findRequiredViewAsType(view, R.id.tv_expire_date, "field 'tv_expire_date'", TextView.class);
        target.layot_center_title = Utils.findRequiredView(view, R.id.layot_center_title, "field 'layot_center_title'");
        // The description names the onClick handler in the error message if this id is missing
        // from the layout.
        View share = Utils.findRequiredView(view, R.id.iv_share, "method 'onClick'");
        this.shareView = share;
        // DebouncingOnClickListener forwards a click to doClick while ignoring rapid repeat
        // clicks; all four views share target.onClick, which must tell them apart by the view
        // passed in.
        share.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View allShelf = Utils.findRequiredView(view, R.id.iv_all_shelf, "method 'onClick'");
        this.allShelfView = allShelf;
        allShelf.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View search = Utils.findRequiredView(view, R.id.search_ll, "method 'onClick'");
        this.searchView = search;
        search.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        View alreadyRead = Utils.findRequiredView(view, R.id.already_read_ll, "method 'onClick'");
        this.alreadyReadView = alreadyRead;
        alreadyRead.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        // Copying to a local and nulling the field first makes any second unbind reach the throw
        // below.
        VIPFragment target = this.target;
        if (target != null) {
            this.target = null;
            target.rootView = null;
            target.banner_fl = null;
            target.banner_iv = null;
            target.areaViewpager = null;
            target.tabLayout = null;
            target.iv_head = null;
            target.tv_name = null;
            target.tv_number = null;
            target.tv_time = null;
            target.tv_expire_date = null;
            target.layot_center_title = null;
            // Removing the listener drops the anonymous listener that captures target, so the view
            // no longer references the fragment.
            this.shareView.setOnClickListener(null);
            this.shareView = null;
            this.allShelfView.setOnClickListener(null);
            this.allShelfView = null;
            this.searchView.setOnClickListener(null);
            this.searchView = null;
            this.alreadyReadView.setOnClickListener(null);
            this.alreadyReadView = null;
            return;
        }
        throw new IllegalStateException("Bindings already cleared.");
    }
}
