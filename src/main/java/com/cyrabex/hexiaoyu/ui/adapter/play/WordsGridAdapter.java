/*
 * Shows words or sentences as a grid for a selection exercise: a tap checks the word against
 * selectedWords, plays a success or failure sound and reports the result to the listener. A
 * correct tap records the position in hiddenPositions so its cell stays invisible on every later
 * bind, then clears every item's failure flag. A wrong tap flags the item, redraws it in red and
 * shakes it. Taps do nothing until setSelectable(true), and setItems resets both the items and the
 * hidden positions.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ViewAnimations;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.model.data.WordItemData;

import java.util.ArrayList;
import java.util.List;

public class WordsGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<WordItemData> items = new ArrayList<>();
    /**
     * setSelectedWords stores the caller's list itself, so selectWord's clear and add change that
     * same list.
     */
    private List<String> selectedWords = new ArrayList<>();
    private WordClickListener wordClickListener;
    private Context context;
    /**
     * Scratch value holding only the result of the latest tap.
     */
    private boolean selected;
    private boolean selectable = false;
    // 隐藏掉的item，例如单字选择，点中就隐藏掉，所以需要记录隐藏掉的单字下标
    private List<Integer> hiddenPositions = new ArrayList<>();
    // 单字或者句子训练
    private int mode;
    /**
     * The one-argument constructor leaves mode at 0, so it always inflates the single-word layout.
     */
    public static int SENTENCE_MODE = 1;
    // 所有单字的文字大小以及颜色都是共用的
    private float textSize = 18;
    private String textColor = "#64341D";
    /**
     * Each adapter creates its own player for the success and failure sounds.
     */
    private VideoPlayerManager audioPlayer;

    public WordsGridAdapter(Context context) {
        this.context = context;
        audioPlayer = new VideoPlayerManager();
    }

    public WordsGridAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
        audioPlayer = new VideoPlayerManager();
    }

    public void setItems(List<WordItemData> list) {
        items.clear();
        items.addAll(list);
        hiddenPositions.clear();
        notifyDataSetChanged();
    }

    public void setSelectedWords(List<String> words) {
        selectedWords = words;
    }

    /**
     * No redraw is needed, since matching happens only at tap time.
     */
    public void selectWord(String word) {
        selectedWords.clear();
        selectedWords.add(word);
    }

    /**
     * Redraws only when the flag actually changes, because audio taps read it at bind time and
     * word taps at tap time.
     */
    public void setSelectable(boolean selectable) {
        if (this.selectable != selectable) {
            this.selectable = selectable;
            notifyDataSetChanged();
        }
    }

    /**
     * Size and the shared color are applied only when a non-failed item is bound, so set them
     * before items show or redraw afterwards.
     */
    public void setTextSize(float size) {
        textSize = size;
    }

    public void setTextColor(String color) {
        textColor = color;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mode == SENTENCE_MODE) {
            return new WordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_sentence_select_item, parent, false));
        }
        return new WordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_word_select_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        WordViewHolder viewHolder = (WordViewHolder) holder;
        WordItemData data = items.get(position);
        FontUtils.applyLanting(viewHolder.wordText);
        viewHolder.bind(data, position);
        viewHolder.wordText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle2.isFastClick(200) flags are dropped before any check.
                if (ClickThrottle2.isFastClick(200)) return;
                onItemClick(v, viewHolder, position);
            }
        });
    }

    /**
     * A word is correct when its text is in selectedWords; e.g. with selectedWords ["A"], tapping
     * an item whose word is "A" calls markCorrect and reports true, and any other word calls
     * markWrong and reports false.
     */
    private void onItemClick(View view, WordViewHolder viewHolder, int position) {
        if (!selectable) return;
        selected = false;
        WordItemData data = items.get(position);
        if (selectedWords.contains(data.getWord())) {
            selected = true;
            viewHolder.markCorrect(position);
        } else {
            selected = false;
            viewHolder.markWrong(position);
        }
        if (wordClickListener != null) {
            wordClickListener.onClick(view, position, selected, data);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public interface WordClickListener {
        void onClick(View view, int position, boolean success, WordItemData data);
        void onAudioClick(View view, String url, int position);
    }

    public void setOnItemClickListener(WordClickListener listener) {
        wordClickListener = listener;
    }

    class WordViewHolder extends RecyclerView.ViewHolder {
        TextView wordText;
        ImageView voiceIcon;
        AnimationDrawable frameAnimation;
        View itemRoot;

        public WordViewHolder(View view) {
            super(view);
            itemRoot = view;
            wordText = view.findViewById(R.id.text_tv);
            voiceIcon = view.findViewById(R.id.train_item_voice);
        }

        /**
         * frameAnimation is null until a visible item has been bound, so calls before that do
         * nothing.
         */
        void startVoiceAnimation() {
            if (frameAnimation != null && !frameAnimation.isRunning()) {
                frameAnimation.start();
            }
        }

        void stopVoiceAnimation() {
            if (frameAnimation != null) {
                frameAnimation.selectDrawable(0);
                frameAnimation.stop();
            }
        }

        void bind(WordItemData data, int position) {
            // The voice icon shows only when the item has audio, and its taps are also ignored
            // until the adapter is selectable.
            if (TextUtils.isEmpty(data.getAudio())) {
                voiceIcon.setVisibility(View.GONE);
            } else {
                voiceIcon.setVisibility(View.VISIBLE);
                voiceIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!selectable) return;
                        if (wordClickListener != null) {
                            wordClickListener.onAudioClick(v, data.getAudio(), position);
                        }
                    }
                });
            }
            // This uses the frameAnimation stored by this holder's earlier bind, because it is
            // read from the icon background again only further below.
            if (data.isAudioPlay()) {
                startVoiceAnimation();
            } else {
                stopVoiceAnimation();
            }
            // Hidden cells are INVISIBLE rather than GONE, so they keep their space and the other
            // words do not shift.
            if (hiddenPositions.contains(position)) {
                itemRoot.setVisibility(View.INVISIBLE);
            } else {
                itemRoot.setVisibility(View.VISIBLE);
                wordText.setText(data.getWord());
                // Failed items get a red background, white text and the left-voice animation; the
                // others get a white background with the shared color and size.
                if (data.isFailure()) {
                    itemRoot.setBackgroundResource(R.drawable.bg_rect_red_radius_white_stroke_12);
                    voiceIcon.setBackgroundResource(R.drawable.anim_left_voice_play);
                    wordText.setTextColor(Color.WHITE);
                } else {
                    itemRoot.setBackgroundResource(R.drawable.bg_rect_white_radius_12);
                    voiceIcon.setBackgroundResource(R.drawable.anim_audio_play_big);
                    wordText.setTextColor(Color.parseColor(textColor));
                    wordText.setTextSize(textSize);
                }
                // The background was just set from a resource and is read back as the frame
                // animation, so both resources must be animation lists.
                frameAnimation = (AnimationDrawable) voiceIcon.getBackground();
            }
        }

        /**
         * The position is hidden before the delayed redraw, so after 150ms the full
         * notifyDataSetChanged keeps this cell invisible while every failure flag is cleared.
         */
        void markCorrect(int position) {
            hiddenPositions.add(position);
            audioPlayer.playAsset(context, "audio/test_success.mp3");
            playScaleAnimation(itemRoot);
            itemRoot.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (itemRoot == null) return;
                    // 更新成透明
                    itemRoot.setVisibility(View.INVISIBLE);
                    for (WordItemData data : items) {
                        data.setFailure(false);
                    }
                    notifyDataSetChanged();
                }
            }, 150L);
        }

        /**
         * The failure flag is set before the posted redraw, so the next bind draws this item red;
         * the sound and shake start at once on the current view.
         */
        void markWrong(int position) {
            WordItemData data = items.get(position);
            data.setFailure(true);
            refreshItem(position);
            audioPlayer.playAsset(context, "audio/test_failure.mp3");
            ViewAnimations.shake(itemRoot);
        }

        void playScaleAnimation(View view) {
            view.clearAnimation();
            // Scales to 110% around the view's centre over 100ms, then reverses once for 200ms in
            // total.
            ScaleAnimation animation = new ScaleAnimation(1f, 1.1f, 1f, 1.1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(100);//设置动画持续时间
            animation.setRepeatMode(Animation.REVERSE);
            animation.setRepeatCount(1);
            view.startAnimation(animation);
        }
    }

    /**
     * The notify runs on a later pass of the calling thread's looper rather than immediately; new
     * Handler() needs that thread to have a Looper. The non-null payload lets the default item
     * animator rebind the same holder, and the two-argument bind override still does a full bind.
     */
    public void refreshItem(int position) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position, "WordsGridAdapter");
            }
        });
    }
}
