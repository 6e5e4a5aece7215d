/*
 * Serves as the base for end-of-task screens in the play flow, talking to the hosting
 * PlayActivity's play helper. When the view is created it reports the course task as finished.
 * Subclasses call submitStudyResult to post study data. The helper's callback checks the result
 * bean, posts NotFullScoreEvent on EventBus when the full-score flag is "N", and passes the bean
 * to onStudyResultReceived; a null bean, an empty flag or a failure goes to onStudyError instead.
 * Both hooks are empty here for subclasses to override. If the activity finishes while the helper
 * reports the course unfinished, onPause sends the report again.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.event.NotFullScoreEvent;
import com.cyrabex.hexiaoyu.helper.popup.FishBeanPopup;
import com.cyrabex.hexiaoyu.helper.popup.TaskPagePlayHelper;
import com.cyrabex.hexiaoyu.model.protocol.bean.my.UserStudyResultBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.util.FontUtils;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseEndFragment extends NextFragment {

    /**
     * Created in initView from the root view, so it is null until then; subclasses use it to show
     * the score popup.
     */
    protected FishBeanPopup scoreHelper;

    /**
     * Optional binding: layouts without this view leave the field null, which is why initView
     * checks it.
     */
    @BindView(R.id.tv_fish_bean_count)
    @Nullable
    TextView fish_bean_count_tv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds the score popup first, so a subclass that calls super before its own setup can
     * already use scoreHelper.
     */
    @Override
    protected void initView(Bundle savedInstanceState, View mRootView) {
        initScoreHelper(mRootView);

        if (fish_bean_count_tv != null) {
            FontUtils.applyLanting(fish_bean_count_tv);
        }
    }

    /**
     * Runs on every view creation, after the superclass has handled the view.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //上报任务完成
        startStudyRecord();
    }

    private void initScoreHelper(View root) {
        scoreHelper = new FishBeanPopup(activity, root);
    }

    /**
     * Every helper lookup casts the activity to PlayActivity, and nothing is sent when the
     * activity has no play helper.
     */
    protected void startStudyRecord() {
        //发送完成的请求
        TaskPagePlayHelper helper = ((PlayActivity) this.activity).getPlayHelper();
        if (helper != null) {
            helper.finishCourseTask();
        }
    }

    /**
     * The result arrives asynchronously, so subclasses get it through the two hook methods rather
     * than a return value.
     */
    protected void submitStudyResult() {
        //发送评分结果的请求
        TaskPagePlayHelper helper = ((PlayActivity) this.activity).getPlayHelper();
        if (helper != null) {
            helper.postUserStudyData(new TaskPagePlayHelper.StudyDataCallback() {
                @Override
                public void onStudySuccess(UserStudyResultBean resultBean) {
                    // A null bean or an empty flag is routed to onStudyError, so
                    // onStudyResultReceived never receives a bean without the flag.
                    if (resultBean == null || TextUtils.isEmpty(resultBean.getIsOrNotFullScore())) {
                        onStudyError("UserStudyResultBean is Null!");
                    } else {
                        // Only the exact value "N" posts the event, and it is posted before the
                        // hook runs; any other flag value goes straight to the hook.
                        if (resultBean.getIsOrNotFullScore().equals("N")) {
                            EventBus.getDefault().post(new NotFullScoreEvent());
                        }
                        onStudyResultReceived(resultBean);
                    }
                }

                @Override
                public void onStudyFailure(Throwable error) {
                    // Passes the throwable's message, which can be null.
                    onStudyError(error.getMessage());
                }
            });
        }
    }

    protected void onStudyResultReceived(UserStudyResultBean resultBean) {

    }

    protected void onStudyError(String errorMsg) {

    }

    /**
     * When leaving by finishing, this reports the task again unless the helper says the course is
     * already finished, which avoids a duplicate report.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (activity.isFinishing()) {
            TaskPagePlayHelper helper = ((PlayActivity) this.activity).getPlayHelper();
            if (helper != null && !helper.isCourseFinished()) {
                helper.finishCourseTask();
            }
        }
    }
}
