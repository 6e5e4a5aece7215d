/*
 * Shows a course plan as a scrolling map in a RecyclerView: a header row, an optional pilot-video
 * row, then one row per CourseListWrapperBean, each row type being a unit theme, a course or an
 * evaluation. getItemCount adds one or two extra rows, and getItemViewType, onBindViewHolder and
 * the item lookups all subtract that same offset to reach the list index. Rows after the header
 * get a background sized to the screen width, and the layout alternates left and right by position
 * parity. Course and evaluation taps open detail, homework, game or web screens, or show a toast
 * or a lock dialog. setData must run before the list is submitted, because it sets hasVideo and
 * the other state the bind and type methods read.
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.event.IntCode;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.model.data.PilotPlateData;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.CourseListEntityBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.CourseListWrapperBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.EvaluationEntity;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.PlateVideoBean;
import com.cyrabex.hexiaoyu.ui.activity.classpage.ChineseCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.CommitHomeworkActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.HomeworkActivity;
import com.cyrabex.hexiaoyu.ui.activity.play.VideoActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.dialog.CoursePlanLockDialog;
import com.cyrabex.hexiaoyu.ui.dialog.LimitDialog;
import com.cyrabex.hexiaoyu.ui.fragment.courseplan.CoursePlanChineseFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.List;
import java.util.Set;

/**
 * View type codes used across the adapter: 8 header, 1 pilot video, 2 and 3 theme name (right and
 * left), 4 and 5 course (left and right), 6 and 7 evaluation (left and right).
 */
public class ChineseCourseTaskAdapter extends ListAdapter<CourseListWrapperBean, RecyclerView.ViewHolder> {

    /**
     * When true, row 1 is the video row, so every data lookup subtracts 2 from the position
     * instead of 1.
     */
    private boolean hasVideo;
    private PilotPlateData pilotPlateData;
    private long classId;
    private boolean limitEnabled;
    private long limitStartTime;
    /**
     * Unit index passed to each theme row; the extra title there is shown only when it equals 1.
     */
    private int unitPosition;
    /**
     * Static so the static showLockDialog, reachable from the static EvaluationViewHolder, can
     * open the dialog; every adapter instance shares the manager set by the most recent
     * constructor call.
     */
    private static FragmentManager fragmentManager;
    /**
     * Whether the plan as a whole is open to the user; checked by course and evaluation taps
     * before anything is opened.
     */
    private boolean isUnlocked;

    public ChineseCourseTaskAdapter(FragmentManager manager) {
        // COURSE_LIST is the DiffUtil item callback ListAdapter uses to compare submitted lists.
        super(CourseListWrapperBean.COURSE_LIST);
        fragmentManager = manager;
    }

    /**
     * Only stores values and does not notify, so the new state shows up on the next submitList or
     * rebind.
     */
    public void setData(boolean hasVideo, int unitPosition, PilotPlateData pilotPlateData, long classId, boolean isUnlocked, boolean limitEnabled, long limitStartTime) {
        this.hasVideo = hasVideo;
        this.unitPosition = unitPosition;
        this.pilotPlateData = pilotPlateData;
        this.classId = classId;
        this.isUnlocked = isUnlocked;
        this.limitEnabled = limitEnabled;
        this.limitStartTime = limitStartTime;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        if (viewType == 1) {
            View view = layoutInflater.inflate(R.layout.item_chinese_task_video, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == 3) {
            View view = layoutInflater.inflate(R.layout.item_chinese_task_name_left, parent, false);
            return new NameViewHolder(view);
        } else if (viewType == 2) {
            View view = layoutInflater.inflate(R.layout.item_chinese_task_name_right, parent, false);
            return new NameViewHolder(view);
        } else if (viewType == 4) {
            View view = layoutInflater.inflate(R.layout.item_chinese_task_list_left, parent, false);
            return new CourseListViewHolder(view);
        } else if (viewType == 5) {
            View view = layoutInflater.inflate(R.layout.item_chinese_task_list_right, parent, false);
            return new CourseListViewHolder(view);
        } else if (viewType == 6) {
            View view = layoutInflater.inflate(R.layout.item_evaluation_task_left, parent, false);
            return new EvaluationViewHolder(view);
        } else if (viewType == 7) {
            View view = layoutInflater.inflate(R.layout.item_evaluation_task_right, parent, false);
            return new EvaluationViewHolder(view);
        }
        // Any type not matched above, in practice 8 from position 0, gets the header layout.
        View view = layoutInflater.inflate(R.layout.viewholder_course_plan_headview, parent, false);
        return new HeadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The header at position 0 has no cover image and keeps its own layout params.
        if (position > 0) {
            bindCover(holder, position);
        }

        // Marks this row when the following course row is the latest one
        boolean isLatest = false;
        // Skips the last row, because it has no following row, and the header/video rows. The
        // lookup index is the following row's data index: that row is position + 1, so its index
        // is position + 1 minus the offset. For example, with video at position 3, the next row 4
        // maps to index 2, which is position - 1.
        if (getItemCount() - 1 != position && position > (hasVideo ? 1 : 0)) {
            int viewType = getItemViewType(position + 1);
            if (viewType == 4 || viewType == 5) {
                CourseListWrapperBean courseListWrapperBean = getItem(hasVideo ? position - 1 : position);
                CourseListEntityBean courseListEntity = courseListWrapperBean.getCourseListEntity();
                isLatest = courseListEntity.isLatest();
            }
        }

        if (holder instanceof CourseListViewHolder) {
            // Same offset as getItemViewType: with video, row 2 is item 0; without video, row 1 is
            // item 0.
            CourseListEntityBean courseListEntity = getItem(hasVideo ? position - 2 : position - 1).getCourseListEntity();
            ((CourseListViewHolder) holder).bind(courseListEntity, classId, isUnlocked, isLatest);
        } else if (holder instanceof NameViewHolder) {
            String theme = getItem(hasVideo ? position - 2 : position - 1).getTheme();
            ((NameViewHolder) holder).bind(theme, unitPosition, isLatest);
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bind(pilotPlateData, classId);
        } else if (holder instanceof EvaluationViewHolder) {
            CourseListWrapperBean item = getItem(hasVideo ? position - 2 : position - 1);
            ((EvaluationViewHolder) holder).bind(item.getEvaluationEntity(), classId, isUnlocked);
        }
    }

    /**
     * Forces every non-header row to the full screen width and a height in the 525:1125 ratio of
     * the artwork. For example, a 1080 px wide screen gives round(1080 × 525 / 1125) = 504 px.
     */
    private void bindCover(RecyclerView.ViewHolder holder, int position) {
        ImageView coverIv = holder.itemView.findViewById(R.id.image_iv);
        final Context context = holder.itemView.getContext();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int height = Math.round(screenWidth * 525f / 1125f);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.width = screenWidth;
        layoutParams.height = height;
        // The last row gets the finish artwork and a bottom margin of dp_140, provided there are
        // more than two rows. Other rows reset the margin to 0 because recycled holders keep
        // params from their previous position.
        if (getItemCount() - 1 == position && getItemCount() > 2) {
            Glide.with(holder.itemView.getContext()).load(getFinishCoverResId())
                    .dontAnimate().into(coverIv);
            layoutParams.setMargins(0, 0, 0, Math.round(context.getResources().getDimension(R.dimen.dp_140)));
        } else {
            layoutParams.setMargins(0, 0, 0, 0);
            Glide.with(holder.itemView.getContext()).load(getFixCoverResId(position))
                    .dontAnimate().into(coverIv);
        }
    }

    private int getFinishCoverResId() {
        // With an even count the last position is odd, which is a left-hand layout in
        // getItemViewType, so the left finish image is used; with an odd count the right one is
        // used.
        return getItemCount() % 2 == 0 ? R.mipmap.xxhdpi_bg_finish_left_a
                : R.mipmap.xxhdpi_bg_finish_right_a;
    }

    static class HeadViewHolder extends RecyclerView.ViewHolder {

        HeadViewHolder(View view) {
            super(view);
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        VideoViewHolder(View view) {
            super(view);
        }

        /**
         * Fills the name and head image from the pilot plate data. A tap plays the video and logs
         * the class id.
         */
        void bind(PilotPlateData pilotPlateData, long classId) {
            ImageView cover = itemView.findViewById(R.id.video_cover_riv);
            TextView videoNameTv = itemView.findViewById(R.id.video_name_tv);
            FontUtils.setText(videoNameTv, pilotPlateData.getPilotPlateName());
            ImageLoader2.loadImage(cover, pilotPlateData.getPilotPlateHeadImage());
            final Context context = itemView.getContext();
            itemView.findViewById(R.id.frameLayout).setOnClickListener((view) -> onVideoClick(pilotPlateData, context, classId, view));
        }

        private void onVideoClick(PilotPlateData pilotPlateData, Context context, long classId, View view) {
            playVideo(pilotPlateData, context);
            LogHelper.logEvent("main_course", "click_advertisingVideo", String.valueOf(classId));
        }

        /**
         * Only the first video in the list is played; a null or empty list makes the tap do
         * nothing.
         */
        private void playVideo(PilotPlateData pilotPlateData, Context context) {
            List<PlateVideoBean> videoList = pilotPlateData.getVideoList();
            if (videoList != null && videoList.size() > 0) {
                VideoActivity.start(context, videoList.get(0).getPlayUrl(), pilotPlateData.getVideoType());
            }
        }
    }

    static class NameViewHolder extends RecyclerView.ViewHolder {

        NameViewHolder(View view) {
            super(view);
        }

        /**
         * position here is the adapter's unitPosition, not the row position. The "latest" label
         * follows the flag computed in onBindViewHolder from the following course row.
         */
        void bind(String theme, int position, boolean isLatest) {
            TextView tv = itemView.findViewById(R.id.course_name_tv);
            TextView titleLockTv = itemView.findViewById(R.id.text);
            TextView lockTitleTv = itemView.findViewById(R.id.title_lock_tv);
            FontUtils.setTypeface(titleLockTv);
            FontUtils.setTypeface(lockTitleTv);
            lockTitleTv.setVisibility(isLatest ? View.VISIBLE : View.GONE);
            titleLockTv.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
            FontUtils.setText(tv, theme);
            // A tap on the theme row only logs an analytics event.
            itemView.setOnClickListener((view) -> onItemClick(view));
        }

        private static void onItemClick(View view) {
            LogHelper.logEvent("main_course", "click_unitMap");
        }
    }

    /**
     * Not static, so it reads the adapter's limitEnabled and limitStartTime fields in
     * checkAndOpen.
     */
    class CourseListViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverRiv;
        private TextView titleTv;
        private TextView positionTv;
        private ImageView finishIv;
        private TextView toStudyTv;
        private ImageView lockIv;
        private ImageView backRiv;
        private Context context;
        private ImageView leftIv;
        private ImageView rightIv;
        private long classId;
        private TextView titleLockTv;
        /**
         * Kept so that rebinding a recycled holder can cancel the infinite pulse before starting a
         * new one.
         */
        private AnimatorSet latestAnimator;

        CourseListViewHolder(View view) {
            super(view);
            coverRiv = view.findViewById(R.id.cover_riv);
            titleTv = view.findViewById(R.id.title_tv);
            positionTv = view.findViewById(R.id.course_position_tv);
            finishIv = view.findViewById(R.id.finish_iv);
            toStudyTv = view.findViewById(R.id.to_study_tv);
            lockIv = view.findViewById(R.id.course_lock_iv);
            backRiv = view.findViewById(R.id.back_riv);
            leftIv = view.findViewById(R.id.left_iv);
            rightIv = view.findViewById(R.id.right_iv);
            titleLockTv = view.findViewById(R.id.title_lock_tv);
            context = view.getContext();
        }

        /**
         * Course status strings drive the row. learnStatus "finish" shows the done mark and the
         * homework button. startStatus "Y" means the course has opened; otherwise the lock and
         * back overlays show. homeworkCompleteStatus "Y" switches the button to its view-work
         * text.
         */
        void bind(final CourseListEntityBean courseListEntity, long classId, boolean isUnlocked, boolean isLatest) {

            this.classId = classId;
            ImageLoader2.loadImage(coverRiv, courseListEntity.getHeadImg());

            FontUtils.setText(titleLockTv, "最新学习");
            titleLockTv.setVisibility(isLatest ? View.VISIBLE : View.GONE);

            FontUtils.setText(titleTv, courseListEntity.getTitle());
            String courseNumText = "第" + courseListEntity.getCourseNum() + "节";
            FontUtils.setText(positionTv, courseNumText);
            finishIv.setVisibility(TextUtils.equals("finish", courseListEntity.getLearnStatus()) ? View.VISIBLE : View.GONE);
            FontUtils.setTypeface(toStudyTv);
            String commitH = TextUtils.equals("Y", courseListEntity.getHomeworkCompleteStatus()) ? "查看作品" : "交作品";
            toStudyTv.setText(TextUtils.equals("finish", courseListEntity.getLearnStatus()) ? commitH : "去学习");
            toStudyTv.setBackgroundResource(TextUtils.equals("finish", courseListEntity.getLearnStatus()) ? R.mipmap.send_home_work : R.mipmap.xxhdpi_btn_a2);

            // Button visibility: hidden while the course has not started; once started, hidden
            // only when the course is finished and homeworkType is "N", since there is nothing to
            // submit.
            if (TextUtils.equals("Y", courseListEntity.getStartStatus())) {
                toStudyTv.setVisibility(View.VISIBLE);
                if (TextUtils.equals("finish", courseListEntity.getLearnStatus())) {
                    toStudyTv.setVisibility(TextUtils.equals("N", courseListEntity.getHomeworkType()) ? View.GONE : View.VISIBLE);
                } else {
                    toStudyTv.setVisibility(View.VISIBLE);
                }
            } else {
                toStudyTv.setVisibility(View.GONE);
            }


            backRiv.setVisibility(TextUtils.equals(courseListEntity.getStartStatus(), "Y") ? View.GONE : View.VISIBLE);
            lockIv.setVisibility(TextUtils.equals(courseListEntity.getStartStatus(), "Y") ? View.GONE : View.VISIBLE);

            // Both listeners are replaced on every bind, so they capture the current entity and
            // unlock flag rather than values from a previous position.
            itemView.findViewById(R.id.linearLayout).setOnClickListener((view) -> onCourseClick(courseListEntity, isUnlocked, view));
            toStudyTv.setOnClickListener((view -> onHomeworkClick(courseListEntity, isUnlocked, view)));
            // Must run before the check below; otherwise a recycled holder would keep pulsing
            // after being rebound to a course that is not latest.
            if (latestAnimator != null) {
                latestAnimator.cancel();
                latestAnimator = null;
            }
            // Uses the entity's own isLatest rather than the isLatest argument. The pulsing side
            // arrows appear only for the latest course that is not yet finished.
            if (courseListEntity.isLatest() && !TextUtils.equals("finish", courseListEntity.getLearnStatus())) {
                leftIv.setVisibility(View.VISIBLE);
                rightIv.setVisibility(View.VISIBLE);
                startLatestAnimation();
            } else {
                leftIv.setVisibility(View.GONE);
                rightIv.setVisibility(View.GONE);
            }
        }

        /**
         * Taps that ClickThrottle2 reports as too fast are dropped, which prevents double
         * launches.
         */
        private void onCourseClick(final CourseListEntityBean entityBean, boolean isUnlocked, View view) {
            if (ClickThrottle2.isFastClick()) {
                return;
            }
            onPeriodClick(entityBean, isUnlocked);
        }

        /**
         * The homework button sends the user to homework only when the course is finished and has
         * homework. In every other case it behaves like a tap on the card.
         */
        private void onHomeworkClick(final CourseListEntityBean entityBean, boolean isUnlocked, View view) {
            if (ClickThrottle2.isFastClick()) {
                return;
            }
            if (!TextUtils.equals("N", entityBean.getHomeworkType()) && TextUtils.equals("finish", entityBean.getLearnStatus())) {
                LogHelper.logEvent("main_course", TextUtils.equals("Y", entityBean.getHomeworkCompleteStatus()) ? "click_viewHomework"
                        : "click_submitHomework", String.valueOf(entityBean.getCampId()),
                        String.valueOf(entityBean.getId()));
                // For "newHomework" items, a published or overdue-published composition opens its
                // H5 report in the web browser activity. Every other newHomework case goes to
                // CommitHomeworkActivity, and older homework goes to HomeworkActivity.
                if (TextUtils.equals("newHomework", entityBean.getHomeworkNewType())) {
                    if ("publish".equals(entityBean.getHomeworkStatus()) || "overduePublish".equals(entityBean.getHomeworkStatus())) {
                        if ("composition".equals(entityBean.getHomeworkType())) {
                            WebViewBrowserActivity.start(itemView.getContext(), entityBean.getHomeworkH5ReportUrl());
                        } else {
                            CommitHomeworkActivity.start(itemView.getContext(), entityBean.getHomeworkType(), entityBean.getId(), entityBean.getCampId());
                        }
                    } else {
                        CommitHomeworkActivity.start(itemView.getContext(), entityBean.getHomeworkType(), entityBean.getId(), entityBean.getCampId());
                    }
                } else {
                    HomeworkActivity.start(itemView.getContext(), entityBean.getHomeworkType(), entityBean.getId(), entityBean.getCampId());
                }
            } else {
                onPeriodClick(entityBean, isUnlocked);
            }
        }

        /**
         * Animates two named values together over 600 ms, repeating forever: scale from 1 to 1.5
         * and alpha from 0.8 to 0. The update listener applies them to both arrow views.
         */
        private void startLatestAnimation() {
            PropertyValuesHolder p1 = PropertyValuesHolder.ofFloat("Scale", 1f, 1.5f);
            ValueAnimator valueAnimator = ValueAnimator.ofPropertyValuesHolder(PropertyValuesHolder.ofFloat("Alpha", 0.8f, 0.0f), p1);
            valueAnimator.setDuration(600);
            valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float currentScale = ((Float) animation.getAnimatedValue("Scale"));
                    float alpha = ((Float) animation.getAnimatedValue("Alpha"));
                    long playTime = animation.getCurrentPlayTime();

                    // Sizes come from the dp_28 × dp_73 base each frame. For example, a 28 × 73 px
                    // base at scale 1.5 becomes round(42) × round(109.5) = 42 × 110 px.
                    int width = Math.round(context.getResources().getDimension(R.dimen.dp_28));
                    int height = Math.round(context.getResources().getDimension(R.dimen.dp_73));
                    ViewGroup.LayoutParams layoutParams = leftIv.getLayoutParams();
                    layoutParams.width = Math.round(width * currentScale);
                    layoutParams.height = Math.round(height * currentScale);

                    ViewGroup.LayoutParams layoutParams1 = rightIv.getLayoutParams();
                    layoutParams1.width = Math.round(width * currentScale);
                    layoutParams1.height = Math.round(height * currentScale);

                    leftIv.setAlpha(alpha);
                    rightIv.setAlpha(alpha);
                    // requestLayout is needed because only the LayoutParams fields were changed;
                    // without it the new width and height would not be applied.
                    leftIv.requestLayout();
                    rightIv.requestLayout();
                }
            });

            ValueAnimator valueAnimatorTemp = ValueAnimator.ofFloat(0f, 0f);
            valueAnimatorTemp.setDuration(260);
            valueAnimatorTemp.setRepeatCount(ValueAnimator.INFINITE);

            // The set is stored in latestAnimator so the next bind can cancel it.
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playSequentially(valueAnimator, valueAnimatorTemp);
            animatorSet.start();
            latestAnimator = animatorSet;
        }

        /**
         * Three outcomes. A started course in an unlocked plan goes through the open limit. An
         * unlocked plan with a course not yet started shows a toast with the unlock date, or
         * nothing when unlockTime is 0 or less. A locked plan shows the lock dialog with this
         * course's id.
         */
        private void onPeriodClick(final CourseListEntityBean entityBean, boolean isUnlocked) {
            LogHelper.logClick("main_course", "click_classPeriod", "cover", String.valueOf(entityBean.getId()), entityBean.getStartStatus(), entityBean.getLearnStatus());
            if (TextUtils.equals(entityBean.getStartStatus(), "Y") && isUnlocked) {
                checkAndOpen(entityBean, itemView.getContext());
            } else {
                if (isUnlocked) {
                    if (entityBean.getUnlockTime() > 0) {
                        ToastUtils.showToast("学习内容要" + DateUtils.format(entityBean.getUnlockTime(), "MM月dd日") + "才开始哦");
                    }
                } else {
                    showLockDialog(entityBean.getId());
                }
            }
        }

        /**
         * Records the course id in the fragment's static field before launching. Game courses open
         * through GameManager with a finished flag; all others open ChineseCourseDetailActivity.
         */
        private void openCourseDetail(CourseListEntityBean entityBean, Context context) {
            CoursePlanChineseFragment.currentCourseId = entityBean.getId();
            if (entityBean.isGame()) {
                com.cyrabex.hexiaoyu.manager.game.GameManager.getInstance()
                        .openGame(context, entityBean.getSenceName(), entityBean.getCampId(), entityBean.getId(),
                                TextUtils.equals("finish", entityBean.getLearnStatus()));
            } else {
                ChineseCourseDetailActivity.start(itemView.getContext(), entityBean.getCampId(), entityBean.getId());
            }
        }

        // Within 15 days of the start time only 45 distinct courses may be opened
        private void checkAndOpen(final CourseListEntityBean entityBean, Context context) {
            // Days elapsed use integer division. For example, 14.9 days since limitStartTime
            // counts as 14 and is still limited, while 15.0 lifts the limit. The limit is skipped
            // entirely when it is disabled or limitStartTime is 0.
            if (limitEnabled) {
                if (limitStartTime != 0) {
                    long timeM = (System.currentTimeMillis() - limitStartTime) / 1000 / (24 * 3600);
                    // Course ids already opened are stored as strings in a preference set keyed
                    // per class, for example "course_list_12".
                    Set<String> set = PreferenceHelper.getInstance().getStringSet("course_list_" + classId);
                    if (timeM < 15) {
                        if (set.size() < 45) {
                            // An id already in the set leaves its size unchanged, so reopening a
                            // course uses none of the 45-course quota.
                            set.add(entityBean.getId() + "");
                            PreferenceHelper.getInstance().putStringSet("course_list_" + classId, set);
                            openCourseDetail(entityBean, context);
                        } else {
                            // With the quota full, only ids already recorded open; any other
                            // course shows LimitDialog instead.
                            boolean exist = false;
                            for (String str : set) {
                                if (TextUtils.equals(str, entityBean.getId() + "")) {
                                    exist = true;
                                    openCourseDetail(entityBean, context);
                                    break;
                                }
                            }
                            if (!exist) {
                                new LimitDialog(context).show();
                            }
                        }
                    } else {
                        openCourseDetail(entityBean, context);
                    }
                } else {
                    openCourseDetail(entityBean, context);
                }
            } else {
                openCourseDetail(entityBean, context);
            }
        }
    }

    /**
     * Static nested class, so it can call only the static showLockDialog and not the adapter's
     * instance state.
     */
    static class EvaluationViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverIv;
        private TextView titleTv;
        private ImageView finishIv;
        private TextView toStudyTv;

        EvaluationViewHolder(View view) {
            super(view);
            coverIv = view.findViewById(R.id.cover_iv);
            titleTv = view.findViewById(R.id.title_tv);
            toStudyTv = view.findViewById(R.id.to_study_tv);
            finishIv = view.findViewById(R.id.finish_iv);
        }

        /**
         * finishStatus "unLock" hides the button and picks the locked cover. "finish" shows the
         * done mark and the report text. Any other value shows the take-test text. The cover is
         * chosen only for the codes "formal" and "test".
         */
        void bind(EvaluationEntity entity, long classId, boolean isUnlocked) {
            FontUtils.setText(titleTv, entity.getEvaluationName());
            FontUtils.setTypeface(toStudyTv);

            toStudyTv.setVisibility(TextUtils.equals("unLock", entity.getFinishStatus()) ? View.GONE : View.VISIBLE);
            toStudyTv.setBackgroundResource(TextUtils.equals("finish", entity.getFinishStatus()) ? R.mipmap.send_home_work : R.mipmap.xxhdpi_btn_a2);
            toStudyTv.setText(TextUtils.equals("finish", entity.getFinishStatus()) ? "查看报告" : "去测评");
            if (TextUtils.equals("formal", entity.getCode())) {
                coverIv.setImageResource(TextUtils.equals("unLock", entity.getFinishStatus()) ? R.mipmap.pic_chinese_formal_lock : R.mipmap.pic_chinese_formal_unlock);
            } else if (TextUtils.equals("test", entity.getCode())) {
                coverIv.setImageResource(TextUtils.equals("unLock", entity.getFinishStatus()) ? R.mipmap.pic_chinese_test_lock : R.mipmap.pic_chiense_test_unlock);
            }
            finishIv.setVisibility(TextUtils.equals("finish", entity.getFinishStatus()) ? View.VISIBLE : View.GONE);
            coverIv.setOnClickListener(view -> onCoverClick(entity, classId, isUnlocked, view));
            toStudyTv.setOnClickListener(view -> onStudyClick(entity, classId, isUnlocked, view));
            // Logs a view event on every bind, so a row scrolled back into view is logged again.
            LogHelper.logEvent("main_course", "assessmentCourseware_view", entity.getCode(), String.valueOf(classId) ,"");
        }

        private void onCoverClick(EvaluationEntity entity, long classId, boolean isUnlocked, View view) {
            openEvaluation(entity, classId, isUnlocked);
        }

        private void onStudyClick(EvaluationEntity entity, long classId, boolean isUnlocked, View view) {
            openEvaluation(entity, classId, isUnlocked);
        }

        /**
         * Checks run in this order: a locked plan shows the lock dialog; an item still at "unLock"
         * shows the server's message; otherwise the web page opens, using the report URL when
         * finished and the evaluation URL when not.
         */
        private void openEvaluation(EvaluationEntity entity, long classId, boolean isUnlocked) {
            LogHelper.logClick("main_course", "click_assessmentCourseware", entity.getCode(), String.valueOf(classId), entity.getFinishStatus(), String.valueOf(entity.getCoursewareId()));
            if (!isUnlocked) {
                showLockDialog(classId);
            } else if (TextUtils.equals("unLock", entity.getFinishStatus())) {
                ToastUtils.showMessage(entity.getMessage());
            } else {
                String url = TextUtils.equals("finish", entity.getFinishStatus()) ? entity.getReportUrl() : entity.getEvaluationUrl();
                WebViewBrowserActivity.start(itemView.getContext(), url);
            }

        }
    }

    /**
     * Shows the lock dialog. Its "more courses" button posts IntCode(0) to the default EventBus;
     * both buttons log the given id.
     */
    private static void showLockDialog(long classId) {
        CoursePlanLockDialog.show(fragmentManager).setListener(new CoursePlanLockDialog.LockDialogListener() {
            @Override
            public void onMoreCourseClick() {
                EventBus.getDefault().post(new IntCode(0));
                LogHelper.logClick("main_course", "click_notUnlocked", "more_course_btn", String.valueOf(classId), "", "");
            }

            @Override
            public void onCloseClick() {
                LogHelper.logClick("main_course", "click_notUnlocked", "close_btn", String.valueOf(classId), "", "");
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 8;
        }
        if (position == 1 && hasVideo) {
            return 1;
        }
        CourseListWrapperBean wrapperBean = getItem(hasVideo ? position - 2 : position - 1);
        if (TextUtils.isEmpty(wrapperBean.getItemType())) {
            return position % 2 == 0 ? 5 : 4;
        } else if (TextUtils.equals("evaluation", wrapperBean.getItemType())) {
            return position % 2 == 0 ? 7 : 6;
        } else {
            return position % 2 == 0 ? 2 : 3;
        }
    }

    /**
     * Positions 1 to 3 use fixed artwork. From position 4 on, covers cycle through six images via
     * getCoverResId.
     */
    private int getFixCoverResId(int position) {
        switch (position) {
            case 1:
                return R.mipmap.xxhdpi_bg_fix_a2;
            case 2:
                return R.mipmap.xxhdpi_bg_fix_a3;
            case 3:
                return R.mipmap.xxhdpi_bg_fix_a4;
            default:
                return getCoverResId(position);
        }
    }

    private Integer getCoverResId(int type) {
        // The offset from position 4, modulo 6, picks the image. For example, position 4 gives 0
        // (left_a1), 9 gives 5 (right_a3), and 10 wraps back to 0.
        int flagPosition = (type - 4) % 6;
        switch (flagPosition) {
            case 0:
                return R.mipmap.xxhdpi_bg_left_a1;
            case 1:
                return R.mipmap.xxhdpi_bg_right_a1;
            case 2:
                return R.mipmap.xxhdpi_bg_left_a2;
            case 3:
                return R.mipmap.xxhdpi_bg_right_a2;
            case 4:
                return R.mipmap.xxhdpi_bg_left_a3;
            case 5:
                return R.mipmap.xxhdpi_bg_right_a3;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        int count = super.getItemCount();
        count = count + (hasVideo ? 2 : 1);
        return count;
    }
}
