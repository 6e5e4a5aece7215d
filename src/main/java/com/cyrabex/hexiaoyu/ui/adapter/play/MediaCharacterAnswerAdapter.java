/*
 * Shows the answer choices of a quiz, either as numbered pictures or as text buttons depending on
 * the view mode given at construction, and checks a tapped choice against the selected answer by
 * string equality. A tap marks the choice right or wrong, plays a success or failure sound from
 * assets, locks further taps and reports the choice at once. Five hundred milliseconds later it
 * resets all styles and stays locked when playMode is 1, or unlocks otherwise. Then it reports the
 * answer as confirmed or wrong, and a confirmed answer also resets styles. Taps are ignored until
 * setClickable(true). The revealed flag makes the next bind pass reset every choice, and
 * releaseAudio frees the player created in the constructor.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

public class MediaCharacterAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * viewMode is compared only with TYPE_PIC, so any other value gives the text layout.
     */
    public static int TYPE_TEXT = 0;
    public static int TYPE_PIC = 1;
    private int viewMode;
    private List<String> answers = new ArrayList<>();
    private OnAnswerClickListener listener;
    private Context context;
    private String selectedAnswer;
    private VideoPlayerManager audioPlayer;
    /**
     * clickable gates all taps. locked blocks taps between a mark and its delayed callback.
     * revealed asks the next bind pass to reset styles.
     */
    private boolean clickable = false;
    private boolean revealed = false;
    private boolean answerCorrect;
    private boolean locked = false;
    /**
     * Defaults to 0 with the first constructor. Text colours test for 0 and the lock rule tests
     * for 1, so a value like 2 gets the non-zero colours but the unlocking path.
     */
    private int playMode;

    public MediaCharacterAnswerAdapter(Context context, int viewMode) {
        this.context = context;
        this.viewMode = viewMode;
        audioPlayer = new VideoPlayerManager();
    }

    public MediaCharacterAnswerAdapter(Context context, int viewMode, int playMode) {
        this.context = context;
        this.viewMode = viewMode;
        this.playMode = playMode;
        audioPlayer = new VideoPlayerManager();
    }

    public void setAnswers(List<String> answers) {
        this.answers.clear();
        this.answers.addAll(answers);
        notifyDataSetChanged();
    }

    public void setSelectedAnswer(String answer) {
        // Only a real change, compared with TextUtils.equals so null is handled, resets the styles
        // and disables taps. Setting the same answer again keeps the current state.
        if (!TextUtils.equals(selectedAnswer, answer)) {
            //答案改变时，重置各选项的样式
            this.showAnswers();
            //并暂时禁止点击
            setClickable(false);
        }
        this.selectedAnswer = answer;
    }

    public String getSelectedAnswer() {
        return selectedAnswer;
    }

    /**
     * Clears locked on every call, even when clickable does not change. This is the only way to
     * end the lock kept in playMode 1; a redraw happens only when the value changes.
     */
    public void setClickable(boolean clickable) {
        locked = false;
        if (this.clickable != clickable) {
            this.clickable = clickable;
            this.notifyDataSetChanged();
        }
    }

    public void showAnswers() {
        revealed = true;
        notifyDataSetChanged();
    }

    public void releaseAudio() {
        audioPlayer.release();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        if (viewMode == TYPE_PIC) {
            return new PicViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_media_character_pic_item, viewGroup, false));
        }
        return new TextViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_play_text_select_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        final String answer;
        if (viewMode == TYPE_PIC) {
            final PicViewHolder picViewHolder = (PicViewHolder) viewHolder;
            answer = answers.get(i);
            // Alpha is set on every bind, so disabled pictures are drawn half transparent.
            picViewHolder.setEnabledState(clickable);
            picViewHolder.bind(answer, i);
            // Reset comes after bind, so it clears any mark left on a reused holder.
            if (revealed) {
                picViewHolder.reset();
            }
            picViewHolder.itemRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The captured i is the position at bind time.
                    onPicItemClick(v, picViewHolder, i);
                }
            });
        } else {
            final TextViewHolder textViewHolder = (TextViewHolder) viewHolder;
            answer = answers.get(i);
            FontUtils.applyLanting(textViewHolder.textView);
            textViewHolder.bind(answer);
            if (revealed) {
                textViewHolder.reset();
            }
            // Runs after reset, so the enabled or disabled colours replace the reset colours on
            // every text bind.
            textViewHolder.setClickableStyle(clickable);
            textViewHolder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTextItemClick(v, textViewHolder, i);
                }
            });
        }
        // revealed is cleared only when the last position is bound. With four answers, binding
        // positions 0 to 3 resets each one, and binding 3 clears the flag.
        if (revealed && (i == answers.size() - 1)) {
            revealed = false;
        }
    }

    private void onTextItemClick(View view, TextViewHolder textViewHolder, int index) {
        if (!clickable) {
            return;
        }
        if (locked) {
            return;
        }
        // The listener hears about the tap at once, before the delayed callback from the mark
        // method.
        answerCorrect = false;
        String userAnswer = answers.get(index);
        // Plain string equality decides correctness, so every choice equal to the selected answer
        // counts as right.
        if (TextUtils.equals(userAnswer, selectedAnswer)) {
            //答对了
            answerCorrect = true;
            textViewHolder.markCorrect();
        } else {
            //答错了
            answerCorrect = false;
            textViewHolder.markWrong(answers.get(index));
        }
        if (listener != null) {
            listener.onClick(view, index, answerCorrect, userAnswer);
        }
    }

    private void onPicItemClick(View view, PicViewHolder picViewHolder, int index) {
        if (!clickable) {
            return;
        }

        if (locked) {
            return;
        }
        answerCorrect = false;
        String userAnswer = answers.get(index);
        if (TextUtils.equals(userAnswer, selectedAnswer)) {
            //答对了
            answerCorrect = true;
            picViewHolder.markCorrect();
        } else {
            //答错了
            answerCorrect = false;
            picViewHolder.markWrong(answers.get(index));
        }
        if (listener != null) {
            listener.onClick(view, index, answerCorrect, userAnswer);
        }
    }

    /**
     * Resets all styles and reports the selected answer, which equals the tapped one on this path.
     */
    private void onAnswerFinished() {
        showAnswers();
        if (listener != null) {
            listener.onAnswerConfirmed(selectedAnswer);
        }
    }

    private void onAnswerWrong(String userAnswer) {
        if (listener != null) {
            listener.onAnswerWrong(userAnswer);
        }
    }

    @Override
    public int getItemCount() {
        return answers.size();
    }


    class PicViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView answerImage;
        TextView numberText;
        ImageView resultIcon;
        View itemRoot;

        public PicViewHolder(View itemView) {
            super(itemView);
            answerImage = itemView.findViewById(R.id.answer_iv);
            numberText = itemView.findViewById(R.id.item_num_tv);
            resultIcon = itemView.findViewById(R.id.select_result_iv);
            itemRoot = itemView.findViewById(R.id.item_root_rl);
            FontUtils.applyLanting(numberText);
        }

        void setEnabledState(boolean clickable) {
            if (clickable) {
                itemRoot.setAlpha(1f);
            } else {
                itemRoot.setAlpha(.5f);
            }
        }

        void markCorrect() {
            // The marked border is 4dp; reset puts it back to 3dp in white.
            answerImage.setBorderWidth((float) ScreenUtil.dpToPx(context, 4));
            answerImage.setBorderColor(context.getResources().getColor(R.color.color_1dd384));
            resultIcon.setImageResource(R.mipmap.icon_right_b);
            audioPlayer.playAsset(context, "audio/test_success.mp3");
            // Taps stay blocked until the delayed callback below runs.
            locked = true;
            answerImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // In playMode 1 the lock stays on until setClickable is called;
                    // onAnswerFinished then resets styles in either mode.
                    if (playMode == 1) {
                        showAnswers();
                    } else {
                        locked = false;
                    }
                    onAnswerFinished();
                }
            }, 500);
        }

        void markWrong(final String userAnswer) {
            answerImage.setBorderWidth((float) ScreenUtil.dpToPx(context, 4));
            answerImage.setBorderColor(context.getResources().getColor(R.color.color_fe5f55));
            resultIcon.setImageResource(R.mipmap.icon_wrong_b);
            audioPlayer.playAsset(context, "audio/test_failure.mp3");
            ViewAnimations.shake(itemRoot);
            locked = true;
            answerImage.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Outside playMode 1 the wrong mark stays visible and taps are allowed again
                    // at once.
                    if (playMode == 1) {
                        showAnswers();
                    } else {
                        locked = false;
                    }
                    onAnswerWrong(userAnswer);
                }
            }, 500);
        }

        void reset() {
            answerImage.setBorderWidth((float) ScreenUtil.dpToPx(context, 3));
            answerImage.setBorderColor(context.getResources().getColor(R.color.white));
            resultIcon.setImageDrawable(null);
        }

        void bind(String answer, int i) {
            // Labels are 1-based: position 0 shows "1".
            numberText.setText(i + 1 + "");
            ImageLoader2.loadImage(answerImage, answer);
        }
    }


    class TextViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public TextViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_tv);
        }

        void setClickableStyle(boolean clickable) {
            Log.d("AnswerAdapter", "setClickAbleView:" + clickable);
            if (clickable) {
                // playMode 0 picks one colour pair; any other value picks the other.
                if (playMode == 0) {
                    textView.setBackgroundResource(R.drawable.bg_rect_white_radius_12);
                    textView.setTextColor(Color.parseColor("#264B58"));
                } else {
                    textView.setBackgroundResource(R.drawable.bg_rect_ffe156_radius_12);
                    textView.setTextColor(Color.parseColor("#64341D"));
                }
            } else {
                if (playMode == 0) {
                    textView.setBackgroundResource(R.drawable.bg_rect_a0dff7_radius_12);
                    textView.setTextColor(Color.parseColor("#3485A4"));
                } else {
                    textView.setBackgroundResource(R.drawable.bg_rect_fff3bc_radius_12);
                    textView.setTextColor(Color.parseColor("#C1AEA5"));
                }
            }
        }

        void bind(String answer) {
            textView.setText(answer);
        }

        void markCorrect() {
            textView.setBackgroundResource(R.drawable.bg_rect_green_radius_12);
            textView.setTextColor(Color.WHITE);
            audioPlayer.playAsset(context, "audio/test_success.mp3");
            locked = true;
            // Same 500 ms timing and lock rule as the picture version.
            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playMode == 1) {
                        showAnswers();
                    } else {
                        locked = false;
                    }
                    onAnswerFinished();
                }
            }, 500);
        }

        void markWrong(final String userAnswer) {
            textView.setBackgroundResource(R.drawable.bg_rect_red_radius_12);
            textView.setTextColor(Color.WHITE);
            audioPlayer.playAsset(context, "audio/test_failure.mp3");
            ViewAnimations.shake(textView);
            locked = true;
            textView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (playMode == 1) {
                        showAnswers();
                    } else {
                        locked = false;
                    }
                    onAnswerWrong(userAnswer);
                }
            }, 500);
        }

        /**
         * Sets the same colours as the enabled style in playMode 0. The clickable style is applied
         * right after on bind, so in other modes these colours are replaced.
         */
        void reset() {
            textView.setBackgroundResource(R.drawable.bg_rect_white_radius_12);
            textView.setTextColor(Color.parseColor("#264B58"));
        }
    }

    public interface OnAnswerClickListener {
        public void onClick(View view, int index, boolean correct, String userAnswer);

        public void onAnswerConfirmed(String correctAnswer);

        public void onAnswerWrong(String userAnswer);
    }

    /**
     * Replaces any earlier listener; with null, taps still mark and play sounds but nothing is
     * reported.
     */
    public void setOnItemClickListener(OnAnswerClickListener listener) {
        this.listener = listener;
    }
}
