/*
 * Shows a list of point-flow records, one row each with a month-day date, a memo, an icon and a
 * signed point count. setItems and clearItems change the adapter's own list and redraw every row.
 * onCreateViewHolder inflates one row layout, and onBindViewHolder passes the record at the row's
 * position to FishCoinViewHolder.bind, where the record's type picks the icon and the sign.
 */
package com.cyrabex.hexiaoyu.ui.adapter.my;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.my.IntegralFlowBean;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FishCoinDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter: setItems copies the entries into this list instead of keeping the
     * caller's list, so later edits to that list do not show until setItems runs again.
     */
    private List<IntegralFlowBean> items = new ArrayList<>();

    public void setItems(List<IntegralFlowBean> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void clearItems(){
        items.clear();
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_coin_flow,parent,false);
        return new FishCoinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        IntegralFlowBean intemegralFlowBean = items.get(position);
        FishCoinViewHolder fishCoinViewHolder = (FishCoinViewHolder) holder;
        fishCoinViewHolder.bind(intemegralFlowBean);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class FishCoinViewHolder extends RecyclerView.ViewHolder{

        ImageView icon;
        TextView timeView;
        TextView msgView;
        TextView countView;

        public FishCoinViewHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.left_iv);
            msgView = itemView.findViewById(R.id.msg_tv);
            timeView  = itemView.findViewById(R.id.time_tv);
            countView = itemView.findViewById(R.id.count_tv);
        }

        public void bind(IntegralFlowBean integralFlowBean){
            // The account time is read as milliseconds since the epoch and formatted in the
            // device's default time zone. The pattern drops the year and the time of day, so a
            // time on the 5th of March shows as 03-05.
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
            String time = sdf.format(new Date(integralFlowBean.getAccountTime()));
            timeView.setText(time);
            msgView.setText(integralFlowBean.getMemo());
            String type = integralFlowBean.getType();
            // TextUtils.equals accepts null, so a null type falls through to the last branch. For
            // example, 20 points show as -20 for sub and +20 for add.
            if(TextUtils.equals(type,"sub")){
                //消费
                icon.setImageResource(R.mipmap.ic_use_coin);
                countView.setText("-" + integralFlowBean.getPoint());
            }else if(TextUtils.equals(type,"add")){
                //赚取
                icon.setImageResource(R.mipmap.ic_get_coin);
                countView.setText("+" + integralFlowBean.getPoint());
            }else{
                //其他类型
                Log.d("FishCoinDetailAdapter","未知的类型：" + type);
                icon.setImageResource(R.mipmap.ic_default_image_s);
                countView.setText("" + integralFlowBean.getPoint());
            }
        }
    }
}
