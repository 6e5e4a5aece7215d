/*
 * Sentence ordering page that only supplies its layout; initView does nothing, so the page shows
 * the static layout with no data and no listeners.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Bundle;
import android.view.View;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;

/**
 * 句子排序
 */
public class SentenceSortFragment extends NextFragment{
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sentence_sort;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {

    }
}
