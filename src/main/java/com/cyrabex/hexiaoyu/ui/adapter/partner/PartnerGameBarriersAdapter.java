/*
 * Lists the barriers of one partner game, each row with an image, a title, up to three word chips
 * and a lock overlay when the barrier is locked. setBarriers copies the items in and redraws.
 * Tapping an unlocked row opens PartnerGameWordActivity for that barrier id. Tapping a locked row
 * first posts to v1/integral/getIntegral; on success it shows ExchangeBarrierDialog with the
 * barrier id, its quantity and the returned balance, and on failure it shows a toast. The more
 * button opens PreViewGameWordsDialog with all of the barrier's words, and the gameId and
 * partnerId from the constructor are used only in that button's click log.
 */
package com.cyrabex.hexiaoyu.ui.adapter.partner;

import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.model.protocol.bean.my.FishCoinBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.partner.PartnerGameBarriersBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.partner.PartnerGameWordActivity;
import com.cyrabex.hexiaoyu.ui.dialog.partner.ExchangeBarrierDialog;
import com.cyrabex.hexiaoyu.ui.dialog.partner.PreViewGameWordsDialog;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class PartnerGameBarriersAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PartnerGameBarriersBean.GameBarrierBean> barriers = new ArrayList<>();
    private long gameId;
    private long partnerId;

    public PartnerGameBarriersAdapter(long gameId,long partnerId) {
        super();
        this.gameId = gameId;
        this.partnerId = partnerId;
    }

    public void setBarriers(List<PartnerGameBarriersBean.GameBarrierBean> items) {
        this.barriers.clear();
        this.barriers.addAll(items);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_partner_game,parent,false);
        return new BarrierViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PartnerGameBarriersBean.GameBarrierBean partnerGameBarriersBean = barriers.get(position);
        BarrierViewHolder barrierViewHolder = (BarrierViewHolder) holder;
        barrierViewHolder.bind(partnerGameBarriersBean,position);
        barrierViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("GameLevelsAdapter", "onClick: " + position);
                // The handler captures the bean from this bind, so a tap acts on the barrier the
                // row showed when it was last bound.
                if(partnerGameBarriersBean.isUnlock()){
                    //可以答题
                    LogHelper.logClickWithRegion("partnerGameBarriersPage", "click_input_barrier", partnerGameBarriersBean.getId() + "");
                    PartnerGameWordActivity.start(barrierViewHolder.itemView.getContext(),partnerGameBarriersBean.getId());
                }else{
                    //解锁
                    LogHelper.logClickWithRegion("partnerGameBarriersPage", "click_exchange_barrier", partnerGameBarriersBean.getId() + "");
                    // The dialog opens only from onSuccess, with the result cast to FishCoinBean.
                    // The row's context is given to the handler and cast to QLActivity for the
                    // dialog, so the list has to sit in a QLActivity.
                    HttpRequestClient.sendPostRequest("v1/integral/getIntegral", new NoDataParams(), FishCoinBean.class, new HttpRequestClient.ResultHandler(barrierViewHolder.itemView.getContext()) {
                        @Override
                        public void onSuccess(Object result) {
                            showExchangeDialog((FishCoinBean)result);
                        }

                        public void showExchangeDialog(FishCoinBean fishCoinBean){
                            long balance = fishCoinBean.getBalance();
                            ExchangeBarrierDialog.show((QLActivity) barrierViewHolder.itemView.getContext(), partnerGameBarriersBean.getId(),partnerGameBarriersBean.getQuantity(),balance);
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            // The base failure handling runs first, then a toast is posted.
                            super.onFailure(error);
                            ToastUtils.postShort("查询鱼豆豆余额失败,请稍候再试");
                        }
                    });
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return barriers.size();
    }

    class BarrierViewHolder extends RecyclerView.ViewHolder{


        LinearLayout wordsLayout;
        ImageView moreIv;
        RoundedImageView leftIv;
        TextView titleTv;
        View lockLayout;

        public BarrierViewHolder(@NonNull View itemView) {
            super(itemView);
            wordsLayout = itemView.findViewById(R.id.words_ll);
            moreIv = itemView.findViewById(R.id.more_iv);
            leftIv = itemView.findViewById(R.id.left_iv);
            titleTv = itemView.findViewById(R.id.title_tv);
            lockLayout = itemView.findViewById(R.id.lock_rl);

            FontUtils.applyLanting(titleTv);
        }

        public void bind(PartnerGameBarriersBean.GameBarrierBean gameBarrierBean,int index){
            Log.d("GameLevelsAdapter", "setData: " + index);

            ImageLoader2.loadImage(leftIv,gameBarrierBean.getBarrierImg());
            titleTv.setText(gameBarrierBean.getBarrierTitle());
            // Holds every word, not only the chips shown, and the more-button dialog receives this
            // full list.
            ArrayList<String> words = new ArrayList<>(gameBarrierBean.getBarrierContent());

            // The 6 dp value is both the chip's horizontal padding and the gap between chips; 3 dp
            // is the vertical padding.
            int leftPadding = ScreenUtil.dpToPx(wordsLayout.getContext(), 6);
            int topPadding = ScreenUtil.dpToPx(wordsLayout.getContext(), 3);
            // Chips from an earlier bind are removed first because holders are recycled.
            wordsLayout.removeAllViews();
            int length = 0;
            // Shows at most three words, and the loop stops at the first word that pushes the
            // running character count past 8. For example, lengths 3, 4, 2 give 3, then 7, then 9,
            // so only two chips show. Lengths 2, 2, 2, 5 show three chips because the loop ends
            // after the third word.
            for (int i = 0; i < words.size() && i < 3; i++) {
                String word = words.get(i);
                length = length + word.length();
                if(length > 8){
                    break;
                }
                TextView textView = new TextView(wordsLayout.getContext());
                textView.setText(word);
                textView.setPadding(leftPadding, topPadding, leftPadding, topPadding);
                textView.setTextColor(Color.parseColor("#666666"));
                textView.setTextSize(14);
                textView.setBackgroundResource(R.drawable.bg_rect_f7f7f7_radius_14);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                // The first chip gets no left margin so the row starts flush.
                if (i != 0) {
                    layoutParams.setMargins(leftPadding, 0, 0, 0);
                }
                wordsLayout.addView(textView, layoutParams);
            }

            // Locked rows show the overlay; the same flag decides the tap path in
            // onBindViewHolder.
            if(gameBarrierBean.isUnlock()){
                //已解锁
                lockLayout.setVisibility(View.GONE);
            }else{
                lockLayout.setVisibility(View.VISIBLE);
            }
            // Replaced on every bind. The index and words come from this bind, so the dialog shows
            // every word of this barrier.
            moreIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LogHelper.logClickDetails("partnerGameBarriersPage", "click_more_words", "", index + "", gameId + "", partnerId + "");
                    PreViewGameWordsDialog.show((QLActivity) moreIv.getContext(), words);
                }
            });

        }

    }
}
