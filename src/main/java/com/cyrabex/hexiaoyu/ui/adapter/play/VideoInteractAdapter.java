/*
 * Shows answer entries (avatar, name with age, voice length, like count) in a RecyclerView and
 * passes like and voice taps to one registered listener. setData replaces the whole list and
 * redraws every row, and each bind resets the like styling and the record icon's frame animation
 * from that row's bean. A like tap on a row not yet liked plays a Lottie animation and shows the
 * count plus one before calling onLikeClick. The bean is not changed here, so the caller must
 * update it for the new count and icon to survive a rebind.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.animation.Animator;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.AnswerLikeListBean;

import java.util.ArrayList;
import java.util.List;

public class VideoInteractAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list: setData copies entries into it, so later edits to the caller's list
     * do not show until setData runs again.
     */
    private List<AnswerLikeListBean.AnswerLikeBean> answers = new ArrayList<>();

    /**
     * Clears, refills, then redraws all rows; passing null makes addAll throw after the old
     * entries have already been cleared.
     */
    public void setData(List<AnswerLikeListBean.AnswerLikeBean> list) {
        answers.clear();
        answers.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_video_interact_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((AnswerViewHolder) holder).bind(position, answers.get(position));
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }

    /**
     * Ids equal adapter positions, so an id follows a position rather than a particular answer.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    class AnswerViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView avatar;
        TextView nameText, durationText, likeCount;
        ImageView likeIcon, recordIcon;
        View voiceContainer;
        LottieAnimationView voiceLottie;

        public AnswerViewHolder(View view) {
            super(view);
            avatar = view.findViewById(R.id.head_iv);
            likeIcon = view.findViewById(R.id.like_iv);
            recordIcon = view.findViewById(R.id.record_iv);
            voiceLottie = view.findViewById(R.id.voick_like);
            voiceContainer = view.findViewById(R.id.voice_fl);
            likeCount = view.findViewById(R.id.num_tv);
            nameText = view.findViewById(R.id.name_tv);
            durationText = view.findViewById(R.id.second_tv);
        }

        /**
         * The position captured by both click listeners is the one at bind time; setData rebinds
         * every row, so it is refreshed whenever the list is replaced.
         */
        public void bind(int position, AnswerLikeListBean.AnswerLikeBean bean) {
            ImageLoader2.loadImageWithPlaceholder(avatar, bean.getHeadImg(), R.mipmap.ic_boy_default);
            // Name and age are joined with the age in parentheses, e.g. name A and age 5 give
            // "A(5岁)".
            nameText.setText(bean.getBabyName() + "(" + bean.getUserAge() + "岁)");
            // A zero duration is set to empty text so a reused row drops the previous duration;
            // otherwise 12 shows as 12''.
            if (bean.getLongDuration() == 0) {
                FontUtils.applyLantingText(durationText, "");
            } else {
                FontUtils.applyLantingText(durationText, bean.getLongDuration() + "''");
            }
            FontUtils.applyLanting(likeCount);
            likeCount.setText(bean.getLikeNum() + "");
            // Liked rows get the selected icon and an orange count; other rows get the normal icon
            // and a light grey count.
            likeIcon.setImageResource(bean.isLike() ? R.mipmap.icon_like_s : R.mipmap.icon_like_n);
            likeCount.setTextColor(Color.parseColor(bean.isLike() ? "#FF9600" : "#E8E8E8"));
            likeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row whose bean is already liked ignores the tap, so the animation and
                    // callback run at most once per liked state.
                    if (bean.isLike()){
                        return;
                    }
                    // Without a listener nothing happens at all, not even the animation; with one,
                    // the shown count is getLikeNum() + 1.
                    if (itemClickListener != null) {
                        playLikeAnimation(bean.getLikeNum() + 1, false, AnswerViewHolder.this);
                        itemClickListener.onLikeClick(likeIcon, position);
                    }
                }
            });
            // The layout must give the record icon an AnimationDrawable background or this cast
            // fails; a playing row starts it, and any other row has a running animation reset to
            // its first frame and stopped.
            AnimationDrawable background = (AnimationDrawable) recordIcon.getBackground();
            if (bean.isPlaying()) {
                background.start();
            } else {
                if (background != null && background.isRunning()) {
                    background.selectDrawable(0);
                    background.stop();
                    recordIcon.clearAnimation();
                }
                // Below API 23 the background is cleared and set again from the play animation
                // resource.
                if (Build.VERSION.SDK_INT < 23) {
                    recordIcon.setBackground(null);
                    recordIcon.setBackgroundResource(R.drawable.anim_video_interact_play);
                }
            }

            voiceContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onVoiceClick(voiceContainer, position);
                    }
                }
            });
        }
    }

    /**
     * Only the hasLike == false path does anything. It swaps the like icon for the Lottie view and
     * sets the orange count at once, and both end and cancel restore the icon in its liked state.
     * Old listeners are removed first so a reused holder does not pile up callbacks from earlier
     * taps.
     */
    private void playLikeAnimation(int likeNum, boolean hasLike, AnswerViewHolder holder) {
        if (!hasLike) {
            holder.likeIcon.setVisibility(View.GONE);
            holder.voiceLottie.setVisibility(View.VISIBLE);
            holder.voiceLottie.setAnimation("lottie/voice_like.json");
            holder.voiceLottie.playAnimation();
            holder.likeCount.setTextColor(Color.parseColor("#ff9600"));
            holder.likeCount.setText(likeNum + "");
            holder.voiceLottie.removeAllAnimatorListeners();
            holder.voiceLottie.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    holder.likeIcon.setVisibility(View.VISIBLE);
                    holder.voiceLottie.setVisibility(View.GONE);
                    holder.likeIcon.setImageResource(R.mipmap.icon_like_s);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    holder.likeIcon.setVisibility(View.VISIBLE);
                    holder.voiceLottie.setVisibility(View.GONE);
                    holder.likeIcon.setImageResource(R.mipmap.icon_like_s);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        }
    }

    /**
     * Null until setOnItemClickListener is called, and both like and voice taps do nothing while
     * it is null.
     */
    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Positions passed to both callbacks are the bind-time adapter positions.
     */
    public interface ItemClickListener {
        void onLikeClick(View view, int position);

        void onVoiceClick(View view, int position);
    }
}
