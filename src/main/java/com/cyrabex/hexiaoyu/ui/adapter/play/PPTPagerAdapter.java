/*
 * Gives a ViewPager one ImageView per slide. Each view is created in instantiateItem, filled by
 * ImageLoader2 from the slide's picture url, and added to the container. The view itself is the
 * page's key object, so isViewFromObject compares by identity and destroyItem removes that same
 * view.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.List;

/**
 * One page per PPT slide: the slide's picture, fitted to the page.
 */
public class PPTPagerAdapter extends PagerAdapter {

    private Context context;
    private List<CourseTaskDetailExtBean> slides;

    public PPTPagerAdapter(Context context, List<CourseTaskDetailExtBean> slides) {
        this.context = context;
        this.slides = slides;
    }

    @Override
    public int getCount() {
        // A null slide list gives zero pages, so instantiateItem is never called with it.
        return slides == null ? 0 : slides.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // This works because instantiateItem returns the view itself as the key.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        ImageLoader2.loadImage(imageView, slides.get(position).getPicUrl());
        // The page fills the whole container, and FIT_CENTER keeps the slide's aspect ratio inside
        // it.
        container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
