/*
 * Holds a context and an optional TextureView. When the window regains focus while PlayManager
 * reports state 4, it flips the texture's opacity. The resized size getters return the view's
 * current width and height.
 */
package com.cyrabex.hexiaoyu.ui.view.play;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;

public class ScaleVideoViewCell extends FrameLayout {

    protected Context context;
    private String tag = "VideoViewCell";
    private String mediaUrl = "";
    /**
     * This field is package-visible and never assigned in this class; while it is null, the focus
     * refresh is skipped.
     */
    TextureView textureView;

    public ScaleVideoViewCell(@NonNull Context context) {
        super(context);
        bindContext(context);
    }

    public ScaleVideoViewCell(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        bindContext(context);
    }

    public ScaleVideoViewCell(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindContext(context);
    }

    private void bindContext(Context context) {
        this.context = context;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);

        if (hasWindowFocus && textureView != null) {
            // toggle opacity to refresh the texture when playback state is 4
            if (PlayManager.getInstance().getState() == 4) {
                // Setting false and then true leaves the view opaque, so the net opacity setting
                // is unchanged.
                textureView.setOpaque(false);
                textureView.setOpaque(true);
            }
        }
    }

    /**
     * Both getters return the laid-out size, which is 0 before the first layout pass.
     */
    public int getResizedWidth() {
        return this.getWidth();
    }

    public int getResizedHeight() {
        return this.getHeight();
    }
}
