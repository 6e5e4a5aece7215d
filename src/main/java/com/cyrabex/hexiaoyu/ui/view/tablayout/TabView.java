/*
 * LinearLayout of tab children where a click on a child unchecks all Checkable children, checks
 * the clicked one and reports its index to the OnItemSelectListener.
 */
package com.cyrabex.hexiaoyu.ui.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Checkable;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

public class TabView extends LinearLayout implements View.OnClickListener {

    private OnItemSelectListener listener;

    public TabView(Context context) {
        super(context);
        initView(context);
    }

    public TabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setVerticalGravity(Gravity.NO_GRAVITY);
    }

    /**
     * Only children added through this one-argument overload get the click listener; children
     * added through other addView overloads, such as those inflated from XML, are not wired.
     */
    @Override
    public void addView(@NonNull View child) {
        super.addView(child);
        child.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // With no listener set, clicks change no checked state.
        if (listener != null) {
            // Clearing before checking leaves only the clicked child checked; children that are
            // not Checkable are skipped, but their index is still reported.
            clearSelection();
            setChildChecked(v, true);
            listener.onItemSelected(indexOfChild(v));
        }
    }

    private void clearSelection() {
        int total = getChildCount();
        if (total > 0) {
            for (int i = 0; i < total; i++) {
                setChildChecked(getChildAt(i), false);
            }
        }
    }

    private void setChildChecked(View view, boolean checked) {
        if (view instanceof Checkable) {
            ((Checkable) view).setChecked(checked);
        }
    }

    public void setOnItemSelect(OnItemSelectListener listener) {
        this.listener = listener;
    }

    public interface OnItemSelectListener {
        void onItemSelected(int position);
    }
}
