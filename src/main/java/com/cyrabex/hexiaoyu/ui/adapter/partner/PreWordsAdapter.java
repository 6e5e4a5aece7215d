/*
 * Shows a preview list in which each row hands one String to a PreViewWordsLayout through
 * setWords.
 */
package com.cyrabex.hexiaoyu.ui.adapter.partner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.words.PreViewWordsLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 伙伴读书时单词段落预览列表
 */
public class PreWordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> words = new ArrayList<>();

    /**
     * Keeps the caller's list itself rather than a copy and does not notify the adapter, so the
     * caller has to call a notify method after setting or changing it.
     */
    public void setWords(List<String> words) {
        this.words = words;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PreWordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_preview_word, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        String word = words.get(position);
        PreWordViewHolder preWordViewHolder = (PreWordViewHolder) holder;
        preWordViewHolder.bind(word, position);
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    class PreWordViewHolder extends RecyclerView.ViewHolder {

        PreViewWordsLayout wordsLayout;

        public PreWordViewHolder(@NonNull View itemView) {
            super(itemView);
            wordsLayout = itemView.findViewById(R.id.words_ll);
        }

        /**
         * position is unused; the whole string goes to the layout, which lays the words out
         * itself.
         */
        public void bind(String word, int position) {
            wordsLayout.setWords(word);
        }
    }
}
