/*
 * Runs a multi-round PK with one NewPkFragment for each entry of the task's
 * getCourseTaskDetailExtList. start resets all scores and the round index and shows the intro
 * video, and its finish shows MatchingFragment. A match starts round 0, and each finished round
 * calls nextRound, which shows the next round or, after the last, reports the scores, optionally
 * plays the extended video and shows an end page. Replay from either end page restamps startNanos
 * and calls start, so one instance handles repeated sessions.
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
import com.cyrabex.hexiaoyu.ui.fragment.play.NewPkFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.PKEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.activity.ActivityPKEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.start.VideoStartFragment;

/**
 * PK中的一个流程
 * 显示流程分为这样几个步骤:
 * 1.显示VideoStartFragment
 * 2.VideoStartFragment播放完成,显示MatchingFragment
 * 3.匹配到机器人后,依次显示每一轮的NewPkFragment
 * 4.所有轮次完成后上报成绩,有扩展视频则先播放扩展视频
 * 5.显示PKEndFragment或ActivityPKEndFragment,表示PK结束了
 */
public class PkSessionFlow {

    /**
     * Static, so they are shared by every instance and readable from outside; start resets them to
     * 0, and the end pages receive their current values.
     */
    public static int userScore = 0;
    public static int robotScore = 0;
    private PlayActivity activity;
    private CourseTaskDetailPoBean taskDetail;
    private TaskDetaiBean taskInfo;

    /**
     * Index of the round now shown; round 0 is created by startListener, and later rounds by
     * nextRound after the increment.
     */
    private int roundIndex = 0;
    /**
     * Replaced by each round's iscore, so after the last round it holds that round's value, while
     * totalScore adds up every round's score.
     */
    private int roundScore = 0;
    private int totalScore = 0;
    public PkSessionFlow(PlayActivity p, TaskDetaiBean taskInfo, CourseTaskDetailPoBean s)
    {
        this.activity = p;
        this.taskDetail = s;
        this.taskInfo = taskInfo;
    }

    public void start()
    {
        roundScore = 0;
        totalScore = 0;
        userScore = 0;
        robotScore = 0;
        this.roundIndex = 0;

        if(taskDetail == null)
        {
            return;
        }
        VideoStartFragment f = VideoStartFragment.newInstance("小小测试场",taskDetail.getMediaUrl());
        showFragment(f);
        f.setFinishListener(startListener);
    }

    /**
     * 进入下一轮PK,全部轮次完成后显示结果
     */
    private void nextRound(final RobotBean robot, RobotAnswerListBean answerList)
    {
        /**
         * 显示下一个PK环节
         */
        roundIndex++;
        // With three entries, rounds 0, 1 and 2 are shown, and the increment to 3 fails this check
        // and leads to the result; with one entry, the result comes right after round 0.
        if(roundIndex < taskDetail.getCourseTaskDetailExtList().size())
        {
            NewPkFragment fragment = NewPkFragment.newInstance(taskDetail,roundIndex,robot,answerList);
            fragment.setFinishListener(new NewPkFragment.PkFinishListener() {
                @Override
                public void onPkFinished(int iscore, int score) {
                    roundScore = iscore;
                    totalScore += score;
                    // Each call returns once the fragment is shown, and the next call runs later
                    // from that fragment's callback, so the call stack does not grow.
                    nextRound(robot,answerList);
                }
            });
            showFragment(fragment);
        }
        else
        {
            /**
             * 显示PK结果
             */
            reportResult();

            if(TextUtils.isEmpty(taskDetail.getExtendMediaUrl()))
            {
                showEndPage(robot);
            }
            else
            {
                // 先播放扩展视频,结束后显示结果
                VideoStartFragment f = VideoStartFragment.newInstance("",taskDetail.getExtendMediaUrl());
                showFragment(f);
                f.setFinishListener(new VideoStartFragment.FinishListener() {
                    @Override
                    public void onFinished(String data) {
                        showEndPage(robot);
                    }
                });
            }
        }
    }

    /**
     * The activity end page is used only for type "L4_6", IsFinishTestActivity "N" and a finished
     * task count from 1 to 29; otherwise the plain end page is shown. Both are shown after the
     * extended video, if any.
     */
    private void showEndPage(final RobotBean robot)
    {
        if (TextUtils.equals(taskInfo.getTestActivityType(), "L4_6")
                && TextUtils.equals(taskInfo.getIsFinishTestActivity(), "N")
                && taskInfo.getFinishTaskCount() <= 29
                && taskInfo.getFinishTaskCount() > 0) {
            ActivityPKEndFragment endFragment = ActivityPKEndFragment.newInstance(
                    taskInfo, taskDetail, robot, userScore, robotScore);
            endFragment.setOnRePlayAgainListener(new ActivityPKEndFragment.OnReplayAgainListener() {
                @Override
                public void onReplayAgain() {
                    // Here startNanos is restamped before start resets the scores and shows the
                    // intro video.
                    activity.getPlayHelper().startNanos = System.nanoTime();
                    start();
                }
            });
            showFragment(endFragment);
        } else {
            PKEndFragment fragment = PKEndFragment.newInstance(taskInfo, taskDetail,robot,userScore,robotScore);
            fragment.setOnRePlayAgainListener(new PKEndFragment.ReplayAgainListener() {
                @Override
                public void onReplayAgain() {
                    activity.getPlayHelper().startNanos = System.nanoTime();
                    start();
                }
            });
            showFragment(fragment);
        }
    }

    private void reportResult()
    {
        // If the activity, its play helper or the task is missing, the report is skipped without
        // notice.
        if(activity == null || activity.getPlayHelper() == null || taskDetail == null) {return;}
        // Sends the last round's iscore, the summed score and the task id.
        activity.getPlayHelper().addStudyData(roundScore,totalScore,taskDetail.getId());
    }


    private VideoStartFragment.FinishListener startListener = new VideoStartFragment.FinishListener() {
        @Override
        public void onFinished(String data) {
            // Only the exact data "VideoStartFragment" advances to matching, as in the
            // single-round flow.
            if(TextUtils.equals("VideoStartFragment",data))
            {
                final MatchingFragment fragment2 = MatchingFragment.newInstance("小小测试场",taskDetail);
                showFragment(fragment2);
                fragment2.setFinishListener(new MatchingFragment.OnFinishListener() {
                    @Override
                    public void onRobotMatched(RobotBean robot, RobotAnswerListBean answerList) {
                        // Round 0 is built here and later rounds in nextRound; both attach the
                        // same score update, so every round adds to totalScore the same way.
                        final NewPkFragment fragment = NewPkFragment.newInstance(taskDetail,0,robot,answerList);
                        fragment.setFinishListener(new NewPkFragment.PkFinishListener() {
                            @Override
                            public void onPkFinished(int iscore, int score) {
                                roundScore = iscore;
                                totalScore += score;
                                nextRound(robot,answerList);
                            }
                        });
                        showFragment(fragment);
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
