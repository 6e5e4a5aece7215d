/*
 * Lists words for the reading page. Each row shows the word's text, a speaker icon that is hidden
 * when the word has no audio URL, a voice animation while the bean reports isAudioPlay, and
 * voiceRightIcon when it reports isAudioRight. A tap on the speaker is passed to the
 * OnItemClickListener with the audio URL and row position, unless clickEnabled is false. The
 * caller changes the bean flags and calls refreshItem to redraw one row.
 */
package com.cyrabex.hexiaoyu.ui.adapter.partner;

import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.partner.PartnerGameWordBean;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 伙伴阅读时单词列表adapter
 */
public class PartnerReadWordsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private OnItemClickListener itemClickListener;
    private List<PartnerGameWordBean> words = new ArrayList<>();

    //为false时忽略语音图标的点击
    private boolean clickEnabled = true;

    /**
     * Replaces the list with a copy of the given words and redraws every row.
     */
    public void setWords(List<PartnerGameWordBean> words) {
        this.words.clear();
        this.words.addAll(words);
        notifyDataSetChanged();
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ReadWordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_partner_read_word, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PartnerGameWordBean bean = words.get(position);
        ReadWordViewHolder readWordViewHolder = (ReadWordViewHolder) holder;
        readWordViewHolder.bind(bean, position);
    }

    @Override
    public int getItemCount() {
        return words.size();
    }

    class ReadWordViewHolder extends RecyclerView.ViewHolder {

        ImageView voiceIcon;
        ImageView voiceRightIcon;
        TextView nameText;
        /**
         * voiceIcon's background in the layout must be an AnimationDrawable, or the cast in the
         * constructor throws; a missing background gives null, and the start and stop helpers then
         * do nothing.
         */
        AnimationDrawable voiceAnimation;

        public ReadWordViewHolder(@NonNull View itemView) {
            super(itemView);
            voiceIcon = itemView.findViewById(R.id.voice_iv);
            voiceRightIcon = itemView.findViewById(R.id.voice_right_iv);
            nameText = itemView.findViewById(R.id.name_tv);
            FontUtils.applyLanting(nameText);
            voiceAnimation = (AnimationDrawable) voiceIcon.getBackground();
        }

        public void bind(PartnerGameWordBean bean, int position) {
            nameText.setText(bean.getContent());

            if (TextUtils.isEmpty(bean.getAudioUrl())) {
                voiceIcon.setVisibility(View.GONE);
            } else {
                voiceIcon.setVisibility(View.VISIBLE);
            }
            //播放声音动画
            if (bean.isAudioPlay()) {
                startVoiceAnimation();
            } else {
                stopVoiceAnimation();
            }

            if (bean.isAudioRight()) {
                voiceRightIcon.setVisibility(View.VISIBLE);
            } else {
                voiceRightIcon.setVisibility(View.GONE);
            }

            voiceIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL and clickEnabled are checked at tap time, not at bind time, so
                    // disabling clicks takes effect without rebinding.
                    if (clickEnabled && itemClickListener != null && !TextUtils.isEmpty(bean.getAudioUrl())) {
                        itemClickListener.onItemClick(v, bean.getAudioUrl(), position);
                    }
                }
            });
        }

        /**
         * Starts only when not already running, so rebinding a playing row does not restart it
         * from the first frame.
         */
        void startVoiceAnimation() {
            if (voiceAnimation != null && !voiceAnimation.isRunning()) {
                voiceAnimation.start();
            }
        }

        void stopVoiceAnimation() {
            if (voiceAnimation != null) {
                // Selecting frame 0 before stopping leaves the icon on its first frame instead of
                // wherever the animation happened to stop.
                voiceAnimation.selectDrawable(0);
                voiceAnimation.stop();
            }
        }
    }

    /**
     * Posts the notification to a Handler on the calling thread's Looper, so the caller needs a
     * Looper and the redraw waits until the current message, such as a layout pass or click
     * callback, has finished. The payload is passed along, but onBindViewHolder here ignores
     * payloads and rebinds the whole row.
     */
    public void refreshItem(final int position) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position, "PartnerReadWordsAdapter");
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, String url, int position);
    }
}
