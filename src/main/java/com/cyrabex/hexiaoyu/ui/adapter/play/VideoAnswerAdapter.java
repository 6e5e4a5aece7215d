/*
 * Shows the answer choices of one question, either as text rows or as pictures, and grades the
 * first answer the user taps. questionType is fixed in the constructor and compared with
 * VideoReadAnswerDialog.TEXT_TYPE both when creating holders and when binding, so every row uses
 * the same layout and the matching bind method. The first answer tap sets clickable to false,
 * paints that row right or wrong from getCorrect and reports it to AnswerListener. From then on
 * both answer taps and audio taps are ignored, and nothing in this class sets clickable back.
 * Audio taps only pass the row's extend audio URL to the listener, and the playing animation
 * follows each bean's isPlaying flag at bind time.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.VideoReadAnswerDialog;

import java.util.ArrayList;
import java.util.List;

public class VideoAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CourseTaskDetailExtBean> items = new ArrayList<>();
    private AnswerListener answerListener; //答案点击监听
    private String questionType; //题型：文字、图片
    private QLActivity activity;
    private boolean enabled= false;
    /**
     * Starts true and turns false on the first answer tap; setItems does not reset it, so each
     * adapter grades at most one answer.
     */
    private boolean clickable = true;

    public VideoAnswerAdapter(QLActivity activity, String questionType) {
        this.activity = activity;
        this.questionType = questionType;
    }

    public void setItems(List<CourseTaskDetailExtBean> datas) {
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is not used: the text type gives WordAnswerViewHolder, and anything else, null
        // included, gives PicAnswerViewHolder.
        if (TextUtils.equals(questionType, VideoReadAnswerDialog.TEXT_TYPE)) {
            return new WordAnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_play_question_word_video_item, parent, false));
        } else {
            return new PicAnswerViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_play_question_pic_video_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        if (TextUtils.equals(questionType, VideoReadAnswerDialog.TEXT_TYPE)) {
            bindWordItem(holder, i);
        } else {
            bindPicItem(holder, i);
        }

    }

    private void bindWordItem(RecyclerView.ViewHolder holder, final int position) {
        final WordAnswerViewHolder wordHolder = (WordAnswerViewHolder) holder;
        CourseTaskDetailExtBean bean = items.get(position);
        // Numbers are 1-based, so position 0 shows "1".
        wordHolder.numberText.setText((position+1)+"");

        FontUtils.applyLanting(wordHolder.numberText);

        //题干
        wordHolder.questionText.setText(bean.getContent());

        FontUtils.applyLanting(wordHolder.questionText);

        //音频动画播放
        AnimationDrawable animationDrawable = (AnimationDrawable) wordHolder.voiceIcon.getBackground();
        if (bean.isPlaying()) {
            animationDrawable.start();
        } else {
            if (animationDrawable != null) {
                animationDrawable.stop();
                wordHolder.voiceIcon.clearAnimation();

                // Below Android M the stopped background is replaced by a fresh load of
                // anim_audio_play_yellow; from M on the stopped drawable is kept.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    wordHolder.voiceIcon.setBackground(null);
                    wordHolder.voiceIcon.setBackgroundResource(R.drawable.anim_audio_play_yellow);
                }
            }
        }

        // The audio button appears only when getExtendAudioUrl is non-empty, and a recycled holder
        // hides it otherwise.
        if (TextUtils.isEmpty(bean.getExtendAudioUrl())) {
            wordHolder.voiceLayout.setVisibility(View.GONE);
        } else {
            wordHolder.voiceLayout.setVisibility(View.VISIBLE);
        }

        wordHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onWordItemClicked(v, wordHolder, position);
            }
        });

        wordHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Audio taps are refused once an answer has been chosen.
                if (!clickable) {
                    return;
                }

                if (answerListener != null) {
                    // bean is the item bound to this holder, so the URL sent is that row's; the
                    // adapter does not play it itself.
                    answerListener.onAudioClick(v, position, bean.getExtendAudioUrl());
                }

            }
        });

    }


    private void bindPicItem(RecyclerView.ViewHolder holder, final int position) {
        final PicAnswerViewHolder picHolder = (PicAnswerViewHolder) holder;
        CourseTaskDetailExtBean bean = items.get(position);
        ImageLoader2.loadImage(picHolder.imageView, bean.getPicUrl());
        if (TextUtils.isEmpty(bean.getExtendAudioUrl())) {
            picHolder.voiceLayout.setVisibility(View.GONE);
        } else {
            picHolder.voiceLayout.setVisibility(View.VISIBLE);
        }

        // In the picture layout only the image takes answer taps, while in the text layout the
        // whole row does.
        picHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPicItemClicked(v, picHolder, position);
            }
        });

        picHolder.voiceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!clickable) {
                    return;
                }

                if (answerListener != null) {
                    answerListener.onAudioClick(v, position, bean.getExtendAudioUrl());
                }

            }
        });
        picHolder.numberText.setText((position+1) + "");
        FontUtils.applyLanting(picHolder.numberText);

        //音频动画播放
        AnimationDrawable animationDrawable = (AnimationDrawable) picHolder.voiceIcon.getBackground();
        if (bean.isPlaying()) {
            animationDrawable.start();
        } else {
            if (animationDrawable != null) {
                animationDrawable.stop();
                picHolder.voiceIcon.clearAnimation();

                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    picHolder.voiceIcon.setBackground(null);
                    picHolder.voiceIcon.setBackgroundResource(R.drawable.anim_audio_play_yellow);
                }
            }
        }
    }

    private void onWordItemClicked(View view, WordAnswerViewHolder holder, int position) {
        if (!clickable) {
            return;
        }
        // The lock is set before any view changes, so a second tap on any row, this one included,
        // returns at the check above.
        clickable = false;
        CourseTaskDetailExtBean bean = items.get(position);
        String correct = bean.getCorrect();
        holder.resultIcon.setVisibility(View.VISIBLE);
        // The animated background is removed and a static white voice image is shown on the
        // answered row.
        holder.voiceIcon.setBackground(null);
        holder.voiceIcon.setImageResource(R.mipmap.ic_white_voice_3);
        boolean isCorrect = true;
        // Only "N" counts as wrong; any other value, null included, is graded right. Example:
        // getCorrect "N" gives the bg_rect_fe5f55_radius_12 background, the ic_wrong_s icon and
        // isCorrect false.
        if (TextUtils.equals("N", correct)) {
            holder.rootView.setBackgroundResource(R.drawable.bg_rect_fe5f55_radius_12);
            holder.resultIcon.setImageResource(R.mipmap.ic_wrong_s);
            isCorrect = false;
        } else {
            holder.rootView.setBackgroundResource(R.drawable.bg_rect_1dd384_radius_12);
            holder.resultIcon.setImageResource(R.mipmap.ic_right_s);
            isCorrect = true;
        }

        // Both texts turn white on the answered row, whichever background it takes.
        holder.questionText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));
        holder.numberText.setTextColor(holder.itemView.getContext().getResources().getColor(R.color.white));

        // The listener gets the bean's id as well as the position, plus the grade computed above.
        if (answerListener != null) {
            answerListener.onClick(view, position, isCorrect, bean.getId());
        }



    }

    private void onPicItemClicked(View view, PicAnswerViewHolder holder, int position) {
        if (!clickable) {
            return;
        }
        // Same one-time lock as the text layout, and the grade follows the same getCorrect rule,
        // but the mark is a 4dp border around the picture plus the icon_wrong_b or icon_right_b
        // icon.
        clickable = false;
        CourseTaskDetailExtBean bean = items.get(position);
        String correct = bean.getCorrect();
        Context context = holder.itemView.getContext();
        holder.resultIcon.setVisibility(View.VISIBLE);
        boolean isCorrect = true;
        if (TextUtils.equals("N", correct)) {
            holder.imageView.setBorderWidth((float) ScreenUtil.dpToPx(context, 4.0f));
            holder.imageView.setBorderColor(context.getResources().getColor(R.color.color_fe5f55));
            holder.resultIcon.setImageResource(R.mipmap.icon_wrong_b);
            isCorrect = false;
        } else {
            holder.imageView.setBorderWidth((float) ScreenUtil.dpToPx(context, 4.0f));
            holder.imageView.setBorderColor(context.getResources().getColor(R.color.color_1dd384));
            holder.resultIcon.setImageResource(R.mipmap.icon_right_b);
            isCorrect = true;
        }

        if (answerListener != null) {
            answerListener.onClick(view, position, isCorrect, bean.getId());
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class WordAnswerViewHolder extends RecyclerView.ViewHolder {
        View rootView;
        TextView questionText;
        TextView numberText;
        ImageView resultIcon;
        ImageView voiceIcon;
        View voiceLayout;

        public WordAnswerViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_root_rl);
            questionText = itemView.findViewById(R.id.question_text_tv);
            numberText = itemView.findViewById(R.id.item_num_tv);
            resultIcon = itemView.findViewById(R.id.result_tip_iv);
            voiceIcon = itemView.findViewById(R.id.voice_iv);
            voiceLayout = itemView.findViewById(R.id.voice_view);
        }
    }

    class PicAnswerViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView imageView;
        TextView numberText;
        ImageView resultIcon;

        ImageView voiceIcon;
        View voiceLayout;
        public PicAnswerViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.answer_iv);
            numberText = itemView.findViewById(R.id.item_num_tv);
            resultIcon = itemView.findViewById(R.id.select_result_iv);

            voiceIcon = itemView.findViewById(R.id.voice_iv);
            voiceLayout = itemView.findViewById(R.id.voice_view);
        }
    }

    /**
     * onClick carries the grade and the bean id of the chosen answer; onAudioClick carries the
     * row's extend audio URL. Neither is called for taps made after the first answer locks the
     * adapter, or when no listener is set.
     */
    public interface AnswerListener {
        void onClick(View view, int position, boolean right, long id);

        void onAudioClick(View view, int position, String audio);

    }

    public void setOnItemClickListener(AnswerListener listener) {
        answerListener = listener;
    }
}
