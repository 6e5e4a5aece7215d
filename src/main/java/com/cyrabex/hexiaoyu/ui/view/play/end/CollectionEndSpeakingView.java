/*
 * Presents a user's speaking works in a ViewPager with one play/stop button, and keeps a playing
 * flag and the button icon together. Pressing the button flips the flag and reports the current
 * page and the new flag via onItemPlayFinished. A page change reports the newly selected page as
 * playing. Both do nothing before setData provides the listener. setPlay syncs only the flag and
 * icon, while setPlayingAt can also change the page and so produce a report.
 */
package com.cyrabex.hexiaoyu.ui.view.play.end;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.UserWorkListBean;
import com.cyrabex.hexiaoyu.ui.adapter.play.CollectionEndAdapter;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.CollectionEndFragment;

import java.util.List;

public class CollectionEndSpeakingView extends FrameLayout{
    private Context context;

    private View rootView;
    private ViewPager viewPager;
    private ImageView playButton;
    private CollectionEndAdapter adapter;

    /**
     * Mirrors the icon: true means the stop icon is showing. Taps, page selection and both setters
     * change it.
     */
    private boolean playing;
    private CollectionEndFragment.ItemPlayListener listener;

    public CollectionEndSpeakingView(@NonNull Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CollectionEndSpeakingView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_collection_end_speaking, this);
        viewPager = rootView.findViewById(R.id.viewpager);
        playButton = rootView.findViewById(R.id.play_iv);
        // The "speaking" tag is given to the CollectionEndAdapter that the other end views share
        // under different tags.
        adapter = new CollectionEndAdapter(context, "speaking");
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Selecting a page marks it playing and tells the listener the new page is playing (true).
            @Override
            public void onPageSelected(int position) {
                if (listener != null) {
                    playing = true;
                    playButton.setImageResource(playing ? R.mipmap.icon_video_stop : R.mipmap.icon_video_play);
                    listener.onItemPlayFinished(position, true);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        playButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, a press changes neither the flag nor the icon.
                if (listener != null) {
                    // Example: on page 1 with the flag false, a press makes it true, shows the
                    // stop icon and sends (1, true).
                    playing = !playing;
                    playButton.setImageResource(playing ? R.mipmap.icon_video_stop : R.mipmap.icon_video_play);
                    listener.onItemPlayFinished(viewPager.getCurrentItem(), playing);
                }
            }
        });
    }

    /**
     * Works are set on the adapter, then the listener is stored; from then on, presses and page
     * changes report.
     */
    public void setData(List<UserWorkListBean.UserWorkEntity> data, CollectionEndFragment.ItemPlayListener listener) {
        adapter.setWorks(data);
        this.listener = listener;
    }

    /**
     * If pos differs from the current page and a listener is set, setCurrentItem fires
     * onPageSelected. That marks the flag as playing and reports the page as playing.
     */
    public void setPlayingAt(boolean playing, int pos) {
        this.playing = playing;
        playButton.setImageResource(this.playing ? R.mipmap.icon_video_stop : R.mipmap.icon_video_play);
        viewPager.setCurrentItem(pos);
    }

    /**
     * Sets the flag and icon only and never notifies the listener, so it can reflect playback
     * state without another report.
     */
    public void setPlay(boolean playing) {
        this.playing = playing;
        playButton.setImageResource(this.playing ? R.mipmap.icon_video_stop : R.mipmap.icon_video_play);
    }
}
