/*
 * Stand-in for NewbieGuide (com.app.hubert.guide), not the library: shows a guide's pages one after
 * another on a layer over the activity's decor view, and takes the layer away again.
 */
package com.app.hubert.guide.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.hubert.guide.model.GuidePage;

public class Controller {

    private static final String PREFS = "NewbieGuide";

    private final Builder builder;
    private final SharedPreferences prefs;
    private GuideLayout layer;
    private int page;

    Controller(Builder builder) {
        this.builder = builder;
        prefs = builder.activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    void show() {
        if (prefs.getBoolean(builder.label, false) || builder.guidePages.isEmpty() || layer != null) {
            return;
        }
        prefs.edit().putBoolean(builder.label, true).apply();
        page = 0;
        showPage();
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onShowed(this);
        }
    }

    private void showPage() {
        ViewGroup decor = (ViewGroup) builder.activity.getWindow().getDecorView();
        if (layer != null) {
            decor.removeView(layer);
        }
        GuidePage current = builder.guidePages.get(page);
        layer = new GuideLayout(builder.activity, current, this);
        decor.addView(layer, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Moves on to the next page, or removes the guide after the last one. */
    void next() {
        if (page + 1 < builder.guidePages.size()) {
            page++;
            showPage();
        } else {
            remove();
        }
    }

    public void remove() {
        if (layer == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) layer.getParent();
        if (parent != null) {
            parent.removeView(layer);
        }
        layer = null;
        if (builder.onGuideChangedListener != null) {
            builder.onGuideChangedListener.onRemoved(this);
        }
    }
}
