/*
 * Feeds a RecyclerView with the math course plan: a cover row at position 0, an optional
 * pilot-video row at position 1 when hasHeader is set, then one row per CourseListWrapperBean.
 * Each data row is a course card, an evaluation card or a unit title, depending on its item type.
 * Rows alternate between left and right layouts by position parity, and every row after the cover
 * gets a screen-wide background image picked by position, with a finish image on the last row.
 * updateConfig supplies the plan settings that binding and clicks read: the position offset, lock
 * rules and study limit. Taps check permission and lock state first, then open a dialog or start
 * the course, game or web page.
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.config.type.LearnStatus;
import com.cyrabex.hexiaoyu.config.type.LockType;
import com.cyrabex.hexiaoyu.event.IntCode;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ActivityUtil;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.model.data.PilotPlateData;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.CourseListEntityBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.CourseListWrapperBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.EvaluationEntity;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.PlateVideoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.courseplan.ShareUnlockParams;
import com.cyrabex.hexiaoyu.ui.activity.classpage.MathCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.play.VideoActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.dialog.CoursePlanLockDialog;
import com.cyrabex.hexiaoyu.ui.dialog.LimitDialog;
import com.cyrabex.hexiaoyu.ui.dialog.BuyCourseDialog;
import com.cyrabex.hexiaoyu.ui.dialog.ShareUnlockDialog;
import com.cyrabex.hexiaoyu.ui.fragment.courseplan.CoursePlanMathFragment;

import java.util.List;
import java.util.Set;

public class MathCourseTaskAdapter extends ListAdapter<CourseListWrapperBean, RecyclerView.ViewHolder> {

    /**
     * In each pair, NAME2, CARD1 and EVALUATION1 are used at odd adapter positions and inflate
     * left-hand layouts, while NAME1, CARD2 and EVALUATION2 are used at even positions with
     * right-hand layouts.
     */
    private static final int TYPE_VIDEO = 1;
    private static final int TYPE_NAME1 = 2;
    private static final int TYPE_NAME2 = 3;
    private static final int TYPE_CARD1 = 4;
    private static final int TYPE_CARD2 = 5;
    private static final int TYPE_EVALUATION1 = 6;
    private static final int TYPE_EVALUATION2 = 7;
    /**
     * Returned only for position 0; onCreateViewHolder also falls back to the cover layout for any
     * type it does not list.
     */
    private static final int TYPE_COVER = 8;

    /**
     * When true, position 1 holds the pilot video row and data starts at position 2; otherwise
     * data starts at position 1.
     */
    private boolean hasHeader;
    private PilotPlateData pilotPlate;
    private boolean canStudy;
    private long planId;
    private long campId;
    /**
     * The value 1 means sequential unlocking: unit titles show their extra text line, and a
     * share-locked course needs the item before it unlocked.
     */
    private int unlockMode;
    private boolean limitEnabled; //是否开启限制学习
    /**
     * Start of the limit window in epoch milliseconds, compared with System.currentTimeMillis; 0
     * skips the day count and the limit entirely.
     */
    private long startTime;
    /**
     * Static, so the lock dialog shown from any holder uses the FragmentManager of the most
     * recently constructed adapter.
     */
    private static FragmentManager fragmentManager;

    /**
     * Notified when a share-locked course is tapped in order; may be null, in which case only the
     * dialog and the log run.
     */
    private ShareListener shareListener;

    public MathCourseTaskAdapter(FragmentManager fm) {
        // CourseListWrapperBean.COURSE_LIST is the item callback ListAdapter uses to diff each
        // submitted list.
        super(CourseListWrapperBean.COURSE_LIST);
        fragmentManager = fm;
    }

    public void setShareListener(ShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public void updateConfig(boolean hasHeader, String cover, PilotPlateData pilotPlate,
                             boolean canStudy, long planId, long campId, int unlockMode,
                             boolean limitEnabled, long startTime) {
        // These fields are only stored here and nothing is notified, so rows already bound keep
        // their old state until they are rebound, while getItemCount reflects hasHeader at once.
        this.hasHeader = hasHeader;
        this.pilotPlate = pilotPlate;
        this.canStudy = canStudy;
        this.planId = planId;
        this.campId = campId;
        this.unlockMode = unlockMode;
        this.limitEnabled = limitEnabled;
        this.startTime = startTime;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // CourseViewHolder is handed campId here, but its limit check reads the adapter's campId
        // field when a card is tapped.
        if (viewType == TYPE_VIDEO) {
            view = inflater.inflate(R.layout.item_chinese_task_video, parent, false);
            return new VideoViewHolder(view);
        } else if (viewType == TYPE_NAME2) {
            view = inflater.inflate(R.layout.item_chinese_task_name_left, parent, false);
            return new NameViewHolder(view);
        } else if (viewType == TYPE_NAME1) {
            view = inflater.inflate(R.layout.item_chinese_task_name_right, parent, false);
            return new NameViewHolder(view);
        } else if (viewType == TYPE_CARD1) {
            view = inflater.inflate(R.layout.item_chinese_task_list_left, parent, false);
            return new CourseViewHolder(view, campId);
        } else if (viewType == TYPE_CARD2) {
            view = inflater.inflate(R.layout.item_chinese_task_list_right, parent, false);
            return new CourseViewHolder(view, campId);
        } else if (viewType == TYPE_EVALUATION1) {
            view = inflater.inflate(R.layout.item_evaluation_task_left, parent, false);
            return new EvaluationViewHolder(view);
        } else if (viewType == TYPE_EVALUATION2) {
            view = inflater.inflate(R.layout.item_evaluation_task_right, parent, false);
            return new EvaluationViewHolder(view);
        } else {
            view = inflater.inflate(R.layout.viewholder_math_plan_headview, parent, false);
            return new HeadViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Position 0 is the cover row; every other row gets a background image sized to the
        // screen.
        if (position > 0) {
            loadCover(holder, position);
        }
        boolean latestStudy = false; //下一个是否是最新学习
        //最后一个Item不算
        if (getItemCount() - 1 != position && position > (hasHeader ? 1 : 0)) {
            int type = getItemViewType(position + 1); //下一个类型
            if (type == TYPE_CARD1 || type == TYPE_CARD2) {
                // Data index of the next row, i.e. position + 1 minus the 2- or 1-row offset; with
                // the header, position 5 checks row 6, which is data item 4.
                int p = hasHeader ? position - 1 : position;
                CourseListWrapperBean wrapperBean = getItem(p);
                CourseListEntityBean bean = wrapperBean.getCourseListEntity();
                latestStudy = bean.isLatest();
            }
        }
        if (holder instanceof CourseViewHolder) {
            CourseListEntityBean beanPre = null;
            int p = getDataPosition(position);
            CourseListWrapperBean wrapperBean = getItem(p); //取当前位置的课程
            boolean isUnlockPre = false; //当前课程的前一个是否已经解锁
            //当前不是第一个，并且是按顺序解锁
            if (p > 0 && unlockMode == 1) {
                CourseListWrapperBean wrapperBeanPre = getItem(p - 1); //取当前位置课程的前一个
                beanPre = wrapperBeanPre.getCourseListEntity();
                // The previous item can be a unit title or an evaluation, whose course entity may
                // be null.
                if (beanPre != null) {
                    isUnlockPre = beanPre.isUnlock();
                }
            }
            CourseViewHolder courseViewHolder = (CourseViewHolder) holder;
            courseViewHolder.bind(wrapperBean.getCourseListEntity(),
                    shareListener, canStudy, isUnlockPre, latestStudy);
        } else if (holder instanceof NameViewHolder) {
            int p = getDataPosition(position);
            CourseListWrapperBean listWrapperBean = getItem(p);
            ((NameViewHolder) holder).bind(listWrapperBean.getTheme(), unlockMode, latestStudy);
        } else if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).bind(pilotPlate, planId);
        } else if (holder instanceof EvaluationViewHolder) {
            // Same offset as getDataPosition: two header rows with hasHeader, one without.
            int p = hasHeader ? position - 2 : position - 1;
            ((EvaluationViewHolder) holder).bind(getItem(p).getEvaluationEntity(), planId, canStudy);
        }
    }

    /**
     * Removes the cover row and, with hasHeader, the video row from an adapter position; position
     * 3 maps to data index 1 with the header and 2 without.
     */
    private int getDataPosition(int position) {
        return hasHeader ? position - 2 : position - 1;
    }

    //加载背景图
    private void loadCover(RecyclerView.ViewHolder holder, int position) {
        ImageView ivImage = holder.itemView.findViewById(R.id.image_iv);
        Context context = holder.itemView.getContext();
        // The background spans the screen width at a 1125:525 aspect; a 1080 px wide screen gives
        // a height of round(1080 * 525 / 1125) = 504.
        int w = context.getResources().getDisplayMetrics().widthPixels;
        int h = Math.round(w * 525f / 1125);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        params.width = w;
        params.height = h;
        // getItemCount() > 2 keeps the finish image off lists with at most one row past the cover;
        // the last row also gets a dp_140 bottom margin below it.
        if (getItemCount() - 1 == position && getItemCount() > 2) { //最后一个显示背景图，并且有数据
            // The image load is skipped when ActivityUtil.isContextAlive reports the context as not
            // alive.
            if (ActivityUtil.isContextAlive(context)) {
                com.bumptech.glide.Glide.with(ivImage)
                        .load(getFinishImageRes())
                        .dontAnimate()
                        .into(ivImage);
            }
            params.setMargins(0, 0, 0, Math.round(context.getResources().getDimension(R.dimen.dp_140)));
        } else {
            // Margins are reset because a holder that last showed the finish row can be reused for
            // an ordinary row.
            params.setMargins(0, 0, 0, 0);
            if (ActivityUtil.isContextAlive(context)) {
                int fixImageRes = getFixImageRes(position);
                com.bumptech.glide.Glide.with(ivImage)
                        .load(fixImageRes)
                        .dontAnimate()
                        .into(ivImage);
            }
        }
    }

    private int getFinishImageRes() {
        //当最后一个Item为单数时，显示左侧图片，否则显示右侧图片
        int count = getItemCount();
        // An even count means the last position is odd, e.g. count 10 ends at position 9, matching
        // the left layouts used at odd positions.
        if (count % 2 == 0) {
            return R.mipmap.xxhdpi_math_finish_left_b;
        } else {
            return R.mipmap.xxhdpi_math_finish_right_b;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows are decided by position alone; data rows by the item's type string and
        // position parity.
        if (position == 0) {
            return TYPE_COVER;
        } else if (position == 1 && hasHeader) {
            return TYPE_VIDEO;
        }
        CourseListWrapperBean listWrapperBean = getItem(hasHeader ? position - 2 : position - 1);
        // An empty item type means a course card, 'evaluation' an evaluation card, and any other
        // value a unit title bound from getTheme.
        if (TextUtils.isEmpty(listWrapperBean.getItemType())) {
            return position % 2 == 0 ? TYPE_CARD2 : TYPE_CARD1;
        } else if (TextUtils.equals("evaluation", listWrapperBean.getItemType())) {
            return position % 2 == 0 ? TYPE_EVALUATION2 : TYPE_EVALUATION1;
        } else {
            return position % 2 != 0 ? TYPE_NAME2 : TYPE_NAME1;
        }
    }

    /**
     * Receives the course id and the 'math' subject when a share-locked course is tapped after its
     * predecessor is unlocked.
     */
    public interface ShareListener {
        void onShare(ShareUnlockParams params);
    }

    /**
     * Positions 1 to 3 have their own background images; from position 4 on, the side images
     * cycle.
     */
    private int getFixImageRes(int position) {
        switch (position) {
            case 1:
                return R.mipmap.xxhdpi_bg_fix_b2;
            case 2:
                return R.mipmap.xxhdpi_math_fix_b3;
            case 3:
                return R.mipmap.xxhdpi_math_fix_b4;
            default:
                return getSideImageRes(position);
        }
    }

    /**
     * <p>计算两侧固定宽度的图片的模板：</p>
     * <p>0 左</p>
     * <p>1 右</p>
     * <p>2 左</p>
     * <p>3 右</p>
     * <p>4 左</p>
     * <p>5 右</p>
     *
     * @param position 位置
     * @return 模板（(<i>position</i> - 4) % 6）对应的图片资源
     */
    private Integer getSideImageRes(int position) {
        // Every position reaching here is at least 4, so i falls in 0..5: positions 4 to 9 use
        // left_b1 through right_b3, and position 10 starts again at left_b1.
        int i = (position - 4) % 6;
        switch (i) {
            case 0:
                return R.mipmap.xxhdpi_math_left_b1;
            case 1:
                return R.mipmap.xxhdpi_math_right_b1;
            case 2:
                return R.mipmap.xxhdpi_math_left_b2;
            case 3:
                return R.mipmap.xxhdpi_math_right_b2;
            case 4:
                return R.mipmap.xxhdpi_math_left_b3;
            case 5:
                return R.mipmap.xxhdpi_math_right_b3;
        }
        return 0;
    }

    @Override
    public int getItemCount() {
        // Adds the cover row and, with hasHeader, the video row to the submitted list size, so an
        // empty list still shows 1 or 2 rows.
        int c = super.getItemCount();
        if (hasHeader) {
            return c + 2;
        }
        return c + 1;
    }

    /**
     * Shown when the user has no study permission; 'more courses' posts IntCode(0) on the default
     * EventBus, and both buttons log with the course id.
     */
    private static void showLockDialog(long courseId) {
        CoursePlanLockDialog.newInstance(fragmentManager)
                .show(new CoursePlanLockDialog.LockDialogListener() {
                    @Override
                    public void onMoreCourseClick() {
                        org.greenrobot.eventbus.EventBus.getDefault().post(new IntCode(0));
                        //permission课程数学点击未解锁弹框“更多课程”按钮
                        LogHelper.logEvent("main_course_math", "click_notUnlocked", "moreCourse_btn", String.valueOf(courseId));
                    }

                    @Override
                    public void onCloseClick() {
                        //permission课程数学点击未解锁弹框“叉叉”按钮
                        LogHelper.logEvent("main_course_math", "click_notUnlocked", "close_btn", String.valueOf(courseId));
                    }
                });
    }

    /**
     * Holds the cover layout; nothing is bound into it.
     */
    static class HeadViewHolder extends RecyclerView.ViewHolder {

        HeadViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    /**
     * Binds an evaluation card from getFinishStatus: 'unLock' hides the button and shows the
     * locked cover, while 'finish' turns the button into a report link and shows the finish mark.
     */
    static class EvaluationViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView titleView;
        private TextView actionView;

        EvaluationViewHolder(@NonNull View itemView) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_iv);
            titleView = itemView.findViewById(R.id.title_tv);
            actionView = itemView.findViewById(R.id.to_study_tv);
        }

        /**
         * courseId receives the adapter's planId and is used only in the log events.
         */
        void bind(EvaluationEntity evaluation, long courseId, boolean canStudy) {
            FontUtils.setText(titleView, evaluation.getEvaluationName());
            FontUtils.setText(actionView, "去测评");
            actionView.setVisibility(TextUtils.equals("unLock", evaluation.getFinishStatus()) ? View.GONE : View.VISIBLE);
            actionView.setBackgroundResource(TextUtils.equals("finish", evaluation.getFinishStatus()) ?
                    R.mipmap.send_home_work : R.mipmap.xxhdpi_btn_a2);
            actionView.setText(TextUtils.equals("finish", evaluation.getFinishStatus()) ? "查看报告" : "去测评");
            // Codes other than 'formal' and 'test' leave the cover image from the holder's
            // previous bind in place.
            if (TextUtils.equals("formal", evaluation.getCode())) {
                coverView.setImageResource(TextUtils.equals("unLock", evaluation.getFinishStatus()) ?
                        R.mipmap.pic_math_formal_lock : R.mipmap.pic_math_formal_unlock);
            } else if (TextUtils.equals("test", evaluation.getCode())) {
                coverView.setImageResource(TextUtils.equals("unLock", evaluation.getFinishStatus()) ?
                        R.mipmap.pic_math_test_lock : R.mipmap.pic_math_test_unlock);
            }

            // Cover and button share one click path; the lambdas capture this bind's values, and
            // rebinding replaces them.
            coverView.setOnClickListener(v -> onCoverClick(evaluation, courseId, canStudy, v));
            actionView.setOnClickListener(v -> onActionClick(evaluation, courseId, canStudy, v));
            itemView.findViewById(R.id.finish_iv)
                    .setVisibility(TextUtils.equals("finish", evaluation.getFinishStatus()) ? View.VISIBLE : View.GONE);

            //permission 课程数学首页“测评课件”卡片曝光
            LogHelper.logEvent("main_course_math", "assessmentCourseware_view", evaluation.getCode(), String.valueOf(courseId), "");
        }

        private void onCoverClick(EvaluationEntity entity, long courseId, boolean canStudy, View v) {
            onEvaluationClick(entity, courseId, canStudy);
        }

        private void onActionClick(EvaluationEntity entity, long courseId, boolean canStudy, View v) {
            onEvaluationClick(entity, courseId, canStudy);
        }

        //permission 点击课程 测评课件卡片
        private void onEvaluationClick(EvaluationEntity entity, long courseId, boolean canStudy) {
            LogHelper.logClick("main_course", "click_assessmentCourseware", entity.getCode(),
                    String.valueOf(courseId), entity.getFinishStatus(), String.valueOf(entity.getCoursewareId()));

            // Permission is checked before the lock state, so a user without access sees the lock
            // dialog even for a finished evaluation.
            if (!canStudy) {
                showLockDialog(courseId);
                return;
            }
            if (TextUtils.equals("unLock", entity.getFinishStatus())) {
                ToastUtils.showMessage(entity.getMessage());
                return;
            }
            // A finished evaluation opens its report page; any other unlocked one opens its
            // evaluation page.
            String url = TextUtils.equals("finish", entity.getFinishStatus()) ?
                    entity.getReportUrl() : entity.getEvaluationUrl();
            WebViewBrowserActivity.start(itemView.getContext(), url);
        }
    }

    static class NameViewHolder extends RecyclerView.ViewHolder {

        NameViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * latestStudy is true when the next row is the course card flagged latest.
         */
        void bind(String courseName, int unlockMode, boolean latestStudy) {
            TextView tvName = itemView.findViewById(R.id.course_name_tv);
            TextView tvText = itemView.findViewById(R.id.text);
            ImageView ivPlate = itemView.findViewById(R.id.plate_iv);
            TextView tvLock = itemView.findViewById(R.id.title_lock_tv); //最新学习标签
            FontUtils.setFont(tvLock);
            tvLock.setVisibility(latestStudy ? View.VISIBLE : View.GONE);
            FontUtils.setFont(tvText);
            // The extra text line appears only in sequential unlock mode.
            tvText.setVisibility(unlockMode == 1 ? View.VISIBLE : View.GONE);
            ivPlate.setImageResource(R.mipmap.xxhdpi_img_mupai_b);
            FontUtils.setText(tvName, courseName);
            // The tap only logs; it does not navigate.
            itemView.setOnClickListener(NameViewHolder::onItemClick);
        }

        //permission课程数学页面中“课程”区“单元标题”的点击 + 1
        private static void onItemClick(View view) {
            LogHelper.logEvent("main_course_math", "click_unitMap");
        }
    }

    static class VideoViewHolder extends RecyclerView.ViewHolder {

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        /**
         * courseId receives the adapter's planId and is used only for the click log.
         */
        void bind(PilotPlateData pilotPlate, long courseId) {
            ImageView ivCover = itemView.findViewById(R.id.video_cover_riv);
            TextView tvName = itemView.findViewById(R.id.video_name_tv);
            FontUtils.setText(tvName, pilotPlate.getPilotPlateName());
            ImageView ivFrame = itemView.findViewById(R.id.frame_iv);
            ivFrame.setImageResource(R.mipmap.xxhdpi_bg_xiandao_b);
            ImageLoader2.loadImage(ivCover, pilotPlate.getPilotPlateHeadImage());
            Context context = itemView.getContext();
            itemView.findViewById(R.id.frameLayout).setOnClickListener(v -> onVideoClick(pilotPlate, context, courseId, v));
        }

        private static void onVideoClick(PilotPlateData pilotPlate,
                                         Context context, long courseId, View v) {
            // Only the first video is played; with a null or empty list the tap still logs but
            // opens nothing.
            List<PlateVideoBean> videoList = pilotPlate.getVideoList();
            if (videoList != null && videoList.size() > 0) {
                String playUrl = videoList.get(0).getPlayUrl();
                VideoActivity.start(context, playUrl, pilotPlate.getVideoType());
            }
            //permission课程数学中“课程”区上方“广告视频”的点击 + 1
            LogHelper.logEvent("main_course_math", "click_advertisingVideo", String.valueOf(courseId));
        }

    }

    /**
     * Not static, so it reads the adapter's limitEnabled, startTime and campId when a card is
     * tapped; each holder keeps its own limit dialog and blink animator across rebinds.
     */
    class CourseViewHolder extends RecyclerView.ViewHolder {

        private ImageView coverView;
        private TextView titleView;
        private TextView positionView;
        private ImageView finishView;
        private TextView studyView;
        private ImageView lockView;
        private ImageView backView;
        private ImageView leftView;
        private ImageView rightView;
        private TextView lockTitleView;

        private LimitDialog limitDialog;
        private Context context;
        private AnimatorSet blinkAnimator;

        CourseViewHolder(@NonNull View itemView, long campId) {
            super(itemView);
            coverView = itemView.findViewById(R.id.cover_riv);
            titleView = itemView.findViewById(R.id.title_tv);
            positionView = itemView.findViewById(R.id.course_position_tv);
            finishView = itemView.findViewById(R.id.finish_iv);
            studyView = itemView.findViewById(R.id.to_study_tv);
            lockView = itemView.findViewById(R.id.course_lock_iv);
            backView = itemView.findViewById(R.id.back_riv);
            leftView = itemView.findViewById(R.id.left_iv);
            rightView = itemView.findViewById(R.id.right_iv);
            lockTitleView = itemView.findViewById(R.id.title_lock_tv);
            context = itemView.getContext();

        }

        /**
         * latestStudy drives the latest-study tag from the next row, while the blinking arrows
         * below use this card's own isLatest.
         */
        void bind(CourseListEntityBean bean, ShareListener listener,
                  boolean canStudy, boolean isUnlockPre, boolean latestStudy) {
            ImageLoader2.loadImage(coverView, bean.getHeadImg());
            FontUtils.setText(lockTitleView, "最新学习");
            lockTitleView.setVisibility(latestStudy ? View.VISIBLE : View.GONE);
            FontUtils.setText(titleView, bean.getTitle());
            String courseNum = "第" + bean.getCourseNum() + "节";
            // lockType 0 labels the card with its lesson number, 1 and 2 with fixed labels; any
            // other value leaves the text from the previous bind.
            if (bean.getLockType() == 0) {
                FontUtils.setText(positionView, courseNum);
            } else if (bean.getLockType() == 1) {
                FontUtils.setText(positionView, "礼包");
            } else if (bean.getLockType() == 2) {
                FontUtils.setText(positionView, "附加");
            }
            positionView.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.course_position_math_bg));
            finishView.setVisibility(TextUtils.equals("finish", bean.getLearnStatus()) ? View.VISIBLE : View.GONE);
            FontUtils.setFont(studyView);
            // Locked cards show the back overlay and the lock icon.
            backView.setVisibility(bean.isUnlock() ? View.GONE : View.VISIBLE);
            lockView.setVisibility(bean.isUnlock() ? View.GONE : View.VISIBLE);
            //如果没权限去学习，点击学习按钮不显示
            if (!canStudy) {
                studyView.setVisibility(View.GONE);
            } else if (bean.getLockType() == 0) {
                //当前课程是数字标签，当前课程已解锁并且当前课程不是已完成状态，则显示去学习，其它的不显示去学习按钮
                studyView.setVisibility(bean.isUnlock() && !TextUtils.equals("finish", bean.getLearnStatus()) ?
                        View.VISIBLE : View.GONE);
            } else {
                // Gift and extra cards show the button whenever they are unfinished, even while
                // locked, since its text then names the lock type.
                studyView.setVisibility(TextUtils.equals("finish", bean.getLearnStatus()) ?
                        View.GONE : View.VISIBLE);
            }
            ImageView ivFrame = itemView.findViewById(R.id.frame_iv);
            ivFrame.setImageResource(R.mipmap.xxhdpi_bg_cover_b2);
            // Button text is '去学习' for an unlocked numbered lesson, the learn-status text for
            // other unlocked cards, and the lock-type text for locked ones.
            if (bean.isUnlock()) {
                if (bean.getLockType() == 0) {
                    studyView.setText("去学习");
                } else {
                    studyView.setText(LearnStatus.getLearnStatusText(bean.getLearnStatus()));
                }
            } else {
                studyView.setText(LockType.getLockTypeText(bean.getLockType()));
            }

            // Arrows blink only on the latest unfinished course, and each bind cancels the
            // animation started by the previous bind of this holder.
            if (blinkAnimator != null) {
                blinkAnimator.cancel();
                blinkAnimator = null;
            }
            if (bean.isLatest() && !TextUtils.equals("finish", bean.getLearnStatus())) {
                leftView.setVisibility(View.VISIBLE);
                rightView.setVisibility(View.VISIBLE);
                startBlinkAnimation();
            } else {
                leftView.setVisibility(View.GONE);
                rightView.setVisibility(View.GONE);
            }

            // The tap listener captures this bind's values; isUnlockPre decides whether share
            // unlocking may proceed.
            itemView.findViewById(R.id.linearLayout)
                    .setOnClickListener(v -> onClassClick(canStudy, bean, isUnlockPre, listener, v));
        }

        //permission点击课程 + 1
        private void onClassClick(boolean canStudy, CourseListEntityBean bean,
                                  boolean isUnlockPre, ShareListener listener, View v) {
            // Without permission only the lock dialog opens, and nothing is logged by this method.
            if (!canStudy) {
                showLockDialog(bean.getId());
                return;
            }
            LogHelper.logClick("main_course_math", "click_classPeriod",
                    "cover", String.valueOf(bean.getId()),
                    "unlockStatus=" + bean.isUnlock(), bean.getLearnStatus());

            if (bean.isUnlock()) {
                //数学课程列表中学习内容为true才统计
                LogHelper.logClick("main_course_math", "math_secondList_toLearn",
                        "", "" + bean.getId(), bean.getLearnStatus(), "" + bean.isUnlock());
                // The tapped id is stored in a static field on CoursePlanMathFragment before the
                // limit check.
                CoursePlanMathFragment.clickedCourseId = bean.getId();

                //点击课程 学习限制
                checkLimitAndEnter(bean);
            } else {
                LockType lockType = LockType.getLockType(bean.getLockType());
                // Share unlocking follows list order: with isUnlockPre false, as always happens
                // when unlockMode is not 1 or the card is the first data item, only the order
                // toast appears.
                if (lockType == LockType.SHARE) {
                    if (!isUnlockPre) {
                        ToastUtils.showToast("请按顺序解锁");
                        return;
                    }
                    // The share dialog needs an image, but the listener and the log run even
                    // without one.
                    if (!TextUtils.isEmpty(bean.getShareImg())) {
                        ShareUnlockDialog shareDialog = new ShareUnlockDialog(context, bean.getShareImg());
                        shareDialog.show();
                    }
                    if (listener != null) {
                        listener.onShare(new ShareUnlockParams(bean.getId(), "math"));
                    }
                    LogHelper.logClick("wrong_question", "click_Share unlock", "",
                            "", String.valueOf(bean.getId()), "");
                } else if (lockType == LockType.SYSTEM) {
                    BuyCourseDialog systemLockDialog = new BuyCourseDialog(context);
                    systemLockDialog.show();
                } else {
                    // Other lock types show the unlock date as month and day when the time is
                    // positive; otherwise the tap does nothing.
                    if (bean.getUnlockTime() > 0) {
                        ToastUtils.showToast("学习内容要" + DateUtils.format(bean.getUnlockTime(), "MM月dd日")
                                + "才开始哦");
                    }
                }
            }
        }

        /**
         * 进入课程
         * 1、是否有权限进入当前课程
         * 2、达到限制就不能进入之前未学习的课程
         */
        private void checkLimitAndEnter(CourseListEntityBean bean) {
            // The limit applies only when enabled, when startTime is set and when fewer than 15
            // whole days have passed; in that window at most 45 distinct course ids per camp are
            // recorded, after which only recorded courses open and new ones show LimitDialog.
            if (limitEnabled) {
                if (startTime != 0) {
                    // Integer division floors the elapsed time, so 14 days and 23 hours gives 14,
                    // still inside the window.
                    long days = (System.currentTimeMillis() - startTime)/1000/86400;
                    Set<String> courseIds = PreferenceHelper.getInstance().getStringSet("course_list_" + campId);
                    if (days < 15) {
                        // Adding an id already present does not grow the set, so reopening a
                        // course never uses up a slot; with 44 ids saved, a new course becomes the
                        // 45th and opens, and the next new course is refused.
                        if(courseIds.size() < 45){
                            courseIds.add(bean.getId() + "");
                            PreferenceHelper.getInstance().putStringSet("course_list_" + campId, courseIds);
                            enterCourse(bean);
                        } else {
                            for(String id : courseIds){
                                if (TextUtils.equals(id, bean.getId() + "")){
                                    enterCourse(bean);
                                    return;
                                }
                            }
                            //弹框
                            if(limitDialog == null){
                                limitDialog = new LimitDialog(context);
                            }
                            if(!limitDialog.isShowing()){
                                limitDialog.show();
                            }
                        }
                    } else {
                        enterCourse(bean);
                    }
                } else {
                    enterCourse(bean);
                }
            } else {
                enterCourse(bean);
            }
        }

        //进入课程
        private void enterCourse(CourseListEntityBean bean){
            // Game courses start through GameManager with the scene name and a finished flag;
            // other courses open MathCourseDetailActivity with the course and camp ids.
            if (bean.isGame()){
                GameManager.getInstance().startGame(context, bean.getSenceName(), bean.getCampId(), bean.getId(),
                        TextUtils.equals("finish", bean.getLearnStatus()));
            } else {
                MathCourseDetailActivity.start(context, bean.getId(), bean.getCampId());
            }
        }

        //播放闪烁动画
        private void startBlinkAnimation() {

            // The property names are keys read back in the update listener, not view properties;
            // the listener applies the values to the arrows itself.
            PropertyValuesHolder pvhA = PropertyValuesHolder.ofFloat("Alpha", 0.8f, 0f);
            PropertyValuesHolder pvhS = PropertyValuesHolder.ofFloat("Scale", 1f, 1.5f);

            // Over 600 ms, repeated forever, both arrows fade from alpha 0.8 to 0 while growing to
            // 1.5 times their base size; with ValueAnimator's default accelerate-decelerate
            // interpolator, the scale is 1.25 and the alpha 0.4 at 300 ms.
            ValueAnimator va1 = ValueAnimator.ofPropertyValuesHolder(pvhA, pvhS);
            va1.setDuration(600);
            va1.setRepeatCount(ValueAnimator.INFINITE);
            va1.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float s = (float) valueAnimator.getAnimatedValue("Scale");
                    float a = (float) valueAnimator.getAnimatedValue("Alpha");
                    // The base size is the dp_28 by dp_73 dimension pair converted to pixels on
                    // every frame; requestLayout is needed because changing LayoutParams alone
                    // does not remeasure the views.
                    int startW = Math.round(context.getResources().getDimension(R.dimen.dp_28));
                    int startH = Math.round(context.getResources().getDimension(R.dimen.dp_73));
                    ViewGroup.LayoutParams params1 = leftView.getLayoutParams();
                    params1.width = Math.round(startW * s);
                    params1.height = Math.round(startH * s);
                    ViewGroup.LayoutParams params2 = rightView.getLayoutParams();
                    params2.width = Math.round(startW * s);
                    params2.height = Math.round(startH * s);
                    leftView.setAlpha(a);
                    rightView.setAlpha(a);
                    leftView.requestLayout();
                    rightView.requestLayout();
                }
            });

            // va2 animates a constant value and has no update listener, so it changes no view.
            ValueAnimator va2 = ValueAnimator.ofInt(1, 1);
            va2.setDuration(260);
            va2.setRepeatCount(ValueAnimator.INFINITE);

            AnimatorSet as = new AnimatorSet();
            as.playSequentially(va1, va2);
            as.start();
            // Kept so that the next bind of this holder can cancel it.
            blinkAnimator = as;
        }
    }

}
