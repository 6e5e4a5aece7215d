/*
 * Renders a list of text answers as tappable rows and grades each tap against an expected answer.
 * A tap is graded only after two calls: setSelectedValue stores the answer and arms grading, and
 * setSelected(true) switches every row to the selectable style. A matching tap turns the row
 * green, disarms grading and plays a success clip. A mismatch turns the row red, shakes it and
 * plays a failure clip. Every graded tap is reported through onClick, and onCorrectAnswer follows
 * once the clip of a correct tap ends or errors.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.content.Context;
import android.graphics.Color;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.util.ViewAnimations;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class TextRecyclerGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the adapter's own copy of the options; setItems refills it instead of keeping the
     * caller's list.
     */
    private List<String> items = new ArrayList<>();
    private TextItemClickListener itemClickListener;
    /**
     * Set true by setSelectedValue and set back to false after a correct tap, so further taps are
     * ignored until a new value is set.
     */
    private boolean awaiting = false;// 等待选择答案
    private String selectedValue;
    /**
     * Drives the style of every row, and grading also requires it to be true.
     */
    private boolean selected = false;
    private VideoPlayerManager audioPlayer;
    private Context context;
    /**
     * Holds the result of the latest graded tap, which the audio callbacks read through
     * notifyCorrect.
     */
    private boolean correct;

    public TextRecyclerGridAdapter(Context context) {
        this.context = context;
        // One player serves both success and failure clips. Its completion and error callbacks
        // both lead to notifyCorrect, so a clip that fails to play still reports a correct answer.
        this.audioPlayer = new VideoPlayerManager();
        this.audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                notifyCorrect();
            }
        });
        this.audioPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
            @Override
            public void onPlayerError() {
                notifyCorrect();
            }
        });
    }

    /**
     * The argument must be non-null because addAll dereferences it; every row is then redrawn.
     */
    public void setItems(List<String> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Re-arms grading even after a correct answer, so calling it again opens a new round.
     */
    public void setSelectedValue(String value) {
        this.selectedValue = value;
        this.awaiting = true;
    }

    public String getSelectedValue() {
        return selectedValue;
    }

    public void setSelected(boolean select) {
        // Redraws only when the flag changes, since each redraw rebinds every row.
        if (selected != select) {
            selected = select;
            notifyDataSetChanged();
        }
    }

    public void stopAudio() {
        this.audioPlayer.release();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new AnswerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.viewholder_play_text_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final AnswerViewHolder answerViewHolder = (AnswerViewHolder) holder;
        final String item = items.get(position);

        // The style is reapplied on every bind because a recycled row may still carry a green or
        // red result style.
        answerViewHolder.setSelectedStyle(selected);
        FontUtils.applyFont(answerViewHolder.textView);
        answerViewHolder.bindText(item);
        answerViewHolder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleItemClick(v, answerViewHolder, position);
            }
        });
    }

    private void handleItemClick(View v, AnswerViewHolder holder, int position) {
        if (selected && awaiting) {
            // correct must be set before showCorrect() runs, because the audio callbacks of the
            // clip it starts read it through notifyCorrect().
            correct = false;
            String value = items.get(position);
            // TextUtils.equals is null-safe, so with no selectedValue a non-null row never
            // matches. Example: selectedValue "cat" and a row "cat" grade as correct.
            if (TextUtils.equals(value, selectedValue)) {
                correct = true;
                holder.showCorrect();
                awaiting = false;
            } else {
                correct = false;
                holder.showWrong();
            }
            // The listener hears each graded tap, right or wrong, at once, before its clip ends.
            if (itemClickListener != null) {
                itemClickListener.onClick(v, position, correct, value);
            }
        }
    }

    /**
     * Runs when a clip ends. A failure clip leaves correct false, so only the clip of a correct
     * tap reaches onCorrectAnswer.
     */
    private void notifyCorrect() {
        if (correct && itemClickListener != null) {
            itemClickListener.onCorrectAnswer(selectedValue);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(TextItemClickListener listener) {
        this.itemClickListener = listener;
    }

    class AnswerViewHolder extends RecyclerView.ViewHolder {
        TextView textView;

        public AnswerViewHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(R.id.text_tv);
        }

        void setSelectedStyle(boolean selected) {
            if (selected) {
                textView.setBackgroundResource(R.drawable.bg_rect_white_radius_12);
                textView.setTextColor(Color.parseColor("#264B58"));
            } else {
                textView.setBackgroundResource(R.drawable.bg_rect_a0dff7_radius_12);
                textView.setTextColor(Color.parseColor("#3485A4"));
            }
        }

        void bindText(String text) {
            textView.setText(text);
        }

        /**
         * The clip started here later completes, and the constructor's callbacks then call
         * notifyCorrect.
         */
        void showCorrect() {
            textView.setBackgroundResource(R.drawable.bg_rect_green_radius_12);
            textView.setTextColor(Color.WHITE);
            audioPlayer.playAsset(context, "audio/test_success.mp3");
        }

        void showWrong() {
            textView.setBackgroundResource(R.drawable.bg_rect_red_radius_12);
            textView.setTextColor(Color.WHITE);
            audioPlayer.playAsset(context, "audio/test_failure.mp3");
            ViewAnimations.shake(textView);
        }
    }

    /**
     * onClick reports each graded tap; onCorrectAnswer reports the expected value after the
     * success clip.
     */
    public interface TextItemClickListener {
        void onClick(View v, int position, boolean correct, String item);

        void onCorrectAnswer(String answer);
    }
}
