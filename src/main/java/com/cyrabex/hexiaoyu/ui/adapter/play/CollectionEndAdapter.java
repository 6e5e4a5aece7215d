/*
 * Pages through a user's collected works in a ViewPager, one inflated page per work with its image
 * and question text. The type passed to the constructor picks the page layout: speaking,
 * composition or poem, with any other value falling back to the speaking layout. getItemPosition
 * returns POSITION_NONE, so after setWords every existing page is destroyed and rebuilt. pageViews
 * holds the pages that are currently attached.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.UserWorkListBean;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 作品收集，结束页面 Adapter
 */
public class CollectionEndAdapter extends PagerAdapter {
    private List<View> pageViews = new ArrayList<>();
    private List<UserWorkListBean.UserWorkEntity> works = new ArrayList<>();

    private Context context;

    private String type;

    public CollectionEndAdapter(Context context, String type) {
        this.context = context;
        this.type = type;
    }

    /**
     * Stores the caller's list, not a copy; null is accepted and counts as zero pages.
     */
    public void setWorks(List<UserWorkListBean.UserWorkEntity> works) {
        this.works = works;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return works == null ? 0 : works.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Keeps pageViews in step with the container, since each page object is the View itself.
        pageViews.remove(object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View itemView = createPage(works.get(position));
        pageViews.add(itemView);
        container.addView(itemView);
        return itemView;
    }

    private View createPage(UserWorkListBean.UserWorkEntity workEntity) {
        View item;

        if (TextUtils.equals(type, "speaking")) {
            item = View.inflate(context, R.layout.layout_collection_image_speaking, null);
        } else if (TextUtils.equals(type, "composition")) {
            item = View.inflate(context, R.layout.layout_collection_image_composition, null);
        } else if (TextUtils.equals(type, "poem")) {
            item = View.inflate(context, R.layout.layout_collection_image_poem, null);
        } else {
            item = View.inflate(context, R.layout.layout_collection_image_speaking, null);
        }

        ImageView photo = item.findViewById(R.id.head_iv);
        TextView contentTv = item.findViewById(R.id.title_tv);
        ImageLoader2.loadImage(photo, workEntity.getImageUrl());
        contentTv.setText(workEntity.getQuestion());
        // Lets long question text scroll inside the TextView.
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        // While a finger is down or moving on the text, the parent is asked not to intercept, so
        // the text's own scrolling is not taken over by the pager; on ACTION_UP the parent may
        // intercept again. Returning false leaves the event to the TextView's normal handling.
        contentTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                }
                return false;
            }
        });
        return item;
    }

    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged rebuild all pages instead of
        // reusing ones made for an older list.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page View itself, so identity comparison is enough.
        return view == object;
    }
}
