/*
 * Shows numbered answer pictures and grades a tap on one from the bean's getCorrect value: "N"
 * means wrong, and anything else, null included, means right. The tapped picture gets a 4 dp red
 * or green border and a wrong or right icon, then the PictureClickListener receives the position,
 * the result and the option id. Taps are ignored until enableAnswer is called. In mode 1 the first
 * answer of either kind locks the list through answered. In other modes a right answer locks it,
 * and so does a wrong one unless allowRetry was called.
 */
package com.cyrabex.hexiaoyu.ui.adapter.play;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题界面,图片列表
 */
public class AnswerPictureAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private PictureClickListener clickListener;
    private List<CourseTaskDetailExtBean> pictures = new ArrayList<>();

    //是否可以进行答题
    private boolean canAnswer = false;
    //是否可以继续错误答题
    private boolean retryAllowed = false;
    /**
     * 1 locks after any single answer; every other value uses canAnswer and retryAllowed instead.
     */
    private int mode ;

    //是否已做出答案,已经答对或则答错
    private boolean answered = false;

    public AnswerPictureAdapter(int mode){
        super();
        this.mode = mode;
    }

    public void setPictures(List<CourseTaskDetailExtBean> pictures) {
        this.pictures.clear();
        this.pictures.addAll(pictures);
        notifyDataSetChanged();
    }

    public void addPicture(CourseTaskDetailExtBean bean) {
        pictures.add(bean);
        notifyDataSetChanged();
    }

    public void clearPictures() {
        pictures.clear();
        notifyDataSetChanged();
    }

    /**
     * No method sets canAnswer back to false from outside or clears answered, so once locked the
     * list stays locked for this adapter instance.
     */
    public void enableAnswer() {
        canAnswer = true;
    }

    public void allowRetry() {
        retryAllowed = true;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_play_question_pic_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final PictureViewHolder viewHolder = (PictureViewHolder) holder;
        CourseTaskDetailExtBean bean = pictures.get(position);
        // Each bind restores the border and hides the icon using the defaults captured when the
        // holder was created, so a recycled view does not keep an earlier answer's marking; any
        // notify call that rebinds a marked row clears it too.
        ImageLoader2.loadImage(viewHolder.pictureView, bean.getPicUrl());
        viewHolder.resultIcon.setVisibility(View.GONE);
        viewHolder.pictureView.setBorderWidth(viewHolder.defaultBorderWidth);
        viewHolder.pictureView.setBorderColor(viewHolder.defaultBorderColor);
        viewHolder.pictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAnswer(viewHolder.itemView, viewHolder, position);
            }
        });
        // Numbers are 1-based, so position 0 is labelled 1.
        viewHolder.numberText.setText((position + 1) + "");
        FontUtils.applyLanting(viewHolder.numberText);
    }

    private void checkAnswer(View itemView, PictureViewHolder viewHolder, int position) {
        if (!canAnswer) {
            return;
        }
        if(answered){
            return;
        }
        boolean result = false;
        CourseTaskDetailExtBean bean = pictures.get(position);
        //判断答案是否正确
        String correctResult = bean.getCorrect();
        Context context = viewHolder.itemView.getContext();
        viewHolder.resultIcon.setVisibility(View.VISIBLE);
        // Example: in mode 0 without allowRetry, tapping a picture whose getCorrect is "N" draws a
        // red border, sets canAnswer to false and reports false; later taps return early.
        if (TextUtils.equals("N", correctResult)) {
            //N表示选错了
            viewHolder.pictureView.setBorderWidth((float) ScreenUtil.dpToPx(context, 4));
            viewHolder.pictureView.setBorderColor(context.getResources().getColor(R.color.color_fe5f55));
            viewHolder.resultIcon.setImageResource(R.mipmap.icon_wrong_b);
            result = false;
            if(mode == 1){
                answered = true;
            }else if (!retryAllowed) {
                //不允许重试时,选错后不能再答题
                canAnswer = false;
            }
        } else {
            //非N表示选择正确
            viewHolder.pictureView.setBorderWidth((float) ScreenUtil.dpToPx(context, 4));
            viewHolder.pictureView.setBorderColor(context.getResources().getColor(R.color.color_1dd384));
            viewHolder.resultIcon.setImageResource(R.mipmap.icon_right_b);
            result = true;
            if(mode == 1){
                answered = true;
            }else {
                canAnswer = false;
            }
        }
        // The listener is told after the marking is drawn, and for wrong as well as right answers.
        if(clickListener != null){
            clickListener.onClick(itemView, position, result,bean.getId());
        }
    }

    @Override
    public int getItemCount() {
        return pictures.size();
    }

    /**
     * 图片列表
     */
    class PictureViewHolder extends RecyclerView.ViewHolder {

        RoundedImageView pictureView;
        TextView numberText;
        ImageView resultIcon;
        float defaultBorderWidth;
        int defaultBorderColor;

        public PictureViewHolder(View itemView) {
            super(itemView);
            pictureView = itemView.findViewById(R.id.answer_iv);
            numberText = itemView.findViewById(R.id.item_num_tv);
            resultIcon = itemView.findViewById(R.id.select_result_iv);
            // Captured from the inflated layout before any answer styling, so onBindViewHolder can
            // put them back.
            defaultBorderWidth = pictureView.getBorderWidth();
            defaultBorderColor = pictureView.getBorderColor();
        }
    }

    public void setOnItemClickListener(PictureClickListener listener) {
        this.clickListener = listener;
    }

    public interface PictureClickListener {

        void onClick(View itemView, int position, boolean result,long optionId);
    }

}
