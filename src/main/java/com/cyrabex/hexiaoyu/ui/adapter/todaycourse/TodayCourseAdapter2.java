/*
 * Shows today's course cards in a RecyclerView. Each card shows its subject, trial or system
 * label, camp, lesson and a study button whose text and style follow finishStatus. Card width and
 * margins depend on how many courses there are and where the card sits in the list. Taps on the
 * card or the button both go through openCourse. openCourse logs the click, blocks courses that
 * have not started yet, launches a game scene for game versions, or otherwise opens the Chinese or
 * math course detail screen.
 */
package com.cyrabex.hexiaoyu.ui.adapter.todaycourse;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.TodayCourseBean;
import com.cyrabex.hexiaoyu.ui.activity.classpage.ChineseCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.MathCourseDetailActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TodayCourseAdapter2 extends RecyclerView.Adapter {

    private Context context;
    /**
     * setCourses stores the caller's list reference itself, not a copy, so getItemCount and
     * binding read whatever that list holds.
     */
    private List<TodayCourseBean.TodayCourseDetailBean> courses = new ArrayList<>();

    public TodayCourseAdapter2(Context context) {
        this.context = context;
    }

    public void setCourses(List<TodayCourseBean.TodayCourseDetailBean> courses) {
        this.courses = courses;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_todaycourse_item2, parent, false);
        return new CourseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // There is only one holder type, so this check always passes for holders made by
        // onCreateViewHolder.
        if (holder instanceof CourseViewHolder) {
            TodayCourseBean.TodayCourseDetailBean bean = courses.get(position);
            ((CourseViewHolder) holder).bindCourse(position, bean);
        }
    }

    @Override
    public int getItemCount() {
        return courses.size();
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {

        private TextView subjectTv;
        private TextView statusTv;
        private TextView titleTv;
        private TextView nameTv;
        private TextView studyTv;
        private TextView catalogTv;
        private ImageView logoIv;
        private View cardView;

        /**
         * Written only in the single-card case; the multi-card branch never reads it.
         */
        private int horizontalPadding;
        private int defaultCardWidth;

        public CourseViewHolder(View itemView) {
            super(itemView);
            subjectTv = (TextView) itemView.findViewById(R.id.subject_tv);
            statusTv = (TextView) itemView.findViewById(R.id.status_tv);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            studyTv = (TextView) itemView.findViewById(R.id.study_tv);
            catalogTv = (TextView) itemView.findViewById(R.id.catalog_name_tv);
            logoIv = (ImageView) itemView.findViewById(R.id.logo_iv);
            cardView = itemView.findViewById(R.id.card_rl);
            // The width is captured from the freshly inflated layout before any bind changes it.
            // This lets a holder that was stretched while the list held one card return to its
            // original width.
            defaultCardWidth = cardView.getLayoutParams().width;

            FontUtils.applyFont(subjectTv);
            FontUtils.applyFont(nameTv);
            FontUtils.applyFont(catalogTv);
            FontUtils.applyFont(studyTv);
        }

        public void bindCourse(final int position, final TodayCourseBean.TodayCourseDetailBean bean) {
            // Reset at the start of every bind. A finishStatus outside 0–3 therefore leaves the
            // button hidden instead of showing stale text.
            studyTv.setVisibility(View.GONE);
            studyTv.setTextColor(context.getResources().getColor(R.color.white));
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (courses.size() == 1) {
                //仅一张卡片时卡片居中
                horizontalPadding = (int) context.getResources().getDimension(R.dimen.dp_20);
                LinearLayout.LayoutParams cardLp = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                // A single card fills the screen minus dp_20 on each side. For example, on a
                // 1080px-wide screen where dp_20 is 60px, the card is 960px wide with 60px
                // margins.
                cardLp.width = ScreenUtil.getScreenWidth(context) - (horizontalPadding * 2);
                cardView.setLayoutParams(cardLp);
                layoutParams.leftMargin = layoutParams.rightMargin = horizontalPadding;
            } else {
                LinearLayout.LayoutParams cardLp = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                cardLp.width = defaultCardWidth;
                cardView.setLayoutParams(cardLp);
                // With several cards, the outer edges get dp_20 and every inner edge gets dp_9, so
                // neighbouring cards sit two dp_9 margins apart.
                if (position == 0) {
                    layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_20);
                    layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_9);
                } else if (position == courses.size() - 1) {
                    layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_9);
                    layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_20);
                } else {
                    layoutParams.leftMargin = (int) context.getResources().getDimension(R.dimen.dp_9);
                    layoutParams.rightMargin = (int) context.getResources().getDimension(R.dimen.dp_9);
                }
            }
            // Reapplies the params so the changed margins take effect on this recycled item.
            itemView.setLayoutParams(layoutParams);
            // 课程的类型 (0:阅读,1:数学,其他:专题版)
            if (bean.getSubject() == 0) {
                cardView.setBackgroundResource(R.drawable.bg_today_card_chinese);
                subjectTv.setText("阅读");
            } else if (bean.getSubject() == 1) {
                // Subject 1 and any unknown subject share the math background; only the label
                // differs.
                cardView.setBackgroundResource(R.drawable.bg_today_card_math);
                subjectTv.setText("思维");
            } else {
                cardView.setBackgroundResource(R.drawable.bg_today_card_math);
                subjectTv.setText("专题版");
            }

            // Only auditionStatus 1 shows the trial label; every other value shows the system
            // label.
            if (bean.getAuditionStatus() == 1) {//试听
                statusTv.setText("体验版");
            } else {
                statusTv.setText("系统版");
            }

            // A null or empty catalog name hides its view entirely rather than leaving a blank
            // line.
            if (TextUtils.isEmpty(bean.getCatalogName())) {
                catalogTv.setVisibility(View.GONE);
            } else {
                catalogTv.setVisibility(View.VISIBLE);
                catalogTv.setText(bean.getCatalogName());
            }

            titleTv.setText(bean.getCampName());

            ImageLoader2.loadImage(logoIv, bean.getCourseHeadImage());
            // The lesson line is the index wrapped in 第…节： followed by the course name; index 3
            // gives "第3节：" plus the name.
            nameTv.setText("第" + bean.getIndex() + "节：" + bean.getCourseName());
            // Statuses 0 and 1 share the same white pill styling and differ only in text. The text
            // colour is the Chinese accent for subject 0 and the blue accent for every other
            // subject.
            if (bean.getFinishStatus() == 0) {
                studyTv.setVisibility(View.VISIBLE);
                studyTv.setText("继续学习");
                if (bean.getSubject() == 0)
                    studyTv.setTextColor(context.getResources().getColor(R.color.color_FFB42A));
                else
                    studyTv.setTextColor(context.getResources().getColor(R.color.color_52BDFE));
                studyTv.setBackgroundResource(R.drawable.bg_rect_white_radius_30);
                studyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getDimenPx(context, R.dimen.dp_14));
                studyTv.setHeight(ScreenUtil.getDimenPx(context, R.dimen.dp_34));
            } else if (bean.getFinishStatus() == 1) {
                studyTv.setVisibility(View.VISIBLE);
                studyTv.setText("开始学习");
                if (bean.getSubject() == 0)
                    studyTv.setTextColor(context.getResources().getColor(R.color.color_FFB42A));
                else
                    studyTv.setTextColor(context.getResources().getColor(R.color.color_52BDFE));
                studyTv.setBackgroundResource(R.drawable.bg_rect_white_radius_30);
                studyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getDimenPx(context, R.dimen.dp_14));
                studyTv.setHeight(ScreenUtil.getDimenPx(context, R.dimen.dp_34));
            } else if (bean.getFinishStatus() == 2) { //已完成
                studyTv.setVisibility(View.VISIBLE);
                studyTv.setText("前往复习");
                studyTv.setTextColor(context.getResources().getColor(R.color.white));
                studyTv.setBackgroundResource(R.drawable.bg_stroke_white_radius_30);
                studyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getDimenPx(context, R.dimen.dp_14));
                studyTv.setHeight(ScreenUtil.getDimenPx(context, R.dimen.dp_34));
            } else if (bean.getFinishStatus() == 3) {// 显示开课时间
                studyTv.setVisibility(View.VISIBLE);
                studyTv.setTextColor(context.getResources().getColor(R.color.white));
                studyTv.setBackgroundResource(R.drawable.bg_rect_ffb237_radius_30);
                studyTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.getDimenPx(context, R.dimen.dp_12));
                studyTv.setHeight(ScreenUtil.getDimenPx(context, R.dimen.dp_28));
                // Builds the start label as MM.dd, a space, 周, the weekday character that
                // DateUtils gives for beginTime's date, and then 学习. The smaller 12dp text and
                // 28dp height fit this longer label.
                String beginTime = com.cyrabex.hexiaoyu.util.DateUtils.format(bean.getBeginTime(), "MM.dd") + " 周" + com.cyrabex.hexiaoyu.util.DateUtils.getChineseWeekday(com.cyrabex.hexiaoyu.util.DateUtils.getDayOfWeek(new Date(bean.getBeginTime())));
                beginTime += "学习";
                studyTv.setText(beginTime);
            }

            // The button and the card both call openCourse and differ only in the source tag sent
            // to analytics. Both listeners are replaced on every bind.
            studyTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCourse(bean,"button");
                }
            });

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openCourse(bean,"card");
                }
            });
        }
    }

    /**
     * Every click is logged first, even ones that are then blocked. The start-time check comes
     * before the version check, so a future game course shows the toast instead of launching. A
     * course whose subject is neither 0 nor 1, and which is not a game version, opens nothing.
     */
    private void openCourse(TodayCourseBean.TodayCourseDetailBean bean,String from){

        // The numeric ids and status are turned into strings by concatenating them with "".
        LogHelper.logClick("main_course", "click_courseCard",from, bean.getCampId() + "", bean.getCourseId() + "", bean.getFinishStatus() + "");

        // beginTime is compared in milliseconds with the current time, so a course starting one
        // second from now is still blocked.
        if (bean.getBeginTime() > System.currentTimeMillis()) {
            ToastUtils.showToast("未到学习时间噢");
        } else if (TextUtils.equals(bean.getCourseVersion(), "specialCamp")) {
            //游戏
            GameManager.getInstance().startGame(context, TextUtils.isEmpty(bean.getCocosSence()) ? "SceneGame" : bean.getCocosSence(), bean.getCampId(), bean.getCourseId(), false);
        } else if (TextUtils.equals(bean.getCourseVersion(), "gameCamp")) {
            // When cocosSence is null or empty, specialCamp falls back to "SceneGame" and gameCamp
            // to "SceneTwoToThree".
            GameManager.getInstance().startGame(context, TextUtils.isEmpty(bean.getCocosSence()) ? "SceneTwoToThree" : bean.getCocosSence(), bean.getCampId(), bean.getCourseId(), false);
        } else {
            if (bean.getSubject() == 0) {
                // A campId of 0 is only reported; the detail screen still opens with that id.
                if (bean.getCampId() == 0) {
                    //仅上报事件
                    LogHelper.logEvent("TodayCourseAdapter", "startThisActivity", "click", "campId为0", "", "courseId:" + bean.getCourseId());
                }
                ChineseCourseDetailActivity.start(context, bean.getCampId(), bean.getCourseId());
            } else if (bean.getSubject() == 1) {
                // The math screen takes courseId before campId, the reverse of the Chinese call
                // above.
                MathCourseDetailActivity.start(context, bean.getCourseId(), bean.getCampId());
            }
        }
    }
}
