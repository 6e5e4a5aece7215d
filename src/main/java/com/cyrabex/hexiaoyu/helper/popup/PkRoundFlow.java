/*
 * Runs a single-round PK as a chain of fragments shown through the PlayActivity. start shows the
 * intro video, and its finish shows MatchingFragment. A matched robot and its answers are passed
 * to one PkFragment, whose two scores go to an end page chosen from taskInfo. Replay from either
 * end page calls start again and restamps the play helper's startNanos, so the same instance can
 * be reused for any number of runs.
 */
package com.cyrabex.hexiaoyu.helper.popup;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.RobotAnswerListBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.RobotBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.MatchingFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.PkFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.PKEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.activity.ActivityPKEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.start.VideoStartFragment;

/**
 * PK中的一个流程
 * 显示流程分为这样几个步骤:
 * 1.显示VideoStartFragment
 * 2.VideoStartFragment播放完成,显示MatchingFragment
 * 3.匹配到机器人后显示PkFragment
 * 4.PkFragment完成后显示结束页
 */
public class PkRoundFlow {

    private PlayActivity activity;
    private CourseTaskDetailPoBean taskDetail;
    private TaskDetaiBean taskInfo;

    public PkRoundFlow(PlayActivity p, TaskDetaiBean taskInfo,CourseTaskDetailPoBean s)
    {
        this.activity = p;
        this.taskDetail = s;
        this.taskInfo = taskInfo;
    }

    public void start()
    {
        // Without task detail there is no video URL or matching data, so nothing is shown.
        if(taskDetail == null)
        {
            return;
        }
        VideoStartFragment f = VideoStartFragment.newInstance("小小测试场",taskDetail.getMediaUrl());
        showFragment(f);
        f.setFinishListener(startListener);
    }


    /**
     * Kept as a field so every plain end page shares one listener; start runs first and startNanos
     * is set afterwards.
     */
    private PKEndFragment.ReplayAgainListener replayListener = new PKEndFragment.ReplayAgainListener() {
        @Override
        public void onReplayAgain() {
            start();
            activity.getPlayHelper().startNanos = System.nanoTime();
        }
    };
    private VideoStartFragment.FinishListener startListener = new VideoStartFragment.FinishListener() {
        @Override
        public void onFinished(String data) {
            // Only the exact data "VideoStartFragment" moves the flow on; any other value leaves
            // the video fragment on screen.
            if(TextUtils.equals("VideoStartFragment",data))
            {
                final MatchingFragment fragment1 = MatchingFragment.newInstance("小小测试场",taskDetail);
                showFragment(fragment1);
                fragment1.setFinishListener(new MatchingFragment.OnFinishListener() {
                    @Override
                    public void onRobotMatched(RobotBean robot, RobotAnswerListBean answerList) {
                        // The matched robot and its answer list are captured by the nested
                        // listeners, so the end page gets the same robot that played.
                        final PkFragment fragment2 = PkFragment.newInstance(taskDetail,robot,answerList);
                        fragment2.setFinishListener(new PkFragment.FinishListener() {
                            @Override
                            public void onFinish(final int mineScore, final int robotScore) {
                                // The activity end page needs type "L4_6", IsFinishTestActivity
                                // "N" and a finish count from 1 to 29; for example, a count of 0
                                // or 30 falls through to PKEndFragment.
                                if (TextUtils.equals(taskInfo.getTestActivityType(), "L4_6")
                                        && TextUtils.equals(taskInfo.getIsFinishTestActivity(), "N")
                                        && taskInfo.getFinishTaskCount() <= 29 && taskInfo.getFinishTaskCount() > 0){
                                    ActivityPKEndFragment fragment = ActivityPKEndFragment.newInstance(taskInfo,taskDetail,robot,mineScore,robotScore);
                                    // This inline listener does the same as replayListener, start
                                    // and then restamp startNanos, but for the activity end page's
                                    // own listener type.
                                    fragment.setOnRePlayAgainListener(new ActivityPKEndFragment.OnReplayAgainListener() {
                                        @Override
                                        public void onReplayAgain() {
                                            start();
                                            activity.getPlayHelper().startNanos = System.nanoTime();
                                        }
                                    });
                                    showFragment(fragment);
                                } else {
                                    PKEndFragment fragment = PKEndFragment.newInstance(taskInfo, taskDetail,robot,mineScore,robotScore);
                                    fragment.setOnRePlayAgainListener(replayListener);
                                    showFragment(fragment);
                                }
                            }
                        });
                        // The finish listener is attached before the fragment is shown, so a
                        // finish reported right away is not lost.
                        showFragment(fragment2);
                    }
                });
            }
        }
    };


    private void showFragment(Fragment fragment)
    {
        activity.showFragmentWithMargin(fragment);
    }
}
