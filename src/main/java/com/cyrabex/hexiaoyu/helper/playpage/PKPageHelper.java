/*
 * Runs a PK round as a chain of fragments: a start video, then a matching screen, then the PK
 * itself, then an end screen. Each step is created inside the previous fragment's finish callback
 * and is handed to the activity's showFragmentWithMargin. The constructor's task beans are shared
 * by every step. The end screen's replay callback calls showPKFragments again, so a replay starts
 * over from the start video.
 */
package com.cyrabex.hexiaoyu.helper.playpage;

import androidx.fragment.app.Fragment;
import android.text.TextUtils;

import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.RobotAnswerListBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.RobotBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.MatchingFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.PKEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.PkFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.VideoStartFragment;

public class PKPageHelper {

    private static final String TAG = "PKPageHelper";
    private PlayActivity mPlayActivity;

    /**
     * Only the tag "VideoStartFragment" advances the chain, and any other tag is ignored. The
     * robot and answer list from matching go into PkFragment, and its two final scores go into
     * PKEndFragment.
     */
    private OnFinishListener startListener = new OnFinishListener() {
        @Override
        public void onPageFinish(String tag) {
            if (TextUtils.equals("VideoStartFragment", tag)) {
                // The first argument is a fixed title string, the same one passed to
                // VideoStartFragment in showPKFragments.
                final MatchingFragment matchingFragment = MatchingFragment.newInstance("小小测试场", mCourseTaskDetailPoBean);
                changeShowingFragment(matchingFragment);
                matchingFragment.setFinishListener(new MatchingFragment.OnFinishListener() {

                    @Override
                    public void onRobotMatched(final RobotBean robotBean, RobotAnswerListBean robotAnswerListPoByTaskBean) {
                        PkFragment pkFragment = PkFragment.newInstance(mCourseTaskDetailPoBean, robotBean, robotAnswerListPoByTaskBean);
                        pkFragment.setFinishListener(new PkFragment.FinishListener() {

                            @Override
                            public void onFinish(int my_score, int compititor_score) {
                                PKEndFragment pkEndFragment = PKEndFragment.newInstance(mTaskDetaiBean, mCourseTaskDetailPoBean, robotBean, my_score, compititor_score);
                                // The replay listener is attached before the end screen is shown,
                                // so that its replay action returns to showPKFragments.
                                pkEndFragment.setOnRePlayAgainListener(rePlayAgainListener);
                                changeShowingFragment(pkEndFragment);
                            }

                        });
                        changeShowingFragment(pkFragment);
                    }

                });

            }
        }

    };

    /**
     * Reuses the one startListener, so every replay follows the same video, matching, PK and end
     * sequence with the same beans.
     */
    private PKEndFragment.OnReplayAgainListener rePlayAgainListener =
            new PKEndFragment.OnReplayAgainListener() {
        @Override
        public void onReplay() {
            showPKFragments();
        }
    };

    private CourseTaskDetailPoBean mCourseTaskDetailPoBean;
    private TaskDetaiBean mTaskDetaiBean;

    public PKPageHelper(PlayActivity playActivity, TaskDetaiBean taskDetaiBean,
                        CourseTaskDetailPoBean courseTaskDetailPoBean) {
        mPlayActivity = playActivity;
        mCourseTaskDetailPoBean = courseTaskDetailPoBean;
        mTaskDetaiBean = taskDetaiBean;
    }

    /**
     * Entry point of the chain, and does nothing when the course task bean is null. The finish
     * listener is set after the fragment is handed to the activity.
     */
    public void showPKFragments() {
        if (mCourseTaskDetailPoBean != null) {

            VideoStartFragment videoStartFragment = VideoStartFragment.newInstance("小小测试场", mCourseTaskDetailPoBean);
            changeShowingFragment(videoStartFragment);
            videoStartFragment.setFinishListener(startListener);

        }
    }

    private void changeShowingFragment(Fragment fragment) {
        mPlayActivity.showFragmentWithMargin(fragment);
    }

    /**
     * Fragments report that they are done with a tag string, and startListener compares that tag
     * with "VideoStartFragment".
     */
    public interface OnFinishListener {
        void onPageFinish(String tag);
    }

}
