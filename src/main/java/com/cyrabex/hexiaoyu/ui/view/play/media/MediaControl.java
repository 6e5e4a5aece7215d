/*
 * Declares the controls a video controller must offer: attach a player, anchor itself to a view,
 * hide, and enable or disable.
 */
package com.cyrabex.hexiaoyu.ui.view.play.media;

import android.view.View;
import android.widget.MediaController;

public interface MediaControl {
    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void hide();

    void setEnabled(boolean enabled);

    /**
     * set anchor view
     */
    public void setAnchorView(View view);
}
