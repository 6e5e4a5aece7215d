/*
 * Gives a horizontal RecyclerView a card carousel look. It sums onScrolled deltas into its own
 * scroll offset, rounds that offset to the nearest card to get currentPosition, then scales and
 * fades that card and its two neighbours by how far the offset is from the card's resting point.
 * updateLayout derives the card width from the measured list width. attachToRecyclerView must be
 * called first, because every other method uses the stored RecyclerView.
 */
package com.cyrabex.hexiaoyu.helper;

import android.content.Context;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.common.display.ScreenUtil;

/**
 * 卡片切换缩放效果，使用Recyclerview实现。
 */
public class CardScaleHelper {

    private Context context;
    private RecyclerView recyclerView;
    private int currentPosition;

    private int scrollOffset; //当前卡片移动总offset
    private int pageSize; //卡片宽度
    private float scaleRatio = 0.9f;//缩小比率（默认为0.9倍）
    private int startPadding = 15; //dp值，卡片距离左边的间距
    private int endPadding = 15; //dp值，卡片距离右边的间距

    private int recyclerWidth;
    private int cardWidth;

    private CardLinearSnapHelper snapHelper = new CardLinearSnapHelper();

    private OnScrollIdleListener idleListener;

    public void attachToRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        context = recyclerView.getContext();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is SCROLL_STATE_IDLE. When the list rests at offset 0 or exactly at the
                // last card's offset, snapping is turned off so the snap helper does not move it,
                // and any new scroll state turns snapping back on.
                if (newState == 0) {
                    //停在第一张或最后一张卡片时不再吸附
                    snapHelper.snapDisabled = scrollOffset == 0 || scrollOffset == offsetForPosition(recyclerView.getAdapter().getItemCount() - 1);

                    if (idleListener != null) {
                        idleListener.onIdle();
                    }
                } else {
                    snapHelper.snapDisabled = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dx != 0) {
                    // The offset is only the sum of deltas since attaching, so it matches the list
                    // only if the list was at its start when attached.
                    scrollOffset += dx;
                    updateCurrentPosition();
                    applyCardScale();
                }
            }


        });

        updateLayout();

        snapHelper.attachToRecyclerView(recyclerView);
    }

    public void updateLayout() {
        // Posted so the width is read after layout. Until it runs, pageSize is 0 and
        // updateCurrentPosition does nothing.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerWidth = recyclerView.getWidth();
                // Subtracts twice the 15 + 15 dp paddings, 60 dp in all. For example, a 1080 px
                // list at density 3 gives 1080 - 180 = 900 px cards.
                cardWidth = recyclerWidth - ScreenUtil.dpToPx(context, (startPadding + endPadding) * 2);
                pageSize = cardWidth;
                recyclerView.smoothScrollToPosition(currentPosition);
                applyCardScale();
            }
        });
    }

    public void setCurrentPosition(int position) {
        currentPosition = position;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    //第 position 张卡片对应的滚动偏移
    private int offsetForPosition(int position) {
        return pageSize * position;
    }

    private void updateCurrentPosition() {
        if (pageSize <= 0) {
            return;
        }
        // Rounds to the nearest card: with pageSize 900 and offset 1400 the remainder is 500,
        // which is more than 450, so the position is 1 + 1 = 2.
        double d = 1.0d * (scrollOffset % pageSize);
        boolean isMiddle = d > pageSize * 0.5d!= false ? true : false;
        int count = isMiddle ? 1 : 0;
        Log.d("kvp", scrollOffset + "  ---  " + pageSize + "   -- " + scrollOffset / pageSize);
        currentPosition = scrollOffset / pageSize + count;
    }

    private void applyCardScale() {

        // Because of that rounding the distance is at most half a page, so radio stays between
        // 0.0001 and 0.5. Example: offset 1400, position 2 and pageSize 900 give 400 / 900 ≈ 0.44,
        // so the current card scales to 0.956 and the neighbours to 0.944 with alpha 0.944. At
        // rest the cards sit near 1.0 and 0.9, with neighbour alpha near 0.5.
        double offset = 1.0d * Math.abs(scrollOffset - currentPosition * pageSize);
        float radio = (float) Math.max(offset / pageSize, 0.0001);

        View v1 = currentPosition > 0 ? recyclerView.getLayoutManager().findViewByPosition(currentPosition - 1) : null;
        View v2 = recyclerView.getLayoutManager().findViewByPosition(currentPosition);
        View v3 = currentPosition < recyclerView.getAdapter().getItemCount() - 1 ? recyclerView.getLayoutManager().findViewByPosition(currentPosition + 1) : null;

        if (v1 != null) {
            v1.setScaleY((1 - scaleRatio) * radio + scaleRatio);
            v1.setAlpha(0.5f + radio);
        }
        if (v2 != null) {
            v2.setScaleY((scaleRatio - 1) * radio + 1);
            v2.setAlpha(1f);
        }

        if (v3 != null) {
            v3.setScaleY((1 - scaleRatio) * radio + scaleRatio);
            v3.setAlpha(0.5f + radio);
        }
    }

    public void setOnScrollIdleListener(OnScrollIdleListener idleListener) {
        this.idleListener = idleListener;
    }

    public interface OnScrollIdleListener {
        void onIdle();
    }
}
