/*
 * Lays out a special-course plan as a vertical map. A head row sits at position 0, a video row
 * follows at position 1 when setHeaderData turned hasHeader on, and then comes one row per
 * submitted CourseListWrapperBean. Rows alternate between left and right layouts by position
 * parity; a wrapper with an empty item type becomes a course card, and any other becomes a unit
 * name plate. Every row after the head gets a full-width background sized from the screen width,
 * and the last row can show a finish image. Tapping a course card checks its open, unlock and
 * permission state, and may apply a per-plan start limit stored in preferences, before GameManager
 * starts the course.
 */
package com.cyrabex.hexiaoyu.ui.adapter.courseplan;

import android.animation.AnimatorSet;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.model.data.PilotPlateData;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.CourseListEntityBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.CourseListWrapperBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.PlateVideoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.VideoActivity;
import com.cyrabex.hexiaoyu.ui.dialog.LimitDialog;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.util.ToastUtils;

import java.util.List;
import java.util.Set;

/**
 * ListAdapter diffs submitted lists with CourseListWrapperBean.COURSE_LIST. getItem indexes that
 * list, so every adapter position must be shifted by the one or two leading rows before use.
 */
public class SpecialCourseTaskAdapter extends ListAdapter<CourseListWrapperBean, RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_VIDEO = 1;//视频
    private static final int VIEW_TYPE_RIGHT = 2;//右边的名称
    private static final int VIEW_TYPE_LEFT = 3;//左边的名称
    private static final int VIEW_TYPE_LIST_LEFT = 4;//左边列表
    private static final int VIEW_TYPE_LIST_RIGHT = 5;//右边列表
    private static final int VIEW_TYPE_HEAD = 8;//头部

    /**
     * Adds the video row at position 1 and raises the shift between adapter positions and list
     * indexes from 1 to 2.
     */
    private boolean hasHeader;
    private long planId;
    private int planType;
    private long startTime;
    private boolean limitEnabled;
    private PilotPlateData plate;

    public SpecialCourseTaskAdapter() {
        super(CourseListWrapperBean.COURSE_LIST);
    }

    /**
     * Stores the header and limit settings. Nothing here requests a rebind, so new values reach
     * rows only when they are next bound, while getItemCount and all index offsets read hasHeader
     * at once.
     */
    public void setHeaderData(boolean hasHeader, String title, PilotPlateData plate, long planId, int planType, boolean limitEnabled, long startTime) {
        this.hasHeader = hasHeader;
        this.plate = plate;
        this.planId = planId;
        this.planType = planType;
        this.limitEnabled = limitEnabled;
        this.startTime = startTime;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        if (viewType == VIEW_TYPE_VIDEO) {
            View itemView = inflater.inflate(R.layout.item_chinese_task_video, parent, false);
            return new VideoViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LEFT) {
            View itemView = inflater.inflate(R.layout.item_chinese_task_name_left, parent, false);
            return new NameViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_RIGHT) {
            View itemView = inflater.inflate(R.layout.item_chinese_task_name_right, parent, false);
            return new NameViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LIST_LEFT) {
            View itemView = inflater.inflate(R.layout.item_chinese_task_list_left, parent, false);
            return new ListViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LIST_RIGHT) {
            View itemView = inflater.inflate(R.layout.item_chinese_task_list_right, parent, false);
            return new ListViewHolder(itemView);
        }

        // Any other type, VIEW_TYPE_HEAD included, gets the head layout.
        View itemView = inflater.inflate(R.layout.viewholder_sepcial_plan_headview, parent, false);
        return new HeadViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The head row gets no sized background; every other row gets one, the video row included.
        if (position != 0) {
            bindBackground(holder, position);
        }
        boolean isLatest = false;
        boolean isExpand = false;
        // Skips the last row, which has no following row, and also skips the head and video rows.
        if (getItemCount() - 1 != position && position > (hasHeader ? 1 : 0)) {
            // When the next row is a course card, its entity supplies the latest and open flags,
            // so this row shows the lock label for the course that follows it. The index hasHeader
            // ? position - 1 : position is that next row's list index.
            int viewType = getItemViewType(position + 1);
            if (viewType == VIEW_TYPE_LIST_LEFT || viewType == VIEW_TYPE_LIST_RIGHT) {
                CourseListWrapperBean courseWrapper = getItem(hasHeader ? position - 1 : position);
                isLatest = courseWrapper.getCourseListEntity().isLatest();
                isExpand = courseWrapper.getCourseListEntity().isOpen();
            }
        }
        if (holder instanceof ListViewHolder) {
            // The list index is the position minus the leading rows: with a header, position 5
            // reads item 3.
            CourseListEntityBean course = getItem(hasHeader ? position - 2 : position - 1).getCourseListEntity();
            ((ListViewHolder) holder).bind(course, isLatest, isExpand);
        } else if (holder instanceof NameViewHolder) {
            String unitName = getItem(hasHeader ? position - 2 : position - 1).getTheme();
            ((NameViewHolder) holder).bind(unitName, planType, isLatest, isExpand);
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bind(plate, planId);
        }
    }

    private void bindBackground(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView backgroundIV = holder.itemView.findViewById(R.id.image_iv);
        Context context = holder.itemView.getContext();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        float w = width;
        // Keeps a 1125:525 aspect ratio. A 1080-pixel-wide screen gives Math.round(1080 * 525 /
        // 1125) = 504 pixels.
        int height = Math.round(w * 525f / 1125);
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.width = width;
        lp.height = height;
        // Every row except the last gets its positional badge with no margin, and so does the last
        // row when the count is at most 2. Otherwise the last row gets the finish image plus a
        // dp_72 bottom margin.
        if (getItemCount() - 1 != position || getItemCount() <= 2) {
            lp.setMargins(0, 0, 0, 0);
            Glide.with(backgroundIV)
                    .load(getFixBadgeRes(position))
                    .dontAnimate()
                    .into(backgroundIV);
        } else {
            Glide.with(backgroundIV)
                    .load(getFinishBadgeRes())
                    .dontAnimate()
                    .into(backgroundIV);
            lp.setMargins(0, 0, 0, Math.round(context.getResources().getDimension(R.dimen.dp_72)));
        }
    }

    private int getFinishBadgeRes() {
        // The last position is count - 1, so an even count puts it at an odd position.
        // getItemViewType lays odd positions out on the left, hence the left finish image.
        return getItemCount() % 2 == 0 ? R.mipmap.xxhdpi_bg_finish_left_c : R.mipmap.xxhdpi_bg_finish_right_c;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_HEAD;
        }
        if (position == 1 &&
                hasHeader) {
            return VIEW_TYPE_VIDEO;
        }
        // Reads the wrapper at the shifted index. An empty or null item type marks a course card;
        // anything else marks a unit name.
        boolean isEmpty = TextUtils.isEmpty(getItem(hasHeader ? position - 2 : position - 1).getItemType());
        if (isEmpty) {
            // Course cards and name plates use the same parity: odd positions go on the left and
            // even positions on the right.
            return position % 2 == 0 ? VIEW_TYPE_LIST_RIGHT : VIEW_TYPE_LIST_LEFT;
        }
        //名称
        return position % 2 != 0 ? VIEW_TYPE_LEFT : VIEW_TYPE_RIGHT;
    }

    private int getFixBadgeRes(int position) {
        // Positions 1 to 3 get fixed images. From position 4 on, getCycleBadgeRes repeats a
        // six-image left/right cycle.
        switch (position) {
            case 1:
                return R.mipmap.xxhdpi_bg_fix_c2;
            case 2:
                return R.mipmap.xxhdpi_special_fix_c3;
            case 3:
                return R.mipmap.xxhdpi_special_fix_c4;
        }
        return getCycleBadgeRes(position);
    }

    private Integer getCycleBadgeRes(int position) {
        // Position 4 maps to 0 and position 11 to (11 - 4) % 6 = 1. Calls from getFixBadgeRes
        // always pass a position of at least 4, so mod is 0 to 5 there.
        int mod = (position - 4) % 6;
        switch (mod) {
            case 0:
                return R.mipmap.xxhdpi_bg_left_c1;
            case 1:
                return R.mipmap.xxhdpi_bg_right_c1;
            case 2:
                return R.mipmap.xxhdpi_bg_left_c2;
            case 3:
                return R.mipmap.xxhdpi_bg_right_c2;
            case 4:
                return R.mipmap.xxhdpi_bg_left_c3;
            case 5:
                return R.mipmap.xxhdpi_bg_right_c3;
        }
        return 0;
    }


    @Override
    public int getItemCount() {
        // Adds the head row, plus the video row when hasHeader is set, to the submitted list size.
        // An empty list still shows one or two rows.
        int adjust = super.getItemCount();
        if (hasHeader) {
            adjust += 2;
        } else {
            adjust += 1;
        }
        return adjust;
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {
        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        void bind(PilotPlateData data, long planId) {
            ImageView frameIV = itemView.findViewById(R.id.frame_iv);
            ImageView videoCoverRIV = itemView.findViewById(R.id.video_cover_riv);
            TextView courseNameTV = itemView.findViewById(R.id.video_name_tv);
            FontUtils.setText(courseNameTV, data.getPilotPlateName());
            ImageLoader2.loadImage(videoCoverRIV, data.getPilotPlateHeadImage());
            Context context = itemView.getContext();
            frameIV.setImageResource(R.mipmap.xxhdpi_bg_xiandao_c);
            // Plays only the first video's URL, and only when the list has at least one entry. The
            // click is logged either way.
            itemView.findViewById(R.id.frameLayout).setOnClickListener(v -> {
                List<PlateVideoBean> list = data.getVideoList();
                if (null != list && list.size() > 0) {
                    VideoActivity.start(context, list.get(0).getPlayUrl(), data.getVideoType());
                }
                LogHelper.logEvent("main_course_special",
                        "click_advertisingVideo",
                        String.valueOf(planId));
            });
        }

    }


    static class NameViewHolder extends RecyclerView.ViewHolder {
        NameViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        void bind(String unitName, int planType, boolean showLatest, boolean isExpand) {
            TextView courseNameTV = itemView.findViewById(R.id.course_name_tv);
            TextView textTV = itemView.findViewById(R.id.text);
            ImageView plateIV = itemView.findViewById(R.id.plate_iv);
            FontUtils.applyFont(textTV);
            // The extra text view shows only for plan type 1.
            textTV.setVisibility(planType == 1 ? View.VISIBLE : View.GONE);
            plateIV.setImageResource(R.mipmap.xxhdpi_img_mupai_c);
            FontUtils.setText(courseNameTV, unitName);

            TextView lockTV = itemView.findViewById(R.id.title_lock_tv);
            // The label shows only when showLatest is set. Its text depends on isExpand: "最新解锁"
            // when true, "等待开放" otherwise.
            lockTV.setVisibility(showLatest ? View.VISIBLE : View.GONE);
            lockTV.setText(isExpand ? "最新解锁" : "等待开放");
            FontUtils.applyFont(lockTV);

            itemView.setOnClickListener(v -> trackClick(v));
        }

        private static void trackClick(View v) {
            LogHelper.logEvent("main_course_special", "click_unitMap");
        }
    }

    /**
     * This class is inner, not static, because opening a course reads the adapter's limitEnabled,
     * startTime and planId.
     */
    class ListViewHolder extends RecyclerView.ViewHolder {
        /**
         * Created on the first blocked tap and reused afterwards; the isShowing check stops
         * repeated taps from showing it again while it is open.
         */
        private LimitDialog dialog;
        private ImageView coverImage;
        private TextView titleText;
        private TextView positionText;
        private ImageView finishIcon;
        private TextView studyText;
        private ImageView lockIcon;
        private ImageView backIcon;
        private ImageView leftIcon;
        private ImageView rightIcon;
        private Context context;
        /**
         * Kept so the next bind of this recycled holder can cancel a pulse started for an earlier
         * course.
         */
        private AnimatorSet pulseAnimator;


        ListViewHolder(@NonNull View itemView) {
            super(itemView);
            coverImage = itemView.findViewById(R.id.cover_riv);
            titleText = itemView.findViewById(R.id.title_tv);
            positionText = itemView.findViewById(R.id.course_position_tv);
            finishIcon = itemView.findViewById(R.id.finish_iv);
            studyText = itemView.findViewById(R.id.to_study_tv);
            lockIcon = itemView.findViewById(R.id.course_lock_iv);
            backIcon = itemView.findViewById(R.id.back_riv);
            leftIcon = itemView.findViewById(R.id.left_iv);
            rightIcon = itemView.findViewById(R.id.right_iv);
            context = itemView.getContext();

        }

        void bind(CourseListEntityBean course, boolean showLatest, boolean isExpand) {
            TextView lockTV = itemView.findViewById(R.id.title_lock_tv);
            lockTV.setVisibility(showLatest ? View.VISIBLE : View.GONE);
            lockTV.setText(isExpand ? "最新解锁" : "等待开放");
            FontUtils.applyFont(lockTV);
            ImageLoader2.loadImage(coverImage, course.getHeadImg());
            FontUtils.setText(titleText, course.getTitle());
            String position = "第" + String.valueOf(course.getCourseNum()) + "节";
            FontUtils.setText(positionText, position);
            positionText.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.course_position_special_bg));
            // Finished courses show the check icon. The study prompt shows only for courses that
            // are unlocked and not finished.
            finishIcon.setVisibility(TextUtils.equals("finish", course.getLearnStatus()) ? View.VISIBLE : View.GONE);
            FontUtils.applyFont(studyText);
            // Locked courses show both the back cover and the lock icon.
            backIcon.setVisibility(course.isUnlock() ? View.GONE : View.VISIBLE);
            lockIcon.setVisibility(course.isUnlock() ? View.GONE : View.VISIBLE);
            if (course.isUnlock()) {
                studyText.setVisibility(TextUtils.equals("finish", course.getLearnStatus()) ? View.GONE : View.VISIBLE);
            } else {
                studyText.setVisibility(View.GONE);
            }
            ImageView frameIV = itemView.findViewById(R.id.frame_iv);
            frameIV.setImageResource(R.mipmap.xxhdpi_bg_cover_c2);

            itemView.findViewById(R.id.linearLayout).setOnClickListener(v -> onItemClick(course, v));
            // Cancelling before deciding stops an old endless pulse from resizing icons on a row
            // that is now bound to a different course.
            if (pulseAnimator != null) {
                pulseAnimator.cancel();
                pulseAnimator = null;
            }
            // Pulses only for the latest course when it is open and not finished.
            if (course.isLatest() && !TextUtils.equals("finish", course.getLearnStatus()) && course.isOpen()) {
                leftIcon.setVisibility(View.VISIBLE);
                rightIcon.setVisibility(View.VISIBLE);
                startPulseAnimation();
            } else {
                leftIcon.setVisibility(View.GONE);
                rightIcon.setVisibility(View.GONE);
            }
        }

        private void onItemClick(CourseListEntityBean course, View v) {
            // An open, unlocked course starts and the tap is logged. An open but locked course
            // gets a toast about prerequisites when isAuth is true, or about missing permission
            // otherwise. A course that is not open shows its unlock date when one is set.
            if (course.isOpen()) {
                if (course.isUnlock()) {
                    openCourse(course);
                    LogHelper.logEvent("main_course_special",
                            "click_classPeriod",
                            "cover",
                            String.valueOf(course.getId()),
                            "unlockedStatus=" + course.isUnlock(),
                            course.getLearnStatus());
                } else if (course.isAuth()) {
                    ToastUtils.show("请先完成前面的学习内容哦");
                } else {
                    ToastUtils.show("暂无学习权限，请联系学习助手");
                }
            } else {
                if (course.getUnlockTime() > 0) {
                    ToastUtils.show(DateUtils.format(course.getUnlockTime(), "yyyy年MM月dd日") + "开始");
                } else {
                    ToastUtils.show("学习内容正在路上噢~敬请期待!");
                }
            }

        }

        private void openCourse(CourseListEntityBean course) {
            if (limitEnabled) {
                if (startTime != 0) {
                    // Counts whole days since startTime by integer division, so 14 days and 23
                    // hours still counts as 14 and the limit still applies.
                    long differDay = (System.currentTimeMillis() - startTime) / 1000 / (60 * 60 * 24);
                    // Holds the ids of courses started during the limited window, kept per plan
                    // under "course_list_" plus planId.
                    Set<String> set = PreferenceHelper.getInstance().getStringSet("course_list_" + planId);
                    if (differDay < 15) {
                        // Below 45 recorded ids, the tapped id is added and the course starts. A
                        // repeated id leaves the size unchanged.
                        if (set.size() < 45) {
                            set.add("" + course.getId());
                            PreferenceHelper.getInstance().putStringSet("course_list_" + planId, set);
                            GameManager.getInstance().startCourse(context, course.getSenceName(),
                                    course.getCampId(),
                                    course.getId(),
                                    TextUtils.equals("finish", course.getLearnStatus()));
                        } else {
                            // 已学过的课程不受数量限制
                            for (String id : set) {
                                if (TextUtils.equals(id, "" + course.getId())) {
                                    GameManager.getInstance().startCourse(context, course.getSenceName(),
                                            course.getCampId(),
                                            course.getId(),
                                            TextUtils.equals("finish", course.getLearnStatus()));
                                    return;
                                }
                            }
                            // Reached only at the 45-id cap when the tapped id is not among those
                            // recorded, so new courses show the limit dialog instead of starting.
                            if (null == dialog) {
                                dialog = new LimitDialog(context);
                            }
                            if (!dialog.isShowing()) {
                                dialog.show();
                            }
                        }
                    } else {
                        // From day 15 on, no limit applies.
                        GameManager.getInstance().startCourse(context, course.getSenceName(),
                                course.getCampId(),
                                course.getId(),
                                TextUtils.equals("finish", course.getLearnStatus()));
                    }
                } else {
                    // A zero startTime turns the limit off.
                    GameManager.getInstance().startCourse(context, course.getSenceName(),
                            course.getCampId(),
                            course.getId(),
                            TextUtils.equals("finish", course.getLearnStatus()));
                }
            } else {
                GameManager.getInstance().startCourse(context, course.getSenceName(),
                        course.getCampId(),
                        course.getId(),
                        TextUtils.equals("finish", course.getLearnStatus()));
            }

        }

        private void startPulseAnimation() {
            // 缩放
            PropertyValuesHolder scale = PropertyValuesHolder.ofFloat("Scale", 1f, 1.5f);
            // Each 600 ms cycle grows the side icons from 1x to 1.5x while fading alpha from 0.8
            // to 0, and the cycle repeats without end.
            PropertyValuesHolder alpha = PropertyValuesHolder.ofFloat("Alpha", 0.8f, 0);
            ValueAnimator scaleAnim = ValueAnimator.ofPropertyValuesHolder(alpha, scale);
            scaleAnim.setDuration(600);
            scaleAnim.setRepeatCount(ValueAnimator.INFINITE);
            scaleAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float cale = (float) animation.getAnimatedValue("Scale");
                    float alpha = (float) animation.getAnimatedValue("Alpha");
                    // Sizes are recomputed from dp_28 by dp_73 on every frame, so at scale 1.5 the
                    // icons are 42dp by 109.5dp. The requestLayout calls below apply the changed
                    // LayoutParams.
                    int iconW = Math.round(context.getResources().getDimension(R.dimen.dp_28));
                    int iconH = Math.round(context.getResources().getDimension(R.dimen.dp_73));
                    ViewGroup.LayoutParams leftIconParams = leftIcon.getLayoutParams();
                    leftIconParams.width = Math.round(iconW * cale);
                    leftIconParams.height = Math.round(iconH * cale);
                    ViewGroup.LayoutParams rightIconParams = rightIcon.getLayoutParams();
                    rightIconParams.width = Math.round(iconW * cale);
                    rightIconParams.height = Math.round(iconH * cale);
                    leftIcon.setAlpha(alpha);
                    rightIcon.setAlpha(alpha);
                    leftIcon.requestLayout();
                    rightIcon.requestLayout();
                }
            });
            // ofInt(1, 1) animates no changing value. playSequentially queues it after scaleAnim.
            ValueAnimator middle = ValueAnimator.ofInt(1, 1);
            middle.setDuration(260);
            middle.setRepeatCount(ValueAnimator.INFINITE);
            //组合
            AnimatorSet set = new AnimatorSet();
            set.playSequentially(scaleAnim, middle);
            set.start();
            pulseAnimator = set;
        }

    }


    /**
     * Holds the inflated head layout; onBindViewHolder binds nothing into it.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {
        HeadViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
