/*
 * Walks a course task through its ordered steps, showing one play page per step inside the hosting
 * PlayActivity. show() opens the first list entry, and showPageByTask picks a fragment from the
 * entry's type string and registers this helper as its next listener. When a page reports it is
 * done (onNextClick, onPlayComplete or the listen-and-read helper's finish callback), gotoNextPage
 * looks up the entry whose sort is one higher and shows it. When there is none, it reports the
 * task finished to the server and then either closes the activity or asks it to load the next
 * course task.
 */
package com.cyrabex.hexiaoyu.helper.playpage;

import android.os.Handler;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.util.Log;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.event.RefreshCoursePageEvent;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.ParamConfigBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.FinishCourseParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.AnswerFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.EndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.FollowReadFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.JumpMiniProgramFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.LookAndMatchFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.MediaCharacterFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.MiddleFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.NextFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.PPTFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.PicSelectWordsFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.RecognizeWordFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.StartFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.VideoFollowReadFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.WordEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.WordsSelectPicFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.WriteFragment;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TaskPagePlayHelper implements NextFragment.OnNextListener {

    private static final String TAG = "TaskPagePlayHelper";

    private Handler mHandler = new Handler();

    private PlayActivity mPlayActivity;
    private TaskDetaiBean mTaskDetaiBean;
    private List<CourseTaskDetailPoBean> mCourseTaskDetailPoList;

    private int mTaskIndex;

    /**
     * Only the list reference is kept, so every later sort lookup and progress calculation uses
     * whatever this list holds at that time.
     */
    public TaskPagePlayHelper(PlayActivity playActivity, TaskDetaiBean taskDetailBean) {
        mPlayActivity = playActivity;
        mTaskDetaiBean = taskDetailBean;
        mCourseTaskDetailPoList = taskDetailBean.getCourseTaskDetailPoList();
    }

    /**
     * Returns quietly on a null or empty list. It starts from list position 0, not the lowest
     * sort, while later steps are found by sort number, so the list's first entry should be the
     * first step.
     */
    public void show() {
        if (mCourseTaskDetailPoList == null || mCourseTaskDetailPoList.size() == 0) {
            Log.d(TAG, "mCourseTaskDetailPoList无数据");
            return;
        }
        CourseTaskDetailPoBean taskPoBean = mCourseTaskDetailPoList.get(0);
        showPageByTask(taskPoBean);
    }

    /**
     * Branches on the type with TextUtils.equals, so a null or unrecognised type falls through to
     * the config-driven branch at the end.
     */
    private void showPageByTask(CourseTaskDetailPoBean courseTaskDetailPoBean) {
        String type = courseTaskDetailPoBean.getType();
        if (TextUtils.equals(type, TASK_opening)) {
            // Only the opening step with sort 1 gets the start page; an opening step anywhere
            // later becomes a middle page that shows the progress reached so far.
            if (courseTaskDetailPoBean.getSort() == 1) {
                StartFragment startFragment = StartFragment.newInstance(mTaskDetaiBean.getTaskName(), courseTaskDetailPoBean);
                changeShowingFragment(startFragment);
                startFragment.setOnNextListener(this);
            } else {
                int progress = getTaskProgress(courseTaskDetailPoBean);
                MiddleFragment middleFragment = MiddleFragment.newInstance(progress, courseTaskDetailPoBean);
                changeShowingFragment(middleFragment);
                middleFragment.setOnNextListener(this);
            }
        } else if (TextUtils.equals(type, TASK_listenAndRead)) {
            showListenReadFragments(courseTaskDetailPoBean);
        } else if (TextUtils.equals(type, TASK_followAndRead)) {
            showFollowReadFragment(courseTaskDetailPoBean);
        } else if (TextUtils.equals(type, TASK_choice)) {
            showAnswerFragment(courseTaskDetailPoBean);
        } else if (TextUtils.equals(type, TASK_videoAndRead)) {
            showVideoFollowReadFragment(courseTaskDetailPoBean);
        } else if (TextUtils.equals(type, TASK_ppt)) {
            showpptFragment(courseTaskDetailPoBean);
        } else if (TextUtils.equals(type, TASK_write)) {
            showWriteFragment(courseTaskDetailPoBean);
        } else if (TextUtils.equals(type, TASK_recognize)) {
            showRecognizeWordFragment(courseTaskDetailPoBean);
        } else if (TextUtils.equals(type, TASK_mediaCharacter)) {
            showMediaCharacterFragemnt(courseTaskDetailPoBean);
        } else if (TextUtils.equals(type, TASK_wordsAndPic)) {
            showWordsAndPicFragment(courseTaskDetailPoBean);
        } else if (TextUtils.equals(type, TASK_end)) {
            Long nextCourseTaskId = mTaskDetaiBean.getNextCourseTaskId();
            if (nextCourseTaskId == null) {
                nextCourseTaskId = 0L;
            }
            // 单词结束页
            if (TextUtils.equals(courseTaskDetailPoBean.getExtendText(), END_WORDS)) {
                // An end step whose extend text equals END_WORDS gets the word end page; any other
                // value, including null, gets the general end page. Both offer replay, which makes
                // the activity reload the data.
                WordEndFragment wordEndFragment = WordEndFragment.newInstance(mTaskDetaiBean, courseTaskDetailPoBean);
                changeShowingFragment(wordEndFragment);
                wordEndFragment.setOnNextListener(this);
                wordEndFragment.setOnRePlayAgainListener(new WordEndFragment.OnRePlayAgainListener() {
                    @Override
                    public void onRePlayAgain() {
                        mPlayActivity.reGetData();
                    }
                });
            } else {
                EndFragment endFragment = EndFragment.newInstance(mTaskDetaiBean, courseTaskDetailPoBean);
                changeShowingFragment(endFragment);
                endFragment.setOnNextListener(this);
                endFragment.setOnRePlayAgainListener(new EndFragment.OnRePlayAgainListener() {
                    @Override
                    public void onRePlayAgain() {
                        mPlayActivity.reGetData();
                    }
                });
            }
        } else if (TextUtils.equals(type, TASK_match)) {
            // Match steps are handed to PKPageHelper. This helper registers no callback on it, so
            // any advance from those pages goes through that helper.
            PKPageHelper pkPageHelper = new PKPageHelper(mPlayActivity, mTaskDetaiBean, courseTaskDetailPoBean);
            pkPageHelper.showPKFragments();
        } else if (TextUtils.equals(type, TASK_linkGame)) {
            int progress = getTaskProgress(courseTaskDetailPoBean);
            LookAndMatchFragment lookAndMatchFragment = LookAndMatchFragment.newInstance(courseTaskDetailPoBean, progress);
            changeShowingFragment(lookAndMatchFragment);
            lookAndMatchFragment.setOnNextListener(this);
        } else {
            // An unknown type is resolved by the server-side strategy: "jump" shows the end page,
            // and every other value, "wap" included, opens the mini-program page.
            ParamConfigBean paramConfigBean = ConfigDataManager.getInstance().getParamConfigBean();
            String strategy = paramConfigBean.getAPP_TASK_STRATEGY();
            if (TextUtils.equals(strategy, "jump")) {
                EndFragment endFragment = EndFragment.newInstance(mTaskDetaiBean, courseTaskDetailPoBean);
                changeShowingFragment(endFragment);
                endFragment.setOnNextListener(this);
                endFragment.setOnRePlayAgainListener(new EndFragment.OnRePlayAgainListener() {
                    @Override
                    public void onRePlayAgain() {
                        mPlayActivity.reGetData();
                    }
                });
            } else if (TextUtils.equals(strategy, "wap")) {
                int index = 0;
                // The page index is sort minus one, with sort 0 clamped to 0. For example sort 3
                // gives index 2.
                if (courseTaskDetailPoBean.getSort() != 0) {
                    index = courseTaskDetailPoBean.getSort() - 1;
                }
                JumpMiniProgramFragment jumpMiniProgramFragment = JumpMiniProgramFragment.newInstance(mTaskDetaiBean, index);
                changeShowingFragment(jumpMiniProgramFragment);
            } else {
                int index = 0;
                if (courseTaskDetailPoBean.getSort() != 0) {
                    index = courseTaskDetailPoBean.getSort() - 1;
                }
                JumpMiniProgramFragment jumpMiniProgramFragment = JumpMiniProgramFragment.newInstance(mTaskDetaiBean, index);
                changeShowingFragment(jumpMiniProgramFragment);
            }
        }
    }

    /**
     * Listen-and-read runs through its own helper. Completion comes back through onFinish, which
     * advances from the entry passed to it rather than from the entry shown here.
     */
    public void showListenReadFragments(CourseTaskDetailPoBean courseTaskDetailPoBean) {
        int progress = getTaskProgress(courseTaskDetailPoBean);
        ListenReadPageHelper listenReadPageHelper = new ListenReadPageHelper(mPlayActivity);
        listenReadPageHelper.showListenReadFragments(courseTaskDetailPoBean, progress);
        listenReadPageHelper.setOnFinishListener(new ListenReadPageHelper.OnFinishListener() {
            @Override
            public void onFinish(CourseTaskDetailPoBean courseTaskDetailPoBean) {
                gotoNextPage(courseTaskDetailPoBean.getType(), courseTaskDetailPoBean.getId(), courseTaskDetailPoBean.getSort());
            }
        });
    }

    private void showFollowReadFragment(CourseTaskDetailPoBean courseTaskDetailPoBean) {
        int progress = getTaskProgress(courseTaskDetailPoBean);
        FollowReadFragment followReadFragment = FollowReadFragment.newInstance(courseTaskDetailPoBean, mTaskDetaiBean.getCampId(), mTaskDetaiBean.getCourseId(), progress);
        // Follow-read is the only page shown with the margin variant, and it also receives the
        // camp and course ids.
        changeShowingFragmentWithMargin(followReadFragment);
        followReadFragment.setOnNextListener(this);
    }

    private void showAnswerFragment(CourseTaskDetailPoBean courseTaskDetailPoBean) {
        int progress = getTaskProgress(courseTaskDetailPoBean);
        AnswerFragment answerFragment = AnswerFragment.newInstance(progress, courseTaskDetailPoBean);
        changeShowingFragment(answerFragment);
        answerFragment.setOnNextListener(this);
    }

    private void showVideoFollowReadFragment(CourseTaskDetailPoBean courseTaskDetailPoBean) {
        int progress = getTaskProgress(courseTaskDetailPoBean);
        VideoFollowReadFragment videoFollowReadFragment = VideoFollowReadFragment.newInstance(courseTaskDetailPoBean, mTaskDetaiBean.getCampId(), mTaskDetaiBean.getCourseId(), progress);
        changeShowingFragment(videoFollowReadFragment);
        videoFollowReadFragment.setOnNextListener(this);
    }

    private void showpptFragment(CourseTaskDetailPoBean courseTaskDetailPoBean) {
        int progress = getTaskProgress(courseTaskDetailPoBean);
        PPTFragment pptFragment = PPTFragment.newInstance(courseTaskDetailPoBean, progress);
        changeShowingFragment(pptFragment);
        pptFragment.setOnNextListener(this);
    }

    private void showWriteFragment(CourseTaskDetailPoBean courseTaskDetailPoBean) {
        int progress = getTaskProgress(courseTaskDetailPoBean);
        WriteFragment writeFragment = WriteFragment.newInstance(courseTaskDetailPoBean, progress);
        changeShowingFragment(writeFragment);
        writeFragment.setOnNextListener(this);
    }

    private void showRecognizeWordFragment(CourseTaskDetailPoBean courseTaskDetailPoBean) {
        int progress = getTaskProgress(courseTaskDetailPoBean);
        RecognizeWordFragment recognizeWordFragment = RecognizeWordFragment.newInstance(courseTaskDetailPoBean, progress);
        changeShowingFragment(recognizeWordFragment);
        recognizeWordFragment.setOnNextListener(this);
    }

    private void showMediaCharacterFragemnt(CourseTaskDetailPoBean courseTaskDetailPoBean) {
        int progress = getTaskProgress(courseTaskDetailPoBean);
        MediaCharacterFragment mediaCharacterFragment = MediaCharacterFragment.newInstance(courseTaskDetailPoBean, progress);
        changeShowingFragment(mediaCharacterFragment);
        mediaCharacterFragment.setOnNextListener(this);
    }

    private void showWordsAndPicFragment(CourseTaskDetailPoBean courseTaskDetailPoBean) {
        int progress = getTaskProgress(courseTaskDetailPoBean);
        // Only the extend value "text" selects the words-to-picture page; anything else, including
        // null, selects picture-to-words.
        if (TextUtils.equals(courseTaskDetailPoBean.getExtend(), "text")) {
            WordsSelectPicFragment wordsSelectPicFragment = WordsSelectPicFragment.newInstance(courseTaskDetailPoBean, progress);
            changeShowingFragment(wordsSelectPicFragment);
            wordsSelectPicFragment.setOnNextListener(this);
        } else {
            PicSelectWordsFragment picSelectWordsFragment = PicSelectWordsFragment.newInstance(courseTaskDetailPoBean, progress);
            changeShowingFragment(picSelectWordsFragment);
            picSelectWordsFragment.setOnNextListener(this);
        }
    }

    /**
     * The id is not used. This returns the first entry in list order whose sort equals sort + 1,
     * or null. For example, a finished sort 3 looks for sort 4. A gap in the numbering (3 followed
     * by 5) also yields null, so the task is treated as finished.
     */
    private CourseTaskDetailPoBean getNextTaskPoBean(long id, int sort) {
        sort++;
        CourseTaskDetailPoBean courseTaskDetailPoBean = null;
        for (CourseTaskDetailPoBean courseTaskDetailPo : mCourseTaskDetailPoList) {
            if (courseTaskDetailPo.getSort() == sort) {
                courseTaskDetailPoBean = courseTaskDetailPo;
                break;
            }
        }
        return courseTaskDetailPoBean;
    }

    private void changeShowingFragment(Fragment fragment) {
        mPlayActivity.changeShowingFragment(fragment);
    }

    private void changeShowingFragmentWithMargin(Fragment fragment) {
        mPlayActivity.changeShowingFragmentWithMargin(fragment);
    }

    /**
     * Both callbacks advance in the same way; the type is only logged.
     */
    @Override
    public void onNextClick(String type, long id, int sort) {
        Log.d(TAG, "onNextClick: " + type);
        gotoNextPage(type, id, sort);
    }

    @Override
    public void onPlayComplete(String type, long id, int sort) {
        Log.d(TAG, "onPlayComplete: " + type);
        gotoNextPage(type, id, sort);
    }

    /**
     * When there is no next step, the finish request is sent asynchronously and the code does not
     * wait for it. The activity is then closed if there is no next course task, or asked to fetch
     * that task with the same camp and course.
     */
    private void gotoNextPage(String type, long id, int sort) {
        CourseTaskDetailPoBean nextTaskPoBean = getNextTaskPoBean(id, sort);
        if (nextTaskPoBean == null) {
            finishCourseTask();
            Long nextCourseTaskId = mTaskDetaiBean.getNextCourseTaskId();
            if (nextCourseTaskId == null) {
                mPlayActivity.finish();
            } else {
                mPlayActivity.getData(mTaskDetaiBean.getCampId(), mTaskDetaiBean.getCourseId(), mTaskDetaiBean.getNextCourseTaskId());
            }
        } else {
            showPageByTask(nextTaskPoBean);
        }
    }

    /**
     * Integer percentage of sort over the number of steps, capped at 100. For example, sort 3 of 8
     * steps gives 300 / 8 = 37, and a sort larger than the step count gives 100.
     */
    private int getTaskProgress(CourseTaskDetailPoBean courseTaskDetailPoBean) {
        int progress = courseTaskDetailPoBean.getSort() * 100 / mCourseTaskDetailPoList.size();
        if (progress > 100) {
            progress = 100;
        }
        return progress;
    }

    /**
     * Each constant is matched against the step's type string in showPageByTask.
     */
    private static final String TASK_opening = "opening";
    private static final String TASK_listenAndRead = "listenAndRead";
    private static final String TASK_followAndRead = "followAndRead";
    private static final String TASK_choice = "choice";
    private static final String TASK_videoAndRead = "videoAndRead";
    private static final String TASK_ppt = "ppt";
    private static final String TASK_end = "end";
    private static final String TASK_write = "write";
    private static final String TASK_recognize = "recognize";
    private static final String TASK_mediaCharacter = "mediaCharacter";
    private static final String TASK_match = "match";
    private static final String TASK_linkGame = "linkGame";
    private static final String TASK_wordsAndPic = "wordsAndPic";

    /**
     * Compared with an end step's extend text to choose the word end page.
     */
    private static final String END_WORDS = "words";

    /**
     * Sends the camp, course and task ids with the earned star count. A successful response posts
     * RefreshCoursePageEvent on the default EventBus for subscribers to reload; a failure is
     * passed to the base handler and logged.
     */
    private void finishCourseTask() {
        FinishCourseParams taskDetailParams = new FinishCourseParams(mTaskDetaiBean.getCampId(), mTaskDetaiBean.getCourseId(), mTaskDetaiBean.getCourseTaskId(), mTaskDetaiBean.getStar());
        HttpRequestClient.sendPostRequest("v1/childCamp/finishCourseTask", taskDetailParams, Object.class, new HttpRequestClient.ResultHandler<Object>(MyApplication.getInstance().context) {

            @Override
            public void onSuccess(Object taskDetailBean) {
                Log.d(TAG, "onSuccess:  完成课程任务");
                EventBus.getDefault().post(new RefreshCoursePageEvent());
            }

            @Override
            public void onFailure(Throwable t) {
                super.onFailure(t);
                Log.d(TAG, "onFailure: ");
            }
        });
    }

}
