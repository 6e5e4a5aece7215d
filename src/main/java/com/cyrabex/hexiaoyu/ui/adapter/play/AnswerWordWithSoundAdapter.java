/*
 * Shows a numbered list of answer words, each with a play button, and turns a tap on a row into a
 * one-shot right or wrong answer. Callers load rows with setItems and then call enableAnswering.
 * Until then taps are ignored and the text is drawn in muted colors. A tap runs onItemAnswered,
 * which colors the row red or green from the item's correct flag, records its id in answeredIds
 * and reports through ItemActionListener.onAnswerResult. The play icon starts audio through
 * PlayManager and reports onPlayClick, and setSelectedId picks which row's AnimationDrawable icon
 * runs on the next bind.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：答题时带播放按钮的单词
 */
public class AnswerWordWithSoundAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This is the adapter's own list. setItems and clearItems empty and refill it, so later
     * structural changes to the caller's list do not reach it.
     */
    private List<CourseTaskDetailExtBean> mDataList = new ArrayList<>();

    // 是否可以答题，答过一次以后就不能继续操作了
    private boolean canAnswer = false;

    private ItemActionListener itemClickListener;

    private QLActivity activity;

    /**
     * Id of the row whose play icon animates. It is 0 until set, and clearSelection uses -1, so no
     * row matches unless an item has that id.
     */
    private long selectedId;

    // 是否允许回答，直到正确为止
    private boolean keepUntilCorrect = false;

    /**
     * 0是白色主题  1是灰色 2是黄色
     */
    private int itemStyle;


    /**
     * The activity is kept only to resolve color resources in setItemColors.
     */
    public AnswerWordWithSoundAdapter(QLActivity activity) {
        this.activity = activity;
    }

    public void setItems(List<CourseTaskDetailExtBean> dataList) {
        mDataList.clear();
        mDataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Each of these setters redraws the whole list, because selection and answer state decide how
     * every row is drawn.
     */
    public void setSelectedId(long selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        this.selectedId = -1;
        notifyDataSetChanged();
    }

    public void clearItems() {
        mDataList.clear();
        notifyDataSetChanged();
    }

    public void enableAnswering() {
        this.canAnswer = true;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.viewholder_play_question_word_sound_item, parent, false);
        return new WordItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final WordItemViewHolder holderImpl = (WordItemViewHolder) holder;

        // The number label is 1-based: position 0 shows "1".
        holderImpl.numberText.setText(position + 1 + "");
        FontUtils.setFont(holderImpl.numberText);
        final CourseTaskDetailExtBean data = mDataList.get(position);
        holderImpl.questionText.setText(data.getContent());
        FontUtils.setFont(holderImpl.questionText);
        // The listener captures the position at bind time, and onItemAnswered uses it to look up
        // the item.
        holderImpl.itemRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemAnswered(v, holderImpl, position);
            }
        });

        // 还没答过题时，按是否可以答题设置颜色
        if (!answered) {
            // 如果不能回答，则文字都是灰色
            if (canAnswer) {
                // Style 0 and style 1 each have their own background and text color, and any other
                // value uses the yellow background while answering is allowed. Once any row has
                // been answered this whole block is skipped, so a rebind keeps the colors already
                // on the view, such as the red or green set by onItemAnswered.
                if (itemStyle == 0) {
                    setItemColors(holderImpl, R.drawable.bg_rect_white_radius_12, R.color.color_64341D);
                } else if (itemStyle == 1) {
                    setItemColors(holderImpl, R.drawable.bg_rect_f0f0f0_radius_12, R.color.color_333333);
                } else {
                    setItemColors(holderImpl, R.drawable.bg_rect_ffe156_radius_12, R.color.color_64341D);
                }
            } else {
                // Before enableAnswering, or after an answer has closed answering, the text uses
                // muted colors. Style 1 and any other style share the same gray look.
                if (itemStyle == 0) {
                    setItemColors(holderImpl, R.drawable.bg_rect_white_radius_12, R.color.color_aa9083);
                } else if (itemStyle == 1) {
                    setItemColors(holderImpl, R.drawable.bg_rect_f0f0f0_radius_12, R.color.color_999999);
                } else {
                    setItemColors(holderImpl, R.drawable.bg_rect_f0f0f0_radius_12, R.color.color_999999);
                }
            }
        }

        // Playback starts only when the item has a non-empty media URL, but the listener is
        // notified either way.
        holderImpl.playIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!TextUtils.isEmpty(data.getMediaUrl())) {
                    PlayManager.getInstance().playWithStartTime(data.getId(), data.getMediaUrl());
                }
                if (itemClickListener != null) {
                    itemClickListener.onPlayClick(v, position, data.getId());
                }
            }
        });
        // Answered rows lose the play listener set just above, so their audio can't be started
        // again after a rebind.
        if (answeredIds.contains(data.getId())) {
            holderImpl.playIcon.setOnClickListener(null);
        }
        // Only an AnimationDrawable icon is animated. The selected row starts it and every other
        // row stops it, so a recycled view does not keep animating for a row that isn't selected.
        if (holderImpl.playIcon.getDrawable() instanceof AnimationDrawable) {
            if (selectedId == data.getId()) {
                ((AnimationDrawable) holderImpl.playIcon.getDrawable()).start();
            } else {
                AnimationDrawable anim = (AnimationDrawable) holderImpl.playIcon.getDrawable();
                if (anim != null) {
                    anim.stop();
                }
                holderImpl.playIcon.clearAnimation();
            }
        }
    }

    /**
     * Applies one background and the same text color to both labels.
     */
    private void setItemColors(WordItemViewHolder holderImpl, int background, int textColor) {

        holderImpl.itemRoot.setBackgroundResource(background);
        holderImpl.numberText.setTextColor(activity.getResources().getColor(textColor));
        holderImpl.questionText.setTextColor(activity.getResources().getColor(textColor));
    }

    /**
     * Set on the first answer, and nothing in this class resets it. onBindViewHolder checks it
     * before applying style colors.
     */
    private boolean answered;

    // 已答过的条目id，这些条目不能再点击播放
    private final List<Long> answeredIds = new ArrayList<>();

    /**
     * Does nothing when canAnswer is false. Any correct value other than "N", including null,
     * counts as right. For example, "Y" gives the green background and ends answering, while "N"
     * gives red and ends answering only when keepUntilCorrect is false. In both cases the row
     * turns white on color, its play button is disabled, and its id joins answeredIds before the
     * listener gets the result.
     */
    private void onItemAnswered(View view, WordItemViewHolder viewHolder, int position) {
        if (!canAnswer) {
            return;
        }
        CourseTaskDetailExtBean itemData = mDataList.get(position);
        String correct = itemData.getCorrect();
        boolean isAnswer = false;
        viewHolder.resultIcon.setVisibility(View.VISIBLE);
        if (TextUtils.equals("N", correct)) {
            viewHolder.itemRoot.setBackgroundResource(R.drawable.bg_rect_fe5f55_radius_12);
            viewHolder.resultIcon.setImageResource(R.mipmap.ic_wrong_s);
            if (!keepUntilCorrect) {
                canAnswer = false;
            }
        } else {
            viewHolder.itemRoot.setBackgroundResource(R.drawable.bg_rect_1dd384_radius_12);
            viewHolder.resultIcon.setImageResource(R.mipmap.ic_right_s);
            canAnswer = false;
            isAnswer = true;
        }

        viewHolder.questionText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.white));
        viewHolder.numberText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.white));
        viewHolder.playIcon.setImageResource(R.mipmap.ic_vioce_a_select);
        viewHolder.playIcon.setOnClickListener(null);
        answeredIds.add(itemData.getId());
        answered = true;
        if (itemClickListener != null) {
            itemClickListener.onAnswerResult(view, position, isAnswer, itemData.getId());
        }
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    public void setOnItemClickListener(ItemActionListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Callbacks for the host. onPlayClick fires after a play tap, and onAnswerResult passes
     * correctResult true when the tapped item was not marked "N".
     */
    public interface ItemActionListener {
        void onPlayClick(View view, int position, long id);

        void onAnswerResult(View view, int position, boolean correctResult, long id);
    }

    /**
     * Looks up the row's views once so that binding does not search for them again.
     */
    class WordItemViewHolder extends RecyclerView.ViewHolder {
        View itemRoot;
        TextView questionText;
        TextView numberText;
        ImageView resultIcon;
        ImageView playIcon;

        public WordItemViewHolder(View itemView) {
            super(itemView);
            itemRoot = itemView.findViewById(R.id.item_root_rl);
            questionText = itemView.findViewById(R.id.question_text_tv);
            numberText = itemView.findViewById(R.id.item_num_tv);
            resultIcon = itemView.findViewById(R.id.result_tip_iv);
            playIcon = itemView.findViewById(R.id.item_play_iv);
        }
    }
}
