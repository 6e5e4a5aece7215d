/*
 * Keeps a horizontal LinearLayout of title views inside a scroll view and keeps it in step with a
 * ViewPager both ways. setViewPager registers a page-change listener and builds the titles, a
 * title tap moves the pager, and every page selection recolours the titles through
 * updateTabSelection. currentTab is the shared state read by the listener, the builder and the
 * colour setters.
 */
package com.cyrabex.hexiaoyu.ui.view.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

/**
 * A row of title tabs over a ViewPager: one TextView per page titled by the adapter's page title.
 * Tapping a title selects its page; the selected title takes the select colour, the others the
 * unselect colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of this scroll view; a tab's index equals its child index.
     */
    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private int currentTab;
    private int textSelectColor = Color.parseColor("#64341D");
    private int textUnselectColor = Color.parseColor("#6664341D");

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The container is stretched to fill the viewport.
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setGravity(Gravity.CENTER_VERTICAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp) {
        // Both the pager and its adapter must exist, because the titles are built from the adapter
        // straight away.
        if (vp == null || vp.getAdapter() == null) {
            throw new IllegalStateException("ViewPager or ViewPager adapter can not be NULL !");
        }
        this.viewPager = vp;
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentTab = position;
                updateTabSelection();
            }
        });
        // Read before building so that the initial page's title is coloured as selected.
        currentTab = vp.getCurrentItem();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        // Rebuilds every title from scratch, so the row reflects the adapter as it is now.
        tabsContainer.removeAllViews();
        int count = viewPager.getAdapter().getCount();
        // The 12 dp side padding in pixels: 36 px at density 3.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            TextView title = new TextView(getContext());
            CharSequence text = viewPager.getAdapter().getPageTitle(i);
            // A null page title gives an empty tab rather than no tab, so tab and page indexes
            // stay aligned.
            title.setText(text == null ? "" : text);
            title.setTextSize(16);
            title.setGravity(Gravity.CENTER);
            title.setPadding(pad, 0, pad, 0);
            final int position = i;
            title.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the current page's title does nothing. Otherwise the pager's page
                    // change fires onPageSelected, which recolours the titles.
                    if (viewPager.getCurrentItem() != position) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            tabsContainer.addView(title, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        updateTabSelection();
    }

    private void updateTabSelection() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView title = (TextView) tabsContainer.getChildAt(i);
            title.setTextColor(i == currentTab ? textSelectColor : textUnselectColor);
            // Also sets the selected state, so any state-based drawables or colour lists on a
            // title can follow it.
            title.setSelected(i == currentTab);
        }
    }

    public TextView getTitleView(int tab) {
        // getChildAt gives null for an index outside the tabs.
        return (TextView) tabsContainer.getChildAt(tab);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setTextSelectColor(int textSelectColor) {
        this.textSelectColor = textSelectColor;
        // The colour setters repaint at once using the current selection.
        updateTabSelection();
    }

    public void setTextUnselectColor(int textUnselectColor) {
        this.textUnselectColor = textUnselectColor;
        updateTabSelection();
    }
}
