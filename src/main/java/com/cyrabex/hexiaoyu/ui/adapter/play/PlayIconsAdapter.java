/*
 * Shows a row of audio items; a tap starts playback through the shared PlayManager, and the icons
 * follow the player's reported state. A tap goes to playItem, which stops the row that was
 * playing, starts the new media and stores its index in playingPosition. The player then calls
 * playStateListener, which writes the reported status into that row and rebinds it, so
 * onBindViewHolder starts or stops the frame animation. The constructor registers
 * playStateListener with the singleton, and only unregisterPlayState removes it. Rows with finish
 * status 0 or 1 show a success or error mark and ignore taps.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.data.PlayIconData;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

import java.util.ArrayList;
import java.util.List;

public class PlayIconsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PlayIconData> items = new ArrayList<>();
    /**
     * Holder whose animation was last started by a bind with play status 1; updatePlayStatus stops
     * its animation before changing any row, and a bind with status 4 sets it back to null.
     */
    private PlayIconHolder playingHolder;
    /**
     * Set on tap before the player answers and reset to -1 after status 2, 3 or 4; while it is -1
     * every player callback is ignored.
     */
    private int playingPosition = -1; //正在播放的位置
    private PlayIconClickListener itemClickListener;
    private PlayStatusListener playStatusListener;
    private PassListener passListener;

    private QLActivity activity;

    public PlayIconsAdapter(QLActivity activity) {
        this.activity = activity;
        PlayManager.getInstance().addListener(playStateListener);
    }

    public void setItems(List<PlayIconData> datas) {
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    public void unregisterPlayState() {
        PlayManager.getInstance().removeListener(playStateListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PlayIconHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_play_icon_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        PlayIconHolder itemHolder = (PlayIconHolder) holder;
        itemHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playItem(v, position);
            }
        });

        PlayIconData data = items.get(position);
        // Only statuses 1 and 4 touch the animation here. Other values, such as 2 or 3 from a stop
        // callback, leave it as it is; updatePlayStatus has already stopped playingHolder's
        // animation before asking for this bind.
        if (data.getPlayStatus() == 1) {
            itemHolder.startAnim();
            playingHolder = itemHolder;
        } else if (data.getPlayStatus() == 4) {
            itemHolder.stopAnim();
            playingHolder = null;
        }

        // Finish status 0 shows the success mark and 1 the error mark. Any other value clears
        // both, so a recycled holder drops the mark of its last row.
        if (data.getFinishStatus() == 0) {
            itemHolder.showSuccess();
        } else if (data.getFinishStatus() == 1) {
            itemHolder.showError();
        } else {
            itemHolder.playIcon.setImageDrawable(null);
            itemHolder.finishIcon.setVisibility(View.GONE);
        }
    }

    private void playItem(View view, int position) {
        PlayIconData data = items.get(position);
        if (data.getFinishStatus() == 0 || data.getFinishStatus() == 1) {
            return;
        }
        // Example: row 2 is playing and row 5 is tapped, so row 2 gets status 4, its animation
        // stops and it rebinds; row 5 then becomes playingPosition. Tapping the playing row again
        // skips this step and just restarts playback.
        if (playingPosition >= 0 && playingPosition != position) {
            updatePlayStatus(playingPosition, 4);
        }
        PlayManager.getInstance().playWithStartTime(data.getId(), data.getMediaUrl());
        playingPosition = position;

        // The loading indicator is hidden again when the player reports status 1, 6 or a stop.
        activity.showLoadingDelayed();

        if (itemClickListener != null) {
            itemClickListener.onClick(view, position, data.getContent(), data.getIsShowAnaly());
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class PlayIconHolder extends RecyclerView.ViewHolder {
        ImageView playIcon;
        ImageView finishIcon;
        AnimationDrawable animation;

        public PlayIconHolder(View itemView) {
            super(itemView);
            playIcon = itemView.findViewById(R.id.play_iv);
            // The play icon's background must be an AnimationDrawable in the layout, or this cast
            // throws.
            animation = (AnimationDrawable) playIcon.getBackground();
            finishIcon = itemView.findViewById(R.id.play_finish_iv);
        }

        void startAnim() {
            if (!animation.isRunning()) {
                animation.start();
            }
        }

        void stopAnim() {
            if (animation.isRunning()) {
                // Returning to frame 0 before stopping leaves the icon on its first frame rather
                // than wherever the animation was.
                animation.selectDrawable(0);
                animation.stop();
            }
        }

        void showSuccess() {
            playIcon.setImageResource(R.mipmap.ic_voice_4);
            finishIcon.setImageResource(R.mipmap.icon_right_b);
            finishIcon.setVisibility(View.VISIBLE);

        }

        void showError() {
            playIcon.setImageResource(R.mipmap.ic_voice_erro);
            finishIcon.setImageResource(R.mipmap.ic_erro);
            finishIcon.setVisibility(View.VISIBLE);

        }
    }

    /**
     * Stops playingHolder whatever position is passed, then stores the status in the item and
     * rebinds only that row.
     */
    private void updatePlayStatus(int position, int status) {
        if (playingHolder != null) {
            playingHolder.stopAnim();
        }
        items.get(position).setPlayStatus(status);
        notifyItemChanged(position);
    }

    public interface PlayIconClickListener {
        void onClick(View view, int position, String content, String showAnaly);
    }

    public void setOnItemClickListener(PlayIconClickListener listener) {
        itemClickListener = listener;
    }


    public interface PlayStatusListener {
        void onPlayStart();

        void onPlayStop();
    }

    public void setOnPlayStatusListener(PlayStatusListener listener) {
        playStatusListener = listener;
    }

    public interface PassListener {
        void onPass(long gdId, String mediaId);
    }

    public void setOnPasskListener(PassListener listener) {
        passListener = listener;
    }

    private PlayStateListener playStateListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long gdId, String mediaId, int playStatus) {
            // Callbacks are not matched by gdId or mediaId: the status is always applied to
            // playingPosition, the row last started from this adapter.
            if (playingPosition < 0) {
                return;
            }
            if (playStatus == 1) {
                activity.hideLoading();
                updatePlayStatus(playingPosition, playStatus);
                if (playStatusListener != null) {
                    playStatusListener.onPlayStart();
                }
            } else if (playStatus == 4 || playStatus == 3 || playStatus == 2) {
                activity.hideLoading();
                updatePlayStatus(playingPosition, playStatus);
                playingPosition = -1;
                if (playStatusListener != null) {
                    playStatusListener.onPlayStop();
                }
            } else if (playStatus == 6) {
                activity.hideLoading();
                if (passListener != null) {
                    passListener.onPass(gdId, mediaId);
                }
            }
        }

    };

}
