/*
 * Demo screen for KTVTextView. It sets a fixed text and flag text, then advances the view's
 * position one character every 100 ms through a chain of handler posts. The replay button cancels
 * the pending post and restarts from 0, and onDestroy cancels it so no step runs after destroy.
 * WordsTextView gets the Lanting font and selecting mode.
 */
package com.cyrabex.hexiaoyu.ui.activity.test;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.view.textview.KTVTextView;
import com.cyrabex.hexiaoyu.ui.view.textview.WordsTextView;
import com.cyrabex.hexiaoyu.util.FontUtils;

public class KTVTestActivity extends QLActivity {
    @BindView(R.id.ktv_tv)
    KTVTextView ktv_tv;

    @BindView(R.id.re_play_btn)
    View re_play_btn;

    @BindView(R.id.words_tv)
    WordsTextView words_tv;

    private Handler handler = new Handler();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ktv_activity;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ktv_tv.setText("你是我心目中的一首歌,你是我心目中的一首歌,你是我心目中的一首歌,你是我心目中的一首歌,你是我心目中的一首歌");
        ktv_tv.setFlagText("一首歌");
        revealCharAt(0);
        re_play_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling first keeps two chains from advancing the same view at once.
                handler.removeCallbacksAndMessages(null);
                revealCharAt(0);
            }
        });

        FontUtils.applyLanting(words_tv);
        words_tv.setSelecting(true);
    }

    /**
     * Each step updates the position and schedules the next. The chain ends when position reaches
     * the text length, so a 5-character text is updated at positions 0 to 4, the last one 400 ms
     * after the first.
     */
    private void revealCharAt(final int position){
        if(position < ktv_tv.length()){
            ktv_tv.updatePosition(position);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    revealCharAt(position + 1);
                }
            }, 100);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacksAndMessages(null);
    }
}
