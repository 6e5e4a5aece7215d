/*
 * Supplies ViewPager pages for poster images, one page per URL. Every page carries the same user
 * name, date and QR code, all taken from one CourseImageBean. instantiateItem builds a page,
 * attaches it and records it in views, and destroyItem detaches it and drops it, so views holds
 * only the pages currently alive.
 */
package com.cyrabex.hexiaoyu.ui.adapter.courseplan;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.CourseImageBean;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.QrCodeUtils;

import java.util.ArrayList;
import java.util.List;

public class PosterPagerAdapter extends PagerAdapter {

    private Context context;
    private List<String> imageUrls;
    private CourseImageBean courseImage;
    private List<View> views = new ArrayList<>();

    public PosterPagerAdapter(Context context, List<String> imageUrls, CourseImageBean courseImageBean) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.courseImage = courseImageBean;
    }

    @Override
    public int getCount() {
        // A null URL list counts as no pages.
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        views.remove(object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        // The page view itself is the key object returned to ViewPager, which is why
        // isViewFromObject compares by identity.
        View view = createPosterView(imageUrls.get(position));
        views.add(view);
        container.addView(view);
        return view;
    }

    private View createPosterView(String image) {

        View view = View.inflate(context, R.layout.viewholder_poster_image, null);
        ImageView imageView = view.findViewById(R.id.image_iv);
        ImageView qrCodeView = view.findViewById(R.id.qrcode_iv);
        TextView nameView = view.findViewById(R.id.name_tv);
        TextView timeView = view.findViewById(R.id.time_tv);

        // An empty user name leaves the layout's own text in place. The date is formatted as year,
        // month and day joined by dots.
        if (!TextUtils.isEmpty(courseImage.getUserName())) {
            nameView.setText(courseImage.getUserName());
        }
        timeView.setText(DateUtils.formatMillis(courseImage.getDate(), "yyyy.MM.dd"));

        ImageLoader2.loadImage(imageView, image);

        // The QR code is drawn only when the bean has a non-empty URL.
        if (!TextUtils.isEmpty(courseImage.getUrl())) {
            qrCodeView.setImageBitmap(QrCodeUtils.generateQrCode(courseImage.getUrl()));
        }

        return view;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Reporting every page as gone makes ViewPager destroy and rebuild all pages on
        // notifyDataSetChanged, so new images or bean data take effect.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }
}
