/*
 * Shows the user's albums as a strip of cards, each with a cover, a name and a status taken from
 * expireTime: null means locked, a negative value means expired, and zero or above means unlocked
 * with a countdown and reading progress. The last entry of the list always gets the empty layout,
 * whose holder binds no data. Tapping a card opens the planet home screen for albums obtained by
 * invitation and the self-album info screen for all others, whatever the lock state.
 */
package com.cyrabex.hexiaoyu.ui.adapter.planet;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.AlbumListItemBean;
import com.cyrabex.hexiaoyu.ui.activity.planet.PlanetHomeActivity;
import com.cyrabex.hexiaoyu.ui.activity.planet.SelfAlbumInfoActivity;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 星球书集列表
 *
 */
public class AlbumListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<AlbumListItemBean> albums = new ArrayList<>();

    /**
     * View type ids that getItemViewType returns and onCreateViewHolder tests to choose a layout.
     */
    private int normalType = 0;
    private int emptyType = 1;

    public AlbumListAdapter(Context context) {
        this.context = context;
    }

    public void setAlbums(List<AlbumListItemBean> albumList) {
        albums.clear();
        albums.addAll(albumList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == emptyType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_album_empty, parent, false);
            return new EmptyViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_album_list_item, parent, false);
            return new AlbumViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Empty holders need no binding, so only album holders receive data.
        if (holder instanceof AlbumViewHolder) {
            final AlbumViewHolder vh = (AlbumViewHolder) holder;
            vh.bind(albums.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on position. With three albums, positions 0 and 1 are cards and
        // position 2 is the empty layout; a single album is shown only as the empty layout.
        if (position == albums.size() - 1) {
            return emptyType;
        } else {
            return normalType;
        }
    }

    static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    class AlbumViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView freeTag;
        ImageView coverImage;
        TextView nameText;
        TextView tagText;
        TextView readAllText;

        //完成阅读item
        View hasReadLayout;
        View progressView;
        TextView hasReadText;
        TextView expireTag;
        float baseWidth;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            coverImage = itemView.findViewById(R.id.iv_head);
            freeTag = itemView.findViewById(R.id.tv_free);
            expireTag = itemView.findViewById(R.id.tv_expire);
            nameText = itemView.findViewById(R.id.tv_name);
            tagText = itemView.findViewById(R.id.tv_tag);
            readAllText = itemView.findViewById(R.id.tv_read_all);
            hasReadLayout = itemView.findViewById(R.id.ll_has_read);
            progressView = itemView.findViewById(R.id.progress_iv);
            hasReadText = itemView.findViewById(R.id.tv_has_read);

            FontUtils.applyFont(nameText);
            FontUtils.applyFont(tagText);
            FontUtils.applyFont(readAllText);
            FontUtils.applyFont(expireTag);

            // The full-length progress width in pixels, read once from the dp_100 dimension.
            baseWidth = context.getResources().getDimension(R.dimen.dp_100);
        }

        /**
         * Takes a percentage and scales baseWidth by it: 50 with a baseWidth of 300px gives 150px.
         * The cast needs the progress view's parent to be a FrameLayout.
         */
        private void setProgress(int progress) {
            int width = (int)(progress * baseWidth / 100);
            ViewGroup.LayoutParams lp = progressView.getLayoutParams();
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) lp;
            layoutParams.width = width;
        }

        /**
         * Every indicator is reset to its default first, because a recycled holder would otherwise
         * keep the previous album's tags and progress.
         */
        public void bind(final AlbumListItemBean album, int position) {
            ImageLoader2.loadImage(coverImage, album.getIcon());
            nameText.setText(album.getName());
            freeTag.setVisibility(View.GONE);
            /**tagText用来显示：未解锁|已过期。*/
            tagText.setVisibility(View.VISIBLE);
            tagText.setVisibility(View.VISIBLE);
            expireTag.setVisibility(View.INVISIBLE);
            hasReadLayout.setVisibility(View.GONE);
            readAllText.setVisibility(View.GONE);

            if (album.getExpireTime() == null) {
                if (TextUtils.equals(album.getObtainingWay(), "invitation")) {
                    freeTag.setVisibility(View.VISIBLE);
                }
                tagText.setTextColor(context.getResources().getColor(R.color.color_bdbdbd));
                tagText.setBackgroundResource(R.drawable.bg_rect_fff7f7f7_radius_12);
                tagText.setText("未解锁");
            } else {
                if (album.getExpireTime() < 0) {
                    tagText.setTextColor(context.getResources().getColor(R.color.color_bdbdbd));
                    tagText.setBackgroundResource(R.drawable.bg_rect_fff7f7f7_radius_12);
                    tagText.setText("已过期");
                } else {
                    // The countdown appears only at five days or fewer; for example, limitDay 3
                    // shows 3天后 and 到期 on two lines.
                    if (album.getLimitDay() <= 5) {
                        expireTag.setVisibility(View.VISIBLE);
                        expireTag.setText(album.getLimitDay() + "天后\n到期");
                    } else {
                        expireTag.setVisibility(View.INVISIBLE);
                    }
                    // A partly read album shows a count and a bar: readNum 3 of totalNum 8 shows
                    // 读完3/8 and a percentage of 3*100/8, which integer division truncates to 37.
                    // Once readNum reaches totalNum, the read-all label takes their place.
                    if (album.getReadNum() < album.getTotalNum()) {
                        tagText.setVisibility(View.GONE);
                        hasReadLayout.setVisibility(View.VISIBLE);
                        hasReadText.setText("读完" + album.getReadNum() + "/" + album.getTotalNum());
                        // Prevents a division by zero when an album reports no books.
                        if (album.getTotalNum() != 0) {
                            setProgress(album.getReadNum() * 100 / album.getTotalNum());
                        }
                    } else {
                        readAllText.setVisibility(View.VISIBLE);
                        tagText.setVisibility(View.GONE);
                    }
                }
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.equals(album.getObtainingWay(), "invitation")) {
                        PlanetHomeActivity.start(context, album.getId());
                    } else {
                        SelfAlbumInfoActivity.start(context, album.getId());
                    }
                }
            });
            // The first card sits 48dp from the left edge and every other card 10dp from its
            // neighbour. Both branches assign a value, so recycled params stay correct.
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            layoutParams.leftMargin = position == 0 ? ScreenUtil.dpToPx(context, 48.0F) : ScreenUtil.dpToPx(context, 10.0F);
            layoutParams.rightMargin = position == albums.size() - 1 ? ScreenUtil.dpToPx(context, 48.0F) : 0;
            itemView.setLayoutParams(layoutParams);
        }
    }
}
