/*
 * Adapts the banner library's image loading to ImageLoader2 by casting each banner item to a
 * String URL, so banner data must be strings.
 */
package com.cyrabex.hexiaoyu.ui.view;

import android.content.Context;
import android.widget.ImageView;

import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.youth.banner.loader.ImageLoader;

public class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object o, ImageView imageView) {
        ImageLoader2.loadImage(imageView, (String) o);
    }
}
