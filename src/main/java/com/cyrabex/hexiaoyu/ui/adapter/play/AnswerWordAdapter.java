/*
 * Shows numbered text answer options and grades a tapped option from getCorrect: "N" is wrong and
 * any other value is right. showResults opens answering, setting resultsShown and redrawing the
 * rows in their active style; until then taps are ignored and rows use the muted style for the
 * mode. A right answer closes answering, and so does a wrong one unless allowRetry was called. The
 * tapped row turns red or green with white text, and the WordClickListener receives the position,
 * result and option id. mode picks one of three colour schemes: 0, 1, or any other value.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class AnswerWordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private QLActivity activity;
    private WordClickListener clickListener;
    /**
     * Left at 0 when the one-argument constructor is used.
     */
    private int mode;

    //是否可以进行答题
    private boolean resultsShown = false;
    //是否可以继续错误答题
    private boolean retryAllowed = false;

    private List<CourseTaskDetailExtBean> words = new ArrayList<>();

    public AnswerWordAdapter(QLActivity activity){
        this.activity = activity;
    }

    public AnswerWordAdapter(QLActivity activity,int mode){
        this.mode = mode;
        this.activity = activity;
    }


    public void addWord(CourseTaskDetailExtBean bean) {
        words.add(bean);
        notifyDataSetChanged();
    }

    public void setWords(List<CourseTaskDetailExtBean> words) {
        this.words.clear();
        this.words.addAll(words);
        notifyDataSetChanged();
    }

    public void allowRetry() {
        this.retryAllowed = true;
    }

    public void clearWords() {
        this.words.clear();
        notifyDataSetChanged();
    }

    /**
     * Redraws every row so the active style appears at once.
     */
    public void showResults() {
        resultsShown = true;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new WordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_play_question_word_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final WordViewHolder viewHolder = (WordViewHolder) holder;
        viewHolder.numberText.setText((position + 1) + "");
        FontUtils.applyLanting(viewHolder.numberText);
        final CourseTaskDetailExtBean bean = words.get(position);
        viewHolder.questionText.setText(bean.getContent());
        FontUtils.applyLanting(viewHolder.questionText);
        // The result icon is hidden on every bind, so a recycled row starts unmarked.
        viewHolder.resultIcon.setVisibility(View.GONE);
        viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener receives the clicked view, which is rootView rather than itemView.
                checkAnswer(v, viewHolder, position);
            }
        });
        // checkAnswer sets resultsShown to false without notifying, so rows keep the active style
        // until something rebinds them.
        if (resultsShown) {
            if(mode == 0){
                applyStyle(viewHolder,R.drawable.bg_rect_white_radius_12,R.color.color_64341D);
            }else if(mode == 1){
                applyStyle(viewHolder,R.drawable.bg_rect_f0f0f0_radius_12,R.color.color_333333);
            }else {
                applyStyle(viewHolder,R.drawable.bg_rect_ffe156_radius_12,R.color.color_64341D);
            }
        } else {
            if(mode == 0){
                applyStyle(viewHolder,R.drawable.bg_rect_white_radius_12,R.color.color_aa9083);
            }else if(mode == 1){
                applyStyle(viewHolder,R.drawable.bg_rect_f0f0f0_radius_12,R.color.color_999999);
            }else {
                applyStyle(viewHolder,R.drawable.bg_rect_f0f0f0_radius_12,R.color.color_999999);
            }
        }
    }

    /**
     * Sets the row background and tints both the number and the option text with one colour
     * resource from the activity.
     */
    private void applyStyle(WordViewHolder viewHolder,int bgId,int colorId){
        viewHolder.rootView.setBackgroundResource(bgId);
        viewHolder.numberText.setTextColor(activity.getResources().getColor(colorId));
        viewHolder.questionText.setTextColor(activity.getResources().getColor(colorId));
    }


    /**
     * Returns at once unless answering is open, so one tap is graded and, when answering closes,
     * later taps do nothing until showResults is called again.
     */
    private void checkAnswer(View itemView, WordViewHolder viewHolder, int position) {
        if (!resultsShown) {
            return;
        }
        final boolean result;
        CourseTaskDetailExtBean bean = words.get(position);
        String correctResult = bean.getCorrect();
        viewHolder.resultIcon.setVisibility(View.VISIBLE);
        // Example: with allowRetry set, a wrong tap marks that row red and keeps answering open,
        // so another option can be tried; a right tap then closes it.
        if (TextUtils.equals("N", correctResult)) {
            //N表示选错了
            viewHolder.rootView.setBackgroundResource(R.drawable.bg_rect_fe5f55_radius_12);
            viewHolder.resultIcon.setImageResource(R.mipmap.ic_wrong_s);
            if (!retryAllowed) {
                resultsShown = false;
            }
            result = false;
        } else {
            //非N表示选择正确
            viewHolder.rootView.setBackgroundResource(R.drawable.bg_rect_1dd384_radius_12);
            viewHolder.resultIcon.setImageResource(R.mipmap.ic_right_s);
            resultsShown = false;
            result = true;
        }
        // White text overrides the mode's text colour on the marked row until that row is rebound.
        viewHolder.questionText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.white));
        viewHolder.numberText.setTextColor(viewHolder.itemView.getContext().getResources().getColor(R.color.white));
        if (clickListener != null) {
            clickListener.onClick(itemView, position, result, bean.getId());
        }
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    class WordViewHolder extends RecyclerView.ViewHolder {

        View rootView;
        TextView numberText;
        TextView questionText;
        ImageView resultIcon;

        public WordViewHolder(View itemView) {
            super(itemView);
            rootView = itemView.findViewById(R.id.item_root_rl);
            questionText = itemView.findViewById(R.id.question_text_tv);
            numberText = itemView.findViewById(R.id.item_num_tv);
            resultIcon = itemView.findViewById(R.id.result_tip_iv);

        }
    }

    public void setOnItemClickListener(WordClickListener listener) {
        this.clickListener = listener;
    }

    public interface WordClickListener {

        void onClick(View itemView, int position, boolean result, long optionId);
    }
}
