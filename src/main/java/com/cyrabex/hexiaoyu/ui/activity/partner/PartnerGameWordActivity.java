/*
 * The word list for one barrier, with a dictation mode driven by one action button. The words are
 * loaded from listWord into PartnerGameWordsAdapter, which also holds the play state and the
 * current word. A tap starts dictation after a confirm dialog when the state is 0, advances when
 * it is 1, and finishes the page in any other state. Playback stops in onPause, and the adapter is
 * released in onDestroy.
 */
package com.cyrabex.hexiaoyu.ui.activity.partner;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.model.protocol.bean.partner.PartnerGameWordBean;
import com.cyrabex.hexiaoyu.model.protocol.param.partner.PartnerGameWordParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.partner.PartnerGameWordsAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.partner.DictationConfirmDialog;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.List;

/**
 * 关卡内的单词: 点词去读, 或逐个播放听写
 */
public class PartnerGameWordActivity extends QLActivity implements View.OnClickListener {

    /**
     * From the Intent, 0 if missing. It is sent in the request and passed to the adapter with the
     * words.
     */
    private long barrierId;
    private PartnerGameWordsAdapter wordsAdapter;
    private TextView actionTv;

    public static void start(Context context, long barrierId) {
        Intent intent = new Intent(context, PartnerGameWordActivity.class);
        intent.putExtra("barrierId", barrierId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        barrierId = getIntent().getLongExtra("barrierId", 0);
        actionTv = findViewById(R.id.action_tv);
        FontUtils.applyLanting(actionTv);
        // The first label. nextWord later changes it to the next or done text.
        actionTv.setText("开始听写");
        actionTv.setOnClickListener(this);
        findViewById(R.id.back_iv).setOnClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        wordsAdapter = new PartnerGameWordsAdapter(this);
        recyclerView.setAdapter(wordsAdapter);

        loadWords();
        LogHelper.logPageView("partnerBarrierMainPage", barrierId + "");
    }

    private void loadWords() {
        // A TypeToken gives the full List<PartnerGameWordBean> type, which a plain Class cannot
        // express for a generic list.
        HttpRequestClient.sendPostRequest("v1/ai/partner/listWord",
                new PartnerGameWordParams(barrierId), new TypeToken<List<PartnerGameWordBean>>() {
                }.getType(), new HttpRequestClient.ResultHandler<List<PartnerGameWordBean>>(this) {
                    @Override
                    public void onSuccess(List<PartnerGameWordBean> words) {
                        wordsAdapter.setWords(words, barrierId);
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        } else if (id == R.id.action_tv) {
            // Taps are ignored while the list is empty, whether the words are still loading or
            // there are none.
            if (ClickThrottle2.isFastClick() || wordsAdapter.getItemCount() == 0) {
                return;
            }
            if (wordsAdapter.getPlayState() == 0) {
                // 听写前先确认, 关闭确认框后播放第一个单词
                LogHelper.logClickWithRegion("partnerBarrierMainPage", "click_start_dictation", barrierId + "");
                DictationConfirmDialog confirmDialog = new DictationConfirmDialog(this);
                // A dismiss listener fires however the dialog closes, cancel included, so any
                // close starts the first word.
                confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // If the page is already finishing when the dialog closes, no word is
                        // played.
                        if (!isFinishing()) {
                            nextWord();
                        }
                    }
                });
                confirmDialog.show();
            } else if (wordsAdapter.getPlayState() == 1) {
                // Moves to the following word. The adapter's return value decides the new label.
                nextWord();
            } else {
                // Any state other than 0 or 1 closes the page. This is reached after the last word
                // has been played.
                finish();
            }
        }
    }

    private void nextWord() {
        // Returns true when the word just reached is the last one, which switches the label to the
        // done text.
        boolean last = wordsAdapter.nextWord();
        actionTv.setText(last ? "完成" : "下一个");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback whenever the page leaves the foreground. Nothing restarts it on resume.
        wordsAdapter.stopPlayback();
    }

    @Override
    protected void onDestroy() {
        // Adapter resources are released before the base class tears the activity down.
        wordsAdapter.release();
        super.onDestroy();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_partner_game_word;
    }
}
