/*
 * Shows the games owned by one partner as image-and-title rows and reports taps to an optional
 * listener. setGames copies the items into the adapter's list and redraws. getGames returns that
 * same internal list, so a caller that edits it must notify the adapter itself. Each bind installs
 * a click handler that passes the bound position to the OnItemClickListener from
 * setOnItemClickListener, or does nothing when none is set.
 */
package com.cyrabex.hexiaoyu.ui.adapter.partner;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.partner.PartnerGameBean;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

/**
 * 某个伙伴拥有的游戏ADAPTER
 */
public class AiPartnerGameAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PartnerGameBean> games = new ArrayList<>();

    private OnItemClickListener listener;

    public void setGames(List<PartnerGameBean> items) {
        games.clear();
        games.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * 返回游戏列表
     */
    public List<PartnerGameBean> getGames(){
        return this.games;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_ai_partner_game,parent,false);
        return new GameViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PartnerGameBean gameBean = games.get(position);
        GameViewHolder gameViewHolder = (GameViewHolder) holder;
        gameViewHolder.bind(gameBean);
        // A new handler replaces the old one on each bind, so a recycled row reports the position
        // it was last bound at.
        gameViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    class GameViewHolder extends RecyclerView.ViewHolder{

        TextView nameTv;
        ImageView imageIv;

        public GameViewHolder(@NonNull View itemView) {
            super(itemView);
            imageIv = itemView.findViewById(R.id.image_iv);
            nameTv = itemView.findViewById(R.id.name_tv);
        }


        public void bind(PartnerGameBean partnerGameBean){
            ImageLoader2.loadImageDefault(imageIv,partnerGameBean.getGameImg());
            nameTv.setText(partnerGameBean.getGameTitle());
        }
    }

    /**
     * Receives the adapter position of the tapped game, which is an index into the list returned
     * by getGames.
     */
    public interface OnItemClickListener{
        void onClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
