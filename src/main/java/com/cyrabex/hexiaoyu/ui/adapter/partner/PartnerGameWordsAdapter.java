/*
 * Shows a barrier's words in a RecyclerView and steps through them one at a time, playing each
 * word's audio and highlighting the current row. The caller drives the sequence with nextWord. The
 * first call moves playState from 0 to 1. Each call stops playback, advances currentPosition,
 * redraws the old and new rows and starts the new word's audio on a single-thread scheduled
 * executor. When a word's audio first completes, the completion listener schedules one replay of
 * the same URL 1.5 s later. Past the last word playState becomes 2 and every row returns to the
 * normal style. Tapping a row before playback starts opens the reading page with the whole list.
 */
package com.cyrabex.hexiaoyu.ui.adapter.partner;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.partner.PartnerGameWordBean;
import com.cyrabex.hexiaoyu.ui.activity.partner.PartnerReadWordActivity;
import com.cyrabex.hexiaoyu.ui.view.words.WordsLayout;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * 伙伴游戏单词列表adapter
 */
public class PartnerGameWordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private long barrierId;
    private List<PartnerGameWordBean> words = new ArrayList<>();
    /**
     * Index of the word being played: -1 until the first nextWord call, and equal to words.size()
     * once the sequence has run past the end.
     */
    private int currentPosition = -1;
    private int playState = 0; //0:未开始,1:逐个播放中,2:已播放完所有单词
    /**
     * Completion events counted for the current word; nextWord resets it to 0, and only the first
     * event triggers a replay.
     */
    private int completions = 0;
    private VideoPlayerManager audioPlayer;
    /**
     * Pending delayed replay, kept so stopPlayback can cancel it.
     */
    private ScheduledFuture delayedTask;
    /**
     * One background thread runs every player call, both immediate plays and delayed replays, so
     * immediate plays run in the order they were submitted.
     */
    private ScheduledExecutorService executor;

    public PartnerGameWordsAdapter(Activity activity) {
        this.activity = activity;
        //注册监听;
        setupListeners();
        executor = Executors.newSingleThreadScheduledExecutor();
    }

    private void setupListeners() {
        audioPlayer = new VideoPlayerManager();
        audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                completions++;
                // Only the first completion schedules a replay, so when the replay finishes the
                // count reaches 2 and the word is not played again.
                if (completions == 1) {
                    //隔1.5s
                    playAudio(audioPlayer.getCurrentUrl(), 1500);
                }
            }
        });
        audioPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
            @Override
            public void onPlayerError() {

            }
        });
    }

    /**
     * Replaces the adapter's own list with a copy of the given words and stores barrierId for the
     * click log and the reading page; it does not reset currentPosition or playState.
     */
    public void setWords(List<PartnerGameWordBean> words, long barrierId) {
        this.barrierId = barrierId;
        this.words.clear();
        this.words.addAll(words);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameWordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_partner_game_word_start, parent, false));

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PartnerGameWordBean wordBean = words.get(position);
        GameWordViewHolder gameWordViewHolder = (GameWordViewHolder) holder;
        gameWordViewHolder.bind(wordBean, position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("PartnerGameWordsAdapter", "onClick: " + position);
                // Taps act only while playState is 0, before nextWord has been called; during and
                // after playback they do nothing.
                if (playState == 0) {
                    // Rapid repeat taps, as judged by ClickThrottle2.isFastClick, are dropped so
                    // the reading page is not started twice.
                    if (ClickThrottle2.isFastClick()) {
                        return;
                    }
                    LogHelper.logClickWithRegion("partnerBarrierMainPage", "click_read_word", barrierId + "");
                    //点击要跳转实际阅读页面
                    PartnerReadWordActivity.start(activity, barrierId, words);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    /**
     * 到下一个单词
     *
     * @return 是否到了最后一个单词, true:表示最后一个,false:表示不是最后一个
     */
    public boolean nextWord() {
        // Stopping first cancels any pending replay of the previous word and releases the player
        // before the next word's audio is requested.
        stopPlayback();
        boolean result = false;
        completions = 0;
        int lastPosition = currentPosition;
        currentPosition++;
        // lastPosition is -1 only on the first call, which is the call that starts playback
        // instead of redrawing a previous row.
        if (lastPosition != -1) {
            //刷新上一个单词;首次调用时没有上一个单词
            this.notifyItemChanged(lastPosition);
        } else {
            playState = 1;
        }
        //需要到了最后一个单词时,把lastPosition不置灰
        if (currentPosition >= words.size()) {
            playState = 2;
            notifyDataSetChanged();
            result = true;
            return result;
        }
        PartnerGameWordBean wordBean = this.words.get(currentPosition);
        // A word without an audio URL is still marked as current but nothing is played for it.
        if (!TextUtils.isEmpty(wordBean.getAudioUrl()) && completions == 0) {
            playAudio(wordBean.getAudioUrl(), -1);
        }
        notifyItemChanged(currentPosition);
        return result;
    }

    /**
     * 获取当前的播放状态
     */
    public int getPlayState() {
        return playState;
    }

    public List<PartnerGameWordBean> getWords() {
        return words;
    }

    /**
     * Frees the player, shuts the executor down with shutdownNow, which interrupts a running play
     * and drops queued ones, then nulls both fields.
     */
    public void release() {
        audioPlayer.release();
        audioPlayer = null;
        executor.shutdownNow();
        executor = null;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    class GameWordViewHolder extends RecyclerView.ViewHolder {

        WordsLayout wordsLayout;

        public GameWordViewHolder(@NonNull View itemView) {
            super(itemView);
            wordsLayout = itemView.findViewById(R.id.wordslayout);
        }

        /**
         * Chooses the row style from playState and the row's place relative to currentPosition:
         * current, passed or upcoming during playback, normal before and after. A bean with no
         * content leaves the view unchanged.
         */
        public void bind(PartnerGameWordBean wordBean, int position) {
            if (wordBean == null || TextUtils.isEmpty(wordBean.getContent())) {
                return;
            }
            if (playState == 1) {
                if (position == currentPosition) {
                    wordsLayout.setContent(wordBean.getContent(), WordsLayout.STATE_CURRENT);
                } else if (position < currentPosition) {
                    wordsLayout.setContent(wordBean.getContent(), WordsLayout.STATE_PASSED);
                } else {
                    wordsLayout.setContent(wordBean.getContent(), WordsLayout.STATE_UPCOMING);
                }
                //当前位置执行动画效果
                if (position != currentPosition) {
                    if (wordsLayout.getAnimation() != null) {
                        wordsLayout.clearAnimation();
                        wordsLayout.setAnimation(null);
                    }
                } else {
                    // Scales between 1.0 and 1.06 around the view's centre, 400 ms each way,
                    // reversing without end until cleared.
                    ScaleAnimation animation = new ScaleAnimation(1f, 1.06f, 1f, 1.06f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation.setDuration(400);
                    animation.setRepeatMode(Animation.REVERSE);
                    animation.setRepeatCount(Animation.INFINITE);
                    wordsLayout.startAnimation(animation);
                }
            } else {
                wordsLayout.setContent(wordBean.getContent(), WordsLayout.STATE_NORMAL);
                //恢复初始状态
                if (wordsLayout.getAnimation() != null) {
                    wordsLayout.clearAnimation();
                    wordsLayout.setAnimation(null);
                }
            }
        }
    }

    /**
     * A delay of zero or less queues the play at once. A positive delay schedules it and keeps the
     * future in delayedTask, so only delayed plays can be cancelled.
     */
    private void playAudio(final String url, long delay) {
        if (delay <= 0) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    audioPlayer.play(url);
                }
            });
        } else {
            delayedTask = executor.schedule(new Runnable() {
                @Override
                public void run() {
                    audioPlayer.play(url);
                }
            },delay, TimeUnit.MILLISECONDS);
        }
    }

    /**
     * Cancels a pending delayed replay with interruption and releases the player; currentPosition
     * and playState are left as they are. The null check lets it run after release.
     */
    public void stopPlayback(){
        if (delayedTask != null) {
            delayedTask.cancel(true);
            delayedTask = null;
        }
        if (audioPlayer != null) audioPlayer.release();
    }
}
