/*
 * Lists course catalogs, each row being a background image with a header marker placed over it at
 * coordinates taken from the catalog's JSON location. The caller passes highlightPosition to
 * setCatalogs, and that row starts its light-circle animation. bind loads the images, name, trial
 * flag and lock state, then positionHeader posts a Runnable that runs later on the UI thread. The
 * Runnable turns the location into percentages of the screen width and of a 125dp height and moves
 * the marker layout there through its margins. Each position is its own view type, all using one
 * layout.
 */
package com.cyrabex.hexiaoyu.ui.adapter.courseplan;

import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.CourseCatalogBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程计划主页 适配器
 *
 */

public class CoursePlanMainAdapter_old extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<CourseCatalogBean.CatalogEntity> catalogs = new ArrayList<>();
    private CoursePlanOldItemClickListener itemClickListener;

    /**
     * -1 lights no row until setCatalogs supplies an index. The index is not range-checked, so a
     * value outside the list lights nothing.
     */
    private int highlightPosition = -1;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CoursePlanOldViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_course_plan_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CourseCatalogBean.CatalogEntity catalog = catalogs.get(position);
        CoursePlanOldViewHolder coursePlanViewHolder = (CoursePlanOldViewHolder) holder;
        coursePlanViewHolder.bind(catalog, position);
    }

    /**
     * 光停留动画
     *
     */
    private void startLightAnimation(CoursePlanOldViewHolder holder) {
        Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.anim_scale_and_alpha);
        holder.lightCircleView.startAnimation(animation);
    }

    @Override
    public int getItemCount() {
        return catalogs.size();
    }

    public void setCatalogs(List<CourseCatalogBean.CatalogEntity> catalogs, int highlightPosition) {
        this.catalogs.clear();
        this.catalogs.addAll(catalogs);
        this.highlightPosition = highlightPosition;
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(CoursePlanOldItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * 主页课程计划条目
     *
     */
    class CoursePlanOldViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rootLayout;
        public ImageView backgroundImage;
        public View moveLayout;
        public ImageView headerImage;
        public TextView nameText;
        public View lightCircleView;
        public View testListenLayout;
        public View lockView;
        public TextView testText;
        public View courseLockImage;

        /**
         * Marker coordinates as fractions of the background, 0.5 meaning the centre. They are held
         * per holder, so a row whose location is empty or fails to parse keeps the values the
         * holder last had.
         */
        float locationX = 0.5f;
        float locationY = 0.5f;

        public CoursePlanOldViewHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.item_root_rl);
            backgroundImage = itemView.findViewById(R.id.item_bg_iv);
            moveLayout = itemView.findViewById(R.id.item_move_rl);
            headerImage = itemView.findViewById(R.id.plan_item_header_iv);
            nameText = itemView.findViewById(R.id.plan_item_name_tv);
            lightCircleView = itemView.findViewById(R.id.light_circle_view);
            testListenLayout = itemView.findViewById(R.id.test_listen_fl);
            lockView = itemView.findViewById(R.id.view_lock);
            testText = itemView.findViewById(R.id.test_tv);
            courseLockImage = itemView.findViewById(R.id.course_lock_iv);
        }

        public void bind(final CourseCatalogBean.CatalogEntity catalog, final int position) {
            FontUtils.applyLanting(testText);
            ImageLoader2.loadImage(backgroundImage, catalog.getBackgroundImg());
            ImageLoader2.loadImage(headerImage, catalog.getHeadImage());
            FontUtils.applyLantingText(nameText, catalog.getName());
            // Besides placing the marker, positionHeader attaches the header click listener.
            positionHeader(position);

            // The trial badge shows only when the flag equals "1", and the lock is hidden only
            // when the unlock status equals "Y".
            testListenLayout.setVisibility(TextUtils.equals(catalog.getTestFlag(), "1") ? View.VISIBLE : View.GONE);

            //已解锁
            if (TextUtils.equals(catalog.getUnlockStatus(), "Y")) {
                lockView.setVisibility(View.GONE);
                courseLockImage.setVisibility(View.GONE);
            } else {
                lockView.setVisibility(View.VISIBLE);
                courseLockImage.setVisibility(View.VISIBLE);
            }

            //光停留动画
            if (highlightPosition == position) {
                startLightAnimation(this);
            }
        }

        /**
         * 根据坐标放置定位图标
         */
        public void positionHeader(final int position) {
            // Posting defers the work until after the current layout pass, so moveLayout may have
            // a width by then. The catalog is read again from the list when the Runnable runs.
            moveLayout.post(new Runnable() {
                @Override
                public void run() {

                    CourseCatalogBean.CatalogEntity catalog = catalogs.get(position);
                    String location = catalog.getLocation();
                    if (!TextUtils.isEmpty(location)) {
                        try {
                            CourseCatalogBean.Location locationBean = JsonUtil.getInstance()
                                    .fromJson(location, CourseCatalogBean.Location.class);
                            // x and y are percentages; for example x = 30 gives 0.3.
                            locationX = locationBean.getX() / 100f;
                            locationY = locationBean.getY() / 100f;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // The background is taken to be screen width by 125dp, and the header 98dp
                    // square.
                    int bgViewWidth = ScreenUtil.getScreenWidth(backgroundImage.getContext());
                    int bgViewHeight = ScreenUtil.dpToPx(backgroundImage.getContext(), 125);
                    int headerSize = ScreenUtil.dpToPx(headerImage.getContext(), 98);
                    int moveItemWidth = moveLayout.getWidth();
                    // The width is 0 before the view has been laid out, so the view is measured to
                    // get one.
                    if (moveItemWidth == 0) {
                        moveLayout
                                .measure(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                        moveItemWidth = moveLayout.getMeasuredWidth();
                    }

                    // Example: x 0.3 on a 1080-pixel screen gives 324, and a 200-pixel layout
                    // width gives 324 - 100 = 224. For y, 0.5 of 250 pixels (125dp at density 2)
                    // is 125, and a 196-pixel header gives 125 - 98 = 27.
                    int translationX = (int) (locationX * bgViewWidth - moveItemWidth / 2);
                    int translationY = (int) (locationY * bgViewHeight - headerSize / 2);

                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) moveLayout
                            .getLayoutParams();
                    // The margins are changed on the existing LayoutParams, and the requestLayout
                    // call that follows applies them.
                    layoutParams.leftMargin = translationX;
                    layoutParams.topMargin = translationY;
                    headerImage.setVisibility(View.VISIBLE);
                    headerImage.requestLayout();
                    Log.d("CoursePlanMainAdapter_old",
                            "setHeaderViewByCoordinate, x:" + translationX + " y:" + translationY + " moveItemWidth:"
                                    + moveItemWidth + " position:" + position);
                }
            });

            // Replaced on each bind, capturing the current position.
            headerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onItemClick(position);
                    }
                }
            });
        }
    }

    /**
     * Receives the position of the row whose header image was tapped.
     */
    public interface CoursePlanOldItemClickListener {
        void onItemClick(int position);
    }
}
