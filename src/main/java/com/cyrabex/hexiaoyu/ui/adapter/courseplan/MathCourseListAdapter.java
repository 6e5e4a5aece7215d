/*
 * Shows a mixed list of section titles and math course rows, and turns a tap on a course's status
 * button into the matching action. Callers fill the list through setItems. getItemViewType picks
 * the row kind from each element's class, and onCreateViewHolder and onBindViewHolder rely on that
 * choice to inflate and cast the right holder. A tap on an unlocked course opens its detail
 * screen. A tap on a locked one opens a share or purchase dialog or shows a toast, and share taps
 * are also passed to an optional OnShareListener.
 */
package com.cyrabex.hexiaoyu.ui.adapter.courseplan;

import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.config.type.LearnStatus;
import com.cyrabex.hexiaoyu.config.type.LockType;
import com.cyrabex.hexiaoyu.model.data.MathCourseListData;
import com.cyrabex.hexiaoyu.model.protocol.bean.courseplan.MathCourseListBean;
import com.cyrabex.hexiaoyu.model.protocol.param.courseplan.ShareUnlockParams;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.MathCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.dialog.BuyCourseDialog;
import com.cyrabex.hexiaoyu.ui.dialog.ShareUnlockDialog;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class MathCourseListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and compared in onCreateViewHolder: titles are 0
     * and courses are 1.
     */
    public static int TYPE_TITLE = 0;
    public static int TYPE_ITEM = 1;
    /**
     * Holds both MathCourseListData elements, shown as titles, and course beans. Any element that
     * is not MathCourseListData is cast to MathCourseListBean.CoursesBean when bound, so any other
     * type throws ClassCastException.
     */
    private List<Object> items = new ArrayList<>();
    private QLActivity activity;
    private OnShareListener shareListener;
    /**
     * Course id given by the creator and sent only as a field of the click log for unlocked
     * courses.
     */
    private long courseId;

    public MathCourseListAdapter(QLActivity activity, long courseId) {
        this.activity = activity;
        this.courseId = courseId;
    }

    /**
     * Copies the given elements into the adapter's own list and redraws every row. The argument
     * must be non-null, since addAll dereferences it.
     */
    public void setItems(List<Object> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any code other than TYPE_TITLE gets the course row layout.
        if (viewType == TYPE_TITLE) {
            return new TitleViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_math_cousrse_list_title, parent, false));
        } else {
            return new CourseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_course_math_list_item, parent, false));
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof MathCourseListData) {
            return TYPE_TITLE;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = items.get(position);
        if (getItemViewType(position) == TYPE_TITLE) {
            ((TitleViewHolder) holder).bindTitle(((MathCourseListData) item).getTheme());
        } else {
            MathCourseListBean.CoursesBean course = (MathCourseListBean.CoursesBean) item;
            ((CourseViewHolder) holder).bind(course, position);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class CourseViewHolder extends RecyclerView.ViewHolder {

        private ImageView headImage;
        private ImageView lockIcon;
        private View lockView;
        private TextView freeListenLabel;
        private TextView nameText;
        private TextView indexText;
        private TextView statusText;
        private ImageView studiedIcon;

        public CourseViewHolder(View itemView) {
            super(itemView);

            headImage = itemView.findViewById(R.id.course_head_iv);
            lockIcon = itemView.findViewById(R.id.course_lock_iv);
            lockView = itemView.findViewById(R.id.view_lock);
            freeListenLabel = itemView.findViewById(R.id.free_listen_label);
            nameText = itemView.findViewById(R.id.course_name_tv);
            indexText = itemView.findViewById(R.id.course_index_tv);
            statusText = itemView.findViewById(R.id.course_status_goto_study_tv);
            studiedIcon = itemView.findViewById(R.id.course_status_already_studied_iv);

            FontUtils.applyLanting(statusText);
            FontUtils.applyLanting(freeListenLabel);
        }

        /**
         * Every view is set again on each bind because holders are recycled between courses.
         * Position is used only to decide the bottom margin.
         */
        public void bind(MathCourseListBean.CoursesBean course, int position) {
            ImageLoader2.loadImage(headImage, course.getHeadImg());
            FontUtils.applyLantingText(nameText, course.getTitle());
            // Builds the lesson label from the course number, so courseNum 3 gives 第3课.
            indexText.setText("第" + course.getCourseNum() + "课");
            // An unlocked course hides the lock overlay and styles the button from its learn
            // status. A locked one shows the overlay and labels the button with its lock type, on
            // a fixed rounded drawable with white text.
            if (course.isUnlock()) {
                lockIcon.setVisibility(View.GONE);
                lockView.setVisibility(View.GONE);
                statusText.setText(LearnStatus.getLearnStatusText(course.getLearnStatus()));
                statusText.setBackground(LearnStatus.getLearnBackground(activity, course.getLearnStatus()));
                statusText.setTextColor(LearnStatus.getLearnColor(activity, course.getLearnStatus()));
            } else {
                lockIcon.setVisibility(View.VISIBLE);
                lockView.setVisibility(View.VISIBLE);
                statusText.setText(LockType.getLockTypeText(course.getLockType()));
                statusText.setBackground(ContextCompat.getDrawable(activity, R.drawable.bg_rect_ff9600_radius_20));
                statusText.setTextColor(ContextCompat.getColor(activity, R.color.white));
            }

            // Only course type 1 gets the corner label, and its lock type picks it: SYSTEM shows
            // 系统课礼包 at 12sp, SHARE hides the label, and DEFAULT shows a centered 体验课 at 14sp.
            // Every other course type hides the label.
            if (course.getCourseType() == 1) {
                switch (LockType.getLockType(course.getLockType())) {
                    case SYSTEM:
                        freeListenLabel.setVisibility(View.VISIBLE);
                        freeListenLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        freeListenLabel.setText("系统课礼包");
                        break;
                    case SHARE:
                        freeListenLabel.setVisibility(View.GONE);
                        break;
                    case DEFAULT:
                        freeListenLabel.setVisibility(View.VISIBLE);
                        freeListenLabel.setText("体验课");
                        freeListenLabel.setGravity(Gravity.CENTER);
                        freeListenLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        break;
                }
            } else {
                freeListenLabel.setVisibility(View.GONE);
            }

            // The finished tick appears only when the learn status maps to LearnStatus.FINISH,
            // whether or not the course is unlocked.
            studiedIcon.setVisibility(LearnStatus.getLearnStatus(course.getLearnStatus()) == LearnStatus.FINISH ? View.VISIBLE : View.GONE);

            // Set again on each bind so the lambda captures the course this recycled holder
            // currently shows.
            statusText.setOnClickListener(view -> onLearnClick(course, view));

            // Margins in layout params are pixels, so the last row gets 60 px of space below it.
            // Every other row is reset to 0 so that a recycled holder that was once last does not
            // keep the gap.
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            if (position == items.size() - 1) {
                params.bottomMargin = 60;
            } else {
                params.bottomMargin = 0;
            }
            itemView.setLayoutParams(params);
        }

        /**
         * An unlocked course is logged and then opens MathCourseDetailActivity with its id. A
         * locked course branches on its lock type. SHARE shows the share dialog with the share
         * image, tells the listener and logs the tap. SYSTEM shows the purchase dialog. Any other
         * lock type shows an unlock-time toast only for course type 2 and otherwise does nothing.
         */
        private void onLearnClick(MathCourseListBean.CoursesBean course, View view) {
            if (course.isUnlock()) {
                LogHelper.logClickDetails("main_course_math",
                        "math_secondList_toLearn",
                        courseId + "",
                        course.getId() + "",
                        course.getLearnStatus(),
                        course.isUnlock() + "");
                MathCourseDetailActivity.start(activity, course.getId());

            } else {
                LockType lockType = LockType.getLockType(course.getLockType());
                if (lockType == LockType.SHARE) {
                    new ShareUnlockDialog(activity, course.getShareImage()).show();
                    // The listener is optional: without one the dialog still shows, but no share
                    // parameters are sent. The params pair the course id with the tag "math".
                    if (shareListener != null) {
                        shareListener.onShare(new ShareUnlockParams(course.getId(), "math"));
                    }

                    LogHelper.logClickDetails("wrong_question", "click_Share unlock", "", "", String.valueOf(course.getId()), "");
                } else if (lockType == LockType.SYSTEM) {
                    new BuyCourseDialog(activity).show();
                } else {
                    if (course.getCourseType() == 2) {
                        ToastUtils.showText("课程要" + course.getStringUnlockTime() + "才解锁噢");
                    }
                }
            }
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        public TitleViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.title_tv);
            FontUtils.applyLanting(titleText);
        }

        public void bindTitle(String title) {
            titleText.setText(title);
        }
    }

    /**
     * onLearnClick reads this field when a tap happens, so the callback can be set or replaced at
     * any time.
     */
    public void setShareListener(OnShareListener shareListener) {
        this.shareListener = shareListener;
    }

    public interface OnShareListener {
        void onShare(ShareUnlockParams courseId);
    }

}
