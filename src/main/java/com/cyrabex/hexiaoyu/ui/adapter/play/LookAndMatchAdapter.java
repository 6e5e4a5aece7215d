/*
 * Drives the cells of a matching game, where each LinkGameData entry is shown as an image cell or
 * a word cell according to its type. Tapping a cell toggles its selection. The adapter tracks one
 * checked position, unchecks the earlier entry through a deferred item refresh, records a screen
 * point for the connecting line, and reports the tap through OnItemClickListener. A cell's look is
 * set twice: first from the entry's match flag in bind, then from its check status in
 * onBindViewHolder, so the entry's state fields decide what is drawn. Word cells may also show a
 * voice icon. Taps on it go to the listener, and the entry's audio-play flag drives its frame
 * animation.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.model.data.LinkGameData;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.util.ViewAnimations;

import java.util.ArrayList;
import java.util.List;

/**
 * 看图连线游戏 连线选项适配器
 */
public class LookAndMatchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The adapter's own list; setItems replaces its contents instead of keeping the caller's list.
     */
    private List<LinkGameData> items = new ArrayList<>();
    /**
     * While this is null, every tap on an image or word cell is ignored, including the
     * already-matched toast.
     */
    private OnItemClickListener itemClickListener;
    //选中的item index
    private int checkedPosition = -1;
    /**
     * Used only for dp-to-pixel conversion when computing the line end point of a checked cell.
     */
    private QLActivity activity;

    public LookAndMatchAdapter(QLActivity activity) {
        this.activity = activity;
    }

    /**
     * Copies the given entries into the adapter's own list and redraws everything; checkedPosition
     * is left as it was.
     */
    public void setItems(List<LinkGameData> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The view type is the entry's getType; any value other than IMAGE_TYPE gets the word
        // layout.
        if (viewType == LinkGameData.IMAGE_TYPE) {
            return new ImageViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_link_game_image_item, viewGroup, false));
        } else {
            return new WordViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.viewholder_link_game_word_item, viewGroup, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        LinkGameData item = items.get(position);
        if (viewHolder instanceof ImageViewHolder) {
            ImageViewHolder imageViewHolder = (ImageViewHolder) viewHolder;
            // bind styles the cell from the match flag, and the call below restyles it from the
            // check status. For example, an entry with isMatch false and status_check first gets
            // the white 6 border, then the green 9 border.
            imageViewHolder.bind(item, position);
            //初始化item状态
            applyImageStyle(item.isLeft(), item.getCheckStatus(), imageViewHolder.itemRoot, imageViewHolder.headView, imageViewHolder.rightIcon);
        } else {
            WordViewHolder wordViewHolder = (WordViewHolder) viewHolder;
            wordViewHolder.bind(item, position);
            // Same two-step styling for word cells: match-based in bind, then status-based here.
            applyWordStyle(item.isLeft(), item.getCheckStatus(), wordViewHolder.itemRoot, wordViewHolder.titleView, wordViewHolder.rightIcon, wordViewHolder.voiceIcon);
        }
    }

    /**
     * The status_check state gives a green 9-wide border with the right icon hidden. Match gives a
     * white 6 border and shows the right icon only for right-column entries. Any unknown status
     * falls to the unchecked look.
     */
    private void applyImageStyle(boolean isLeft, int checkStatus, View itemRoot, RoundedImageView headView, View rightIcon) {
        if (checkStatus == LinkGameData.status_check) {
            //选中状态
            headView.setBorderColor(Color.parseColor("#26DF89"));
            headView.setBorderWidth(9.0F);
            rightIcon.setVisibility(View.GONE);
        } else if (checkStatus == LinkGameData.status_warn) {
            //抖动
            rightIcon.setVisibility(View.GONE);
            // The warn state only shakes; the border is not touched, so it keeps whatever an
            // earlier style call set.
            ViewAnimations.shake(itemRoot);
        } else if (checkStatus == LinkGameData.status_match) {
            //已匹配状态
            rightIcon.setVisibility(isLeft ? View.GONE : View.VISIBLE);
            headView.setBorderColor(Color.WHITE);
            headView.setBorderWidth(6.0F);
        } else {
            //未选中
            rightIcon.setVisibility(View.GONE);
            headView.setBorderColor(Color.WHITE);
            headView.setBorderWidth(6.0F);
        }
    }

    /**
     * Word version of the same states. Match hides the voice icon, and nothing here makes it
     * visible again; bind sets its visibility before styling.
     */
    private void applyWordStyle(boolean isLeft, int checkStatus, View itemRoot, TextView titleView, View rightIcon, View voiceIcon) {
        if (checkStatus == LinkGameData.status_check) {
            //选中
            rightIcon.setVisibility(View.GONE);
            titleView.setBackgroundResource(R.drawable.bg_link_game_word_check);
        } else if (checkStatus == LinkGameData.status_warn) {
            //抖动
            rightIcon.setVisibility(View.GONE);
            ViewAnimations.shake(itemRoot);
        } else if (checkStatus == LinkGameData.status_match) {
            //已匹配状态
            voiceIcon.setVisibility(View.GONE);
            rightIcon.setVisibility(isLeft ? View.GONE : View.VISIBLE);
            titleView.setBackgroundResource(R.drawable.bg_rect_white_radius_15);
        } else {
            //其他状态
            rightIcon.setVisibility(View.GONE);
            titleView.setBackgroundResource(R.drawable.bg_rect_white_radius_15);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Feeds onCreateViewHolder, so the entry's type picks the layout.
        return items.get(position).getType();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Lets the host set the checked index; -1 means none, so the next tap does not uncheck another
     * entry.
     */
    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
    }

    /**
     * Posts the refresh to a Handler on the calling thread's Looper, so it runs after the current
     * click handling returns. The payload string is not read by this adapter, so the item is
     * rebound in full.
     */
    public void notifyItemDelayed(final int position) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                notifyItemChanged(position, "LookAndMatchAdapter");
            }
        });
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        RoundedImageView headView;
        LottieAnimationView leftAnim;
        LottieAnimationView rightAnim;
        ImageView rightIcon;
        View itemRoot;

        public ImageViewHolder(View itemView) {
            super(itemView);
            headView = itemView.findViewById(R.id.head_iv);
            leftAnim = itemView.findViewById(R.id.anim_left);
            rightAnim = itemView.findViewById(R.id.anim_right);
            rightIcon = itemView.findViewById(R.id.right_iv);
            itemRoot = itemView.findViewById(R.id.item);
        }

        /**
         * Starts the looping animation for the entry's column, applies the base style, loads the
         * picture and installs a click handler that captures this bind's data and position.
         */
        public void bind(final LinkGameData data, final int position) {
            if (data.isLeft()) {
                leftAnim.setAnimation("lottie/linkgame_1.json");
                // A repeat count of -1 makes Lottie loop without end.
                leftAnim.setRepeatCount(-1);
                leftAnim.playAnimation();
            } else {
                rightAnim.setAnimation("lottie/linkgame_2.json");
                rightAnim.setRepeatCount(-1);
                rightAnim.playAnimation();
            }
            if (data.isMatch()) {
                LookAndMatchAdapter.this.applyImageStyle(data.isLeft(), LinkGameData.status_match, itemRoot, headView, rightIcon);
            } else {
                LookAndMatchAdapter.this.applyImageStyle(data.isLeft(), LinkGameData.status_unCheck, itemRoot, headView, rightIcon);
            }
            ImageLoader2.loadImage(headView, data.getPicUrl());
            headView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener == null) {
                        return;
                    }
                    //当前选项已经被匹配
                    if (data.isMatch()) {
                        ToastUtils.showText("该选项已被选择，请选择其他选项");
                        return;
                    }

                    //处于选中状态的逻辑
                    if (data.isCheck()) {
                        //当前已选中，需变为未选中
                        checkedPosition = -1;
                        data.setCheck(LinkGameData.status_unCheck);
                        applyImageStyle(data.isLeft(), LinkGameData.status_unCheck, itemRoot, headView, rightIcon);
                    } else {
                        // The earlier entry's data is unchecked at once, but its view is refreshed
                        // only through the deferred notify.
                        if (checkedPosition != -1) {
                            //另发现已有选中的，先反选
                            LinkGameData linkGameData = items.get(checkedPosition);
                            linkGameData.setCheck(LinkGameData.status_unCheck);
                            notifyItemDelayed(checkedPosition);
                        }
                        //选中了
                        data.setCheck(LinkGameData.status_check);
                        applyImageStyle(data.isLeft(), LinkGameData.status_check, itemRoot, headView, rightIcon);
                        // Remembered so that a later tap on another cell can uncheck this entry.
                        checkedPosition = position;

                        //记录连线端点的屏幕坐标
                        int[] location = new int[2];
                        // getLocationOnScreen gives the head view's top-left corner. Left-column
                        // points are moved 89dp right and 40dp down, right-column points only 40dp
                        // down.
                        headView.getLocationOnScreen(location);
                        if (data.isLeft()) {
                            location[0] += ScreenUtil.dpToPx(activity, 89);
                            location[1] += ScreenUtil.dpToPx(activity, 40);
                        } else {
                            location[1] += ScreenUtil.dpToPx(activity, 40);
                        }
                        data.setLocation(location);
                        // The listener receives the entry with its location already stored.
                        itemClickListener.onClick(headView, data, position);
                    }
                }
            });

        }

    }

    class WordViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        LottieAnimationView leftAnim;
        LottieAnimationView rightAnim;
        ImageView rightIcon;
        ImageView voiceIcon;
        View itemRoot;
        AnimationDrawable voiceAnim;

        public WordViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            leftAnim = itemView.findViewById(R.id.anim_left);
            rightAnim = itemView.findViewById(R.id.anim_right);
            rightIcon = itemView.findViewById(R.id.right_iv);
            voiceIcon = itemView.findViewById(R.id.voice_iv);
            itemRoot = itemView.findViewById(R.id.item);
            // The voice_iv background must be an AnimationDrawable, or this cast throws when the
            // holder is created.
            voiceAnim = (AnimationDrawable) voiceIcon.getBackground();
        }

        /**
         * The guard keeps a running animation from restarting at its first frame on every rebind.
         */
        void startVoiceAnim() {
            if (!voiceAnim.isRunning()) {
                voiceAnim.start();
            }
        }

        void stopVoiceAnim() {
            // Selects frame 0 before stopping, so the icon rests on its first frame instead of
            // wherever it stopped.
            voiceAnim.selectDrawable(0);
            voiceAnim.stop();
        }

        public void bind(final LinkGameData data, final int position) {
            //处理连线动画
            if (data.isLeft()) {
                leftAnim.setAnimation("lottie/linkgame_1.json");
                leftAnim.setRepeatCount(-1);
                leftAnim.playAnimation();
            } else {
                rightAnim.setAnimation("lottie/linkgame_2.json");
                rightAnim.setRepeatCount(-1);
                rightAnim.playAnimation();
            }

            // Without an audio URL the voice icon is hidden.
            if (TextUtils.isEmpty(data.getAudioUrl())) {
                voiceIcon.setVisibility(View.GONE);
            } else {
                voiceIcon.setVisibility(View.VISIBLE);
                voiceIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemClickListener != null) {
                            // This only reports the tap. The animation changes only after the
                            // listener updates isAudioPlay and the item is rebound.
                            itemClickListener.onAudioClick(v, data.getAudioUrl(), position);
                        }
                    }
                });
            }
            if (data.isAudioPlay()) {
                startVoiceAnim();
            } else {
                stopVoiceAnim();
            }

            String content = data.getContent();
            // Text of six or more characters is cut to six, with a line break after the third:
            // "ABCDEFGH" shows "ABC\nDEF". Shorter text is shown as it is.
            if (content.length() >= 6) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int j = 0; j < 6; j++) {
                    stringBuffer.append(content.charAt(j));
                    if (j == 2) {
                        stringBuffer.append("\n");
                    }
                }
                titleView.setText(stringBuffer);
            } else {
                titleView.setText(content);
            }

            FontUtils.applyLanting(titleView);

            //初始化item状态
            if (data.isMatch()) {
                applyWordStyle(data.isLeft(), LinkGameData.status_match, itemRoot, titleView, rightIcon, voiceIcon);
            } else {
                applyWordStyle(data.isLeft(), LinkGameData.status_unCheck, itemRoot, titleView, rightIcon, voiceIcon);
            }

            titleView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener == null) {
                        return;
                    }
                    //当前选项已经被匹配
                    if (data.isMatch()) {
                        ToastUtils.showText("该选项已被选择，请选择其他选项");
                        return;
                    }

                    //处于选中状态的逻辑
                    if (data.isCheck()) {
                        //当前已选中，需变为未选中
                        checkedPosition = -1;
                        // Here the view is styled before the data changes. The order is harmless
                        // because applyWordStyle does not read the entry.
                        applyWordStyle(data.isLeft(), LinkGameData.status_unCheck, itemRoot, titleView, rightIcon, voiceIcon);
                        data.setCheck(LinkGameData.status_unCheck);
                    } else {
                        if (checkedPosition != -1) {
                            //另发现已有选中的，先反选
                            LinkGameData linkGameData = items.get(checkedPosition);
                            linkGameData.setCheck(LinkGameData.status_unCheck);
                            notifyItemDelayed(checkedPosition);
                        }
                        //选中了
                        data.setCheck(LinkGameData.status_check);
                        applyWordStyle(data.isLeft(), LinkGameData.status_check, itemRoot, titleView, rightIcon, voiceIcon);
                        checkedPosition = position;

                        //记录连线端点的屏幕坐标
                        int[] location = new int[2];
                        titleView.getLocationOnScreen(location);
                        if (data.isLeft()) {
                            location[0] += ScreenUtil.dpToPx(activity, 89);
                            location[1] += ScreenUtil.dpToPx(activity, 40);
                        } else {
                            location[1] += ScreenUtil.dpToPx(activity, 40);
                        }
                        data.setLocation(location);
                        // Reported only when the cell becomes checked, same as the image cell.
                        itemClickListener.onClick(titleView, data, position);
                    }
                }
            });

        }
    }

    /**
     * onClick fires only when a cell becomes checked, with its screen point stored on the data;
     * onAudioClick fires for voice icon taps.
     */
    public interface OnItemClickListener {
        void onClick(View clickView, final LinkGameData data, int position);
        void onAudioClick(View clickView, String audioUrl, int position);
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
