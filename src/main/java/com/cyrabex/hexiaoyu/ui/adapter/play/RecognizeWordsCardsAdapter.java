/*
 * Shows word cards from CourseTaskDetailExtBean items, each marked studied or not by
 * isWordCardStudy, and forwards a card tap with the card's content to the registered
 * CardClickListener. Binding writes the word through showWord and uses setStudied to switch
 * between the not-studied icon and the studied layout; taps that ClickThrottle2 reports as too
 * fast are dropped.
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
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.utils.StringUtils;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;

import java.util.ArrayList;
import java.util.List;

public class RecognizeWordsCardsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CourseTaskDetailExtBean> items = new ArrayList<>();
    private CardClickListener itemClickListener;

    /**
     * Copies the elements into the adapter's own list and rebinds every card; a null list throws
     * from addAll.
     */
    public void setItems(List<CourseTaskDetailExtBean> datas) {
        items.clear();
        items.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecognizeCardHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_play_recognize_card_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final RecognizeCardHolder cardHolder = (RecognizeCardHolder) holder;
        cardHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                onItemClicked(v, cardHolder, position);
            }
        });

        CourseTaskDetailExtBean data = items.get(position);
        cardHolder.showWord(data.getContent());
        // Only the studied branch sets the item view visible; the other branch leaves the view's
        // visibility unchanged.
        if (data.isWordCardStudy()) {
            cardHolder.setStudied(true);
            cardHolder.itemView.setVisibility(View.VISIBLE);
        } else {
            cardHolder.setStudied(false);
        }
    }

    /**
     * Reads the content again from items at the bound position when the tap happens; with no
     * listener set the tap does nothing.
     */
    private void onItemClicked(View view, RecognizeCardHolder holder, int position) {
        CourseTaskDetailExtBean currentBean = items.get(position);
        if (null != itemClickListener) {
            String content = currentBean.getContent();
            itemClickListener.onClick(view, position, content);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    class RecognizeCardHolder extends RecyclerView.ViewHolder {
        TextView wordView;
        ImageView notStudyIcon;
        View alreadyStudyLayout;

        public RecognizeCardHolder(View itemView) {
            super(itemView);
            notStudyIcon = itemView.findViewById(R.id.not_study_iv);
            alreadyStudyLayout = itemView.findViewById(R.id.already_study_rl);
            wordView = itemView.findViewById(R.id.word_tv);
        }

        /**
         * Exactly one of the two views is visible after each call, so a recycled holder never
         * shows both states.
         */
        void setStudied(boolean studied) {
            if (studied) {
                notStudyIcon.setVisibility(View.GONE);
                alreadyStudyLayout.setVisibility(View.VISIBLE);
            } else {
                notStudyIcon.setVisibility(View.VISIBLE);
                alreadyStudyLayout.setVisibility(View.GONE);
            }
        }

        void showWord(String word) {
            // Null or empty words clear the text view.
            if (TextUtils.isEmpty(word)) {
                wordView.setText("");
                return;
            }
            // Non-empty words pass through StringUtils.checkIfNeedNewline before display.
            wordView.setText(StringUtils.checkIfNeedNewline(word));
        }
    }

    /**
     * Receives the tapped view, its adapter position and the card's content, which may be null or
     * empty.
     */
    public interface CardClickListener {
        void onClick(View view, int position, String content);
    }

    public void setOnItemClickListener(CardClickListener listener) {
        itemClickListener = listener;
    }

}
