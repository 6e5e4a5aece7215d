/*
 * Runs one course task's pages inside PlayActivity, one after another, in list order. It maps each
 * entry's type string to a page fragment or a page helper and registers a listener so the page's
 * "next" call comes back here. goToNextTask then moves currentIndex forward. When the list runs
 * out, it reports the course task as finished to the server and then either closes the activity or
 * asks it to load the next course task. Separately, pages add per-question results to
 * studyDataList, keyed by task detail id; postUserStudyData sends them with the seconds elapsed
 * since start() and then clears them.
 */
package com.cyrabex.hexiaoyu.helper.popup;

import android.text.TextUtils;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.event.RefreshCoursePageEvent;
import com.cyrabex.hexiaoyu.helper.ClickGuard;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.my.UserStudyResultBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.DrawConfigToBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.FinishCourseParams;
import com.cyrabex.hexiaoyu.model.protocol.param.play.StudyDataParams;
import com.cyrabex.hexiaoyu.model.protocol.param.play.UserTaskStudyParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.AnswerFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.CharacterTestFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.FollowReadFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.LookAndMatchFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.MediaCharacterFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.MindMapDivergentFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.MindMapFlowFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.NotSupportTaskTypeFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.PPTFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.PicSelectWordsFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.RecognizeWordFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.RecordFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.SentenceFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.SentencePoetryFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.SmallTheaterFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.SmallTheaterStartFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.VideoFollowReadFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.WordsSelectPicFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.WriteBoardFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.WriteFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.CollectionEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.DefaultEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.FollowReadEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.WordEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.activity.ActivityDefaultEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.activity.ActivityFollowReadEndFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.start.StartDefinedFragment;
import com.cyrabex.hexiaoyu.ui.fragment.play.start.StartFragment;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Most pages are given this object as their OnNextListener, so their next and previous callbacks
 * both land in goToNextTask. The listen-read helper and the small-theater start page use their own
 * listener types instead.
 */
public class TaskPagePlayHelper implements NextFragment.OnNextListener {

    /**
     * Host activity. Showing pages, reloading, closing and switching to the next course task all
     * go through it.
     */
    private PlayActivity activity;

    /**
     * The whole course task as loaded. It supplies the camp, course and course task ids, the name
     * and the star, plus the values that decide which end page is shown.
     */
    private TaskDetaiBean taskDetail;

    /**
     * Ordered entries of this course task, read once from taskDetail in the constructor. It may be
     * null or empty, in which case start() shows nothing.
     */
    private List<CourseTaskDetailPoBean> taskDetailList;

    /**
     * Position in taskDetailList of the entry being shown. start() sets it to 0 and only nextTask
     * moves it, always forward by one.
     */
    private int currentIndex;

    /**
     * Drawing config chosen on the first small-theater start page of this run. Once set, later
     * drama entries skip the start page and reuse it.
     */
    private DrawConfigToBean drawConfig;

    /**
     * Results gathered for this run, at most one per task detail id. postUserStudyData sends and
     * then clears them.
     */
    private List<StudyDataParams> studyDataList = new ArrayList<>();

    /**
     * Drops a finishCourseTask call that follows another too quickly, so two close calls send one
     * request.
     */
    private ClickGuard clickGuard = new ClickGuard();

    /**
     * Becomes true only when the server accepts the finish request, and goes back to false on a
     * failed one. While it is false, replay and end-of-list both try the request again.
     */
    private boolean courseFinished;

    /**
     * System.nanoTime() value taken in start(). postUserStudyData measures the elapsed study time
     * from it.
     */
    public long startNanos;

    /**
     * Id of the entry last passed to showPageByTask, read through getCurrentTaskId.
     */
    private long currentTaskId;

    /**
     * taskDetail must not be null, because its entry list is read here. The list reference is kept
     * as returned, not copied here.
     */
    public TaskPagePlayHelper(PlayActivity activity, TaskDetaiBean taskDetail) {
        this.activity = activity;
        this.taskDetail = taskDetail;
        this.taskDetailList = taskDetail.getCourseTaskDetailPoList();
    }

    public void start() {
        // With a null or empty list, no page is shown and the timer is not started.
        if (taskDetailList == null || taskDetailList.size() == 0) {
            Log.d("TaskPagePlayHelper", "mCourseTaskDetailPoList无数据");
            return;
        }
        currentIndex = 0;
        // Timing starts before the first page appears, so the reported study time covers the whole
        // run.
        startNanos = System.nanoTime();
        showPageByTask(taskDetailList.get(currentIndex));
    }

    /**
     * Picks a page for one entry by its type. Each branch builds the page for that single entry
     * and wires a callback that leads back to goToNextTask. Any type not listed, including null,
     * goes to showFallbackPage. "match" and "multiMatch" are handed to separate flow objects,
     * started with the activity, taskDetail and the entry.
     */
    private void showPageByTask(CourseTaskDetailPoBean bean) {
        String type = bean.getType();
        // Set before any page is built, so it names this entry even when the fallback page is
        // shown.
        currentTaskId = bean.getId();
        Log.i("TaskPagePlayHelper", "showPageByTask: " + type);
        // TextUtils.equals is null-safe, so a null type matches no branch and reaches the final
        // else.
        if (TextUtils.equals(type, "opening")) {
            StartFragment startFragment = StartFragment.newInstance(taskDetail.getTaskName(), bean);
            addFragment(startFragment);
            startFragment.setOnNextListener(this);
        } else if (TextUtils.equals(type, "listenAndRead")) {
            showListenReadPage(bean);
        } else if (TextUtils.equals(type, "followAndRead")) {
            showFollowReadPage(bean);
        } else if (TextUtils.equals(type, "choice")) {
            showAnswerPage(bean);
        } else if (TextUtils.equals(type, "videoAndRead")) {
            showVideoFollowReadPage(bean);
        } else if (TextUtils.equals(type, "ppt")) {
            showPptPage(bean);
        } else if (TextUtils.equals(type, "write") || TextUtils.equals(type, "writeBreak")) {
            showWritePage(bean);
        } else if (TextUtils.equals(type, "recognize")) {
            showRecognizePage(bean);
        } else if (TextUtils.equals(type, "mediaCharacter")) {
            showMediaCharacterPage(bean);
        } else if (TextUtils.equals(type, "wordsAndPic")) {
            showWordsPicPage(bean);
        } else if (TextUtils.equals(type, "characterTest")) {
            showCharacterTestPage(bean);
        } else if (TextUtils.equals(type, "sentenceTest")) {
            showSentenceTestPage(bean);
        } else if (TextUtils.equals(type, "end")) {
            showEndPage(bean);
        } else if (TextUtils.equals(type, "match")) {
            (new PkRoundFlow(this.activity, this.taskDetail, bean)).start();
        } else if (TextUtils.equals(type, "multiMatch")) {
            (new PkSessionFlow(this.activity, this.taskDetail, bean)).start();
        } else if (TextUtils.equals(type, "linkGame")) {
            LookAndMatchFragment lookAndMatchFragment = LookAndMatchFragment.newInstance(bean, calcProgress(bean));
            addFragment(lookAndMatchFragment);
            lookAndMatchFragment.setOnNextListener(this);
        }  else if (TextUtils.equals(type, "openingDefined")) {
            StartDefinedFragment startDefinedFragment = StartDefinedFragment.newInstance(taskDetail.getTaskName(), bean);
            addFragment(startDefinedFragment);
            startDefinedFragment.setOnNextListener(this);
        } else if (TextUtils.equals(type, "mindMap")) {
            // The progress is worked out here and passed in, because showMindMapPage can also fall
            // back to showFallbackPage.
            showMindMapPage(bean, calcProgress(bean));

        } else if (TextUtils.equals(type, "freeWrite")) {
            showWriteBoardPage(bean);
        } else if (TextUtils.equals(type, "drama")) {
            showSmallTheaterPage(bean);
        } else if (TextUtils.equals(type, "record")) {
            showRecordPage(bean);
        } else {
            showFallbackPage(bean);
        }
    }

    /**
     * 配音任务
     */
    private void showRecordPage(CourseTaskDetailPoBean bean) {
        // Besides the entry and its progress, the record page receives the camp and course ids
        // from taskDetail.
        int progress = calcProgress(bean);
        RecordFragment recordFragment = RecordFragment.newInstance(bean, taskDetail.getCampId(), taskDetail.getCourseId(), progress);
        addFragment(recordFragment);
        recordFragment.setOnNextListener(this);
    }

    /**
     * 小剧场
     */
    private void showSmallTheaterPage(CourseTaskDetailPoBean bean) {
        // Worked out once; the anonymous listener below captures it, so the theater page opened
        // later shows the same progress.
        int progress = calcProgress(bean);
        // On the first drama entry, the start page is shown first. Its listener receives the
        // chosen config, stores it and then opens the theater page. Later drama entries in the
        // same run take the else branch directly.
        if (drawConfig == null) {
            SmallTheaterStartFragment smallTheaterStartFragment = SmallTheaterStartFragment.newInstance(progress);
            addFragment(smallTheaterStartFragment);
            smallTheaterStartFragment.setOnNextListener(new SmallTheaterStartFragment.OnNextListener() {
                @Override
                public void onNext(DrawConfigToBean drawConfig) {
                    // Storing the config here is what sends later drama entries straight to the
                    // theater page.
                    TaskPagePlayHelper.this.drawConfig = drawConfig;
                    SmallTheaterFragment smallTheaterFragment = SmallTheaterFragment.newInstance(bean, drawConfig, taskDetail.getCampId(), taskDetail.getCourseId(), progress);
                    addFragment(smallTheaterFragment);
                    // Inside the anonymous listener, plain this would be the listener itself, so
                    // the outer helper is named explicitly.
                    smallTheaterFragment.setOnNextListener(TaskPagePlayHelper.this);
                }
            });
        } else {
            SmallTheaterFragment smallTheaterFragment = SmallTheaterFragment.newInstance(bean, drawConfig, taskDetail.getCampId(), taskDetail.getCourseId(), progress);
            addFragment(smallTheaterFragment);
            smallTheaterFragment.setOnNextListener(this);
        }
    }

    /**
     * 展示思维导图
     */
    private void showMindMapPage(CourseTaskDetailPoBean bean, int progress) {
        // Only the "divergent" and "flow" extend types show a mind-map page. Any other value goes
        // to showFallbackPage.
        if (TextUtils.equals(bean.getExtendType(), "divergent")) {
            MindMapDivergentFragment fragment = MindMapDivergentFragment.newInstance(bean, progress);
            fragment.setOnNextListener(this);
            addFragment(fragment);
        } else if (TextUtils.equals(bean.getExtendType(), "flow")) {
            MindMapFlowFragment fragment = MindMapFlowFragment.newInstance(bean, progress);
            fragment.setOnNextListener(this);
            addFragment(fragment);
        } else {
            showFallbackPage(bean);
        }
    }

    /**
     * 未知任务做兼容处理
     */
    private void showFallbackPage(CourseTaskDetailPoBean bean) {
        // The strategy comes from the app's parameter config. "jump" shows the default end page,
        // whose replay reloads the course. Every other value, including "wap" and null, shows the
        // not-supported page.
        String strategy = ConfigDataManager.getInstance().getParamConfig().getAPP_TASK_STRATEGY();
        if (TextUtils.equals(strategy, "jump")) {

            DefaultEndFragment defaultEndFragment = DefaultEndFragment.newInstance(this.taskDetail, bean);
            addFragment(defaultEndFragment);
            defaultEndFragment.setOnNextListener(this);
            defaultEndFragment.setOnRePlayAgainListener(new DefaultEndFragment.RePlayAgainListener() {
                @Override
                public void onReplay() {
                    replayCourse();
                }
            });
        } else if (TextUtils.equals(strategy, "wap")) {

            // Turns the 1-based sort into a 0-based index, keeping 0 as 0 instead of -1. For
            // example, sort 3 gives index 2.
            int index = bean.getSort() != 0 ? bean.getSort() - 1 : 0;
            NotSupportTaskTypeFragment fragment = NotSupportTaskTypeFragment.newInstance(this.taskDetail, bean, index);
            addFragment(fragment);
            fragment.setOnNextListener(this);
        } else {
            int index = bean.getSort() != 0 ? bean.getSort() - 1 : 0;
            NotSupportTaskTypeFragment fragment = NotSupportTaskTypeFragment.newInstance(this.taskDetail, bean, index);
            addFragment(fragment);
            fragment.setOnNextListener(this);
        }
    }

    /**
     * 根据扩展字段展示结束页面
     */
    private void showEndPage(CourseTaskDetailPoBean bean) {

        Long nextCourseTaskId = taskDetail.getNextCourseTaskId() == null ? 0l : taskDetail.getNextCourseTaskId();
        // extendText picks the end-page family: "words" gives the word end page,
        // "speechRecognition" the follow-read end page, "workType" the collection end page, and
        // anything else the default one. In every family, the activity variant is used instead
        // when the activity conditions below hold.
        if (TextUtils.equals(bean.getExtendText(), "words")) {
            // The activity variant needs test activity type "L4_6", not yet finished ("N"), and a
            // finished-task count from 1 to 29 inclusive. For example, a count of 29 shows the
            // activity page, while 30 or 0 shows the regular one.
            if (TextUtils.equals(taskDetail.getTestActivityType(), "L4_6")
                    && TextUtils.equals(taskDetail.getIsFinishTestActivity(), "N") && taskDetail.getFinishTaskCount() <= 29 && taskDetail.getFinishTaskCount() > 0) {
                ActivityDefaultEndFragment endFragment = ActivityDefaultEndFragment.newInstance(this.taskDetail, bean);
                addFragment(endFragment);
                endFragment.setOnNextListener(this);
                endFragment.setOnRePlayAgainListener(new ActivityDefaultEndFragment.ReplayListener() {
                    @Override
                    public void onReplay() {
                        // Replay reports the finish if it has not succeeded yet, then reloads the
                        // course.
                        replayCourse();
                    }
                });
            } else {
                WordEndFragment endProgressFragment = WordEndFragment.newInstance(this.taskDetail, bean);
                addFragment(endProgressFragment);
                endProgressFragment.setOnNextListener(this);
                endProgressFragment.setOnRePlayAgainListener(new WordEndFragment.ReplayAgainListener() {
                    @Override
                    public void onReplayAgain() {
                        replayCourse();
                    }
                });
            }

        } else if (TextUtils.equals(bean.getExtendText(), "speechRecognition")) {
            // Same activity conditions as the "words" branch.
            if (TextUtils.equals(taskDetail.getTestActivityType(), "L4_6")
                    && TextUtils.equals(taskDetail.getIsFinishTestActivity(), "N") && taskDetail.getFinishTaskCount() <= 29 && taskDetail.getFinishTaskCount() > 0) {
                ActivityFollowReadEndFragment followReadEndFragment = ActivityFollowReadEndFragment.newInstance(this.taskDetail, bean);
                addFragment(followReadEndFragment);
                followReadEndFragment.setOnNextListener(this);
                followReadEndFragment.setOnRePlayAgainListener(new ActivityFollowReadEndFragment.ReplayListener() {
                    @Override
                    public void onReplay() {
                        // Only the two follow-read end pages rebuild the activity's content view
                        // before replaying.
                        activity.initContentView();
                        replayCourse();
                    }
                });
            } else {
                FollowReadEndFragment endFragment = FollowReadEndFragment.newInstance(this.taskDetail, bean );
                addFragment(endFragment);
                endFragment.setOnNextListener(this);
                endFragment.setOnRePlayAgainListener(new FollowReadEndFragment.RePlayAgainListener() {
                    @Override
                    public void onReplay() {
                        activity.initContentView();
                        replayCourse();
                    }
                });
            }

        } else if (TextUtils.equals(bean.getExtendText(), "workType")) {
            // Same activity conditions again, here choosing between the activity page and the
            // collection end page.
            if (TextUtils.equals(taskDetail.getTestActivityType(), "L4_6")
                    && TextUtils.equals(taskDetail.getIsFinishTestActivity(), "N") && taskDetail.getFinishTaskCount() <= 29 && taskDetail.getFinishTaskCount() > 0) {
                ActivityDefaultEndFragment endFragment = ActivityDefaultEndFragment.newInstance(this.taskDetail, bean);
                addFragment(endFragment);
                endFragment.setOnNextListener(this);
                endFragment.setOnRePlayAgainListener(new ActivityDefaultEndFragment.ReplayListener() {
                    @Override
                    public void onReplay() {
                        replayCourse();
                    }
                });
            } else {
                CollectionEndFragment endFragment = CollectionEndFragment.newInstance(this.taskDetail, bean);
                addFragment(endFragment);
                endFragment.setOnNextListener(this);
                endFragment.setOnRePlayAgainListener(new CollectionEndFragment.ReplayListener() {
                    @Override
                    public void onReplay() {
                        replayCourse();
                    }
                });
            }

        } else {
            // Default family: same activity conditions, otherwise DefaultEndFragment.
            if (TextUtils.equals(taskDetail.getTestActivityType(), "L4_6")
                    && TextUtils.equals(taskDetail.getIsFinishTestActivity(), "N") && taskDetail.getFinishTaskCount() <= 29 && taskDetail.getFinishTaskCount() > 0) {
                ActivityDefaultEndFragment endFragment = ActivityDefaultEndFragment.newInstance(this.taskDetail, bean);
                addFragment(endFragment);
                endFragment.setOnNextListener(this);
                endFragment.setOnRePlayAgainListener(new ActivityDefaultEndFragment.ReplayListener() {
                    @Override
                    public void onReplay() {
                        replayCourse();
                    }
                });
            } else {
                DefaultEndFragment endFragment = DefaultEndFragment.newInstance(this.taskDetail, bean);
                addFragment(endFragment);
                endFragment.setOnNextListener(this);
                endFragment.setOnRePlayAgainListener(new DefaultEndFragment.RePlayAgainListener() {
                    @Override
                    public void onReplay() {
                        replayCourse();
                    }
                });
            }
        }
    }

    /**
     * 展示听读页面
     */
    public void showListenReadPage(CourseTaskDetailPoBean bean) {
        int progress = calcProgress(bean);
        // Listen-read uses a page helper rather than a fragment. The helper is shown first and
        // then given its finish listener.
        ListenReadPageHelper pageHelper = new ListenReadPageHelper(activity);
        pageHelper.showPage(bean, progress);
        pageHelper.setOnFinishListener(new ListenReadPageHelper.FinishListener() {

            @Override
            public void onFinish(CourseTaskDetailPoBean bean) {
                // Goes straight to goToNextTask instead of through onNextPage; the page name
                // passed here is not used to choose the next entry.
                goToNextTask("ListenReadFragment", bean.getId(), bean.getSort());
            }
        });
    }


    // 展示跟读页面
    private void showFollowReadPage(CourseTaskDetailPoBean bean) {
        int progress = calcProgress(bean);
        FollowReadFragment followReadFragment = FollowReadFragment.newInstance(bean, taskDetail.getCampId(), taskDetail.getCourseId(), progress);
        // Follow-read is the only page shown through replaceFragment, that is, the activity's
        // with-margin display; the other pages use addFragment.
        replaceFragment(followReadFragment);
        followReadFragment.setOnNextListener(this);
    }

    // 展示问答页面
    private void showAnswerPage(CourseTaskDetailPoBean bean) {
        AnswerFragment answerFragment = AnswerFragment.newInstance(calcProgress(bean), bean);
        addFragment(answerFragment);
        answerFragment.setOnNextListener(this);
    }


    // 展示视听句跟读页面
    private void showVideoFollowReadPage(CourseTaskDetailPoBean bean) {
        int progress = calcProgress(bean);
        VideoFollowReadFragment followReadFragment = VideoFollowReadFragment.newInstance(bean, taskDetail.getCampId(), taskDetail.getCourseId(), progress);
        addFragment(followReadFragment);
        followReadFragment.setOnNextListener(this);
    }

    // 展示PPT页面
    private void showPptPage(CourseTaskDetailPoBean bean) {
        PPTFragment pptFragment = PPTFragment.newInstance(bean, calcProgress(bean));
        addFragment(pptFragment);
        pptFragment.setOnNextListener(this);
    }

    // 展示书写页面
    private void showWritePage(final CourseTaskDetailPoBean bean) {
        WriteFragment writeFragment = WriteFragment.newInstance(bean, calcProgress(bean));
        addFragment(writeFragment);
        writeFragment.setOnNextListener(this);
    }

    // 展示自由书写页面
    private void showWriteBoardPage(final CourseTaskDetailPoBean bean) {
        WriteBoardFragment writeBoardFragment = WriteBoardFragment.newInstance(bean, calcProgress(bean), taskDetail.getCampId(), taskDetail.getCourseId());
        addFragment(writeBoardFragment);
        writeBoardFragment.setOnNextListener(this);
    }

    // 展示单词识别页面
    private void showRecognizePage(final CourseTaskDetailPoBean bean) {
        RecognizeWordFragment recognizeWordFragment = RecognizeWordFragment.newInstance(bean, calcProgress(bean));
        addFragment(recognizeWordFragment);
        recognizeWordFragment.setOnNextListener(this);
    }

    // 展示媒体字符页面
    private void showMediaCharacterPage(CourseTaskDetailPoBean bean) {
        MediaCharacterFragment mediaCharacterFragment = MediaCharacterFragment.newInstance(bean, calcProgress(bean));
        addFragment(mediaCharacterFragment);
        mediaCharacterFragment.setOnNextListener(this);
    }

    // 展示图名匹配页面
    private void showWordsPicPage(CourseTaskDetailPoBean bean) {
        int progress = calcProgress(bean);
        // An extend value of "text" gives the words-to-picture page. Any other value, including
        // null, gives the picture-to-words page.
        if (TextUtils.equals(bean.getExtend(), "text")) {
            WordsSelectPicFragment wordsSelectPicFragment = WordsSelectPicFragment.newInstance(bean, progress);
            addFragment(wordsSelectPicFragment);
            wordsSelectPicFragment.setOnNextListener(this);
        } else {
            PicSelectWordsFragment picSelectWordsFragment = PicSelectWordsFragment.newInstance(bean, progress);
            addFragment(picSelectWordsFragment);
            picSelectWordsFragment.setOnNextListener(this);
        }
    }

    // 选择汉字页面
    private void showCharacterTestPage(CourseTaskDetailPoBean bean) {
        CharacterTestFragment characterTestFragment = CharacterTestFragment.newInstance(bean, calcProgress(bean));
        addFragment(characterTestFragment);
        characterTestFragment.setOnNextListener(this);
    }

    // 展示连词成句页面
    private void showSentenceTestPage(CourseTaskDetailPoBean bean) {
        int progress = calcProgress(bean);
        String extendText = bean.getExtendText();
        // Only "sentence" and "poetry" have pages; other values, including null, go to the
        // fallback page.
        if (TextUtils.equals("sentence", extendText)) {
            SentenceFragment sentenceFragment = SentenceFragment.newInstance(bean, progress);
            addFragment(sentenceFragment);
            sentenceFragment.setOnNextListener(this);
        } else if (TextUtils.equals("poetry", extendText)) {
            SentencePoetryFragment sentencePoetryFragment = SentencePoetryFragment.newInstance(bean, progress);
            addFragment(sentencePoetryFragment);
            sentencePoetryFragment.setOnNextListener(this);
        } else {
            showFallbackPage(bean);
        }
    }


    /**
     * Returns the entry after currentIndex and moves the index onto it. At the last entry it
     * returns null and leaves the index unchanged. The position comes from currentIndex alone. For
     * example, with 5 entries, index 3 returns entry 4, and index 4 returns null.
     */
    private CourseTaskDetailPoBean nextTask(long taskId, int index) {
        if (currentIndex < taskDetailList.size() - 1) {
            // The pre-increment makes currentIndex match the entry about to be shown, which
            // skipToNextTask and later calls rely on.
            return taskDetailList.get(++currentIndex);
        }
        return null;
    }


    private void addFragment(Fragment fragment) {
        activity.showFragment(fragment);
    }

    private void replaceFragment(Fragment fragment) {
        activity.showFragmentWithMargin(fragment);
    }

    @Override
    public void onNextPage(String page, long taskId, int index) {
        Log.d("TaskPagePlayHelper", "onNextClick: " + page);
        goToNextTask(page, taskId, index);
    }

    @Override
    public void onPrevPage(String page, long taskId, int index) {
        Log.d("TaskPagePlayHelper", "onPlayComplete: " + page);
        goToNextTask(page, taskId, index);
    }

    /**
     * 重新学习这节课
     */
    private void replayCourse() {
        // The finish report goes first if it has not succeeded yet. The reload is then requested
        // at once, without waiting for the server's reply.
        if (!courseFinished) {
            finishCourseTask();
        }
        activity.reload();
    }

    /**
     * Lets the caller move past the current entry as if its page had reported "next". start() must
     * have run on a non-empty list, or get(currentIndex) fails.
     */
    public void skipToNextTask() {
        CourseTaskDetailPoBean current = taskDetailList.get(currentIndex);
        goToNextTask("", current.getId(), current.getSort());
    }

    private void goToNextTask(String page, long taskId, int index) {
        // A null result means the entry just shown was the last one in the list.
        CourseTaskDetailPoBean nextBean = nextTask(taskId, index);
        if (nextBean == null) {
            // 当前任务列表已经完成
            if (!courseFinished) {
                finishCourseTask();
            }
            // A null or 0 next id closes the activity. Any other id makes the activity load that
            // course task within the same camp and course.
            if (taskDetail.getNextCourseTaskId() == null || taskDetail.getNextCourseTaskId() == 0) {
                // 没有下一个课程任务，关闭页面
                activity.finish();
            } else {
                activity.setTask(taskDetail.getCampId(), taskDetail.getCourseId(), taskDetail.getNextCourseTaskId());
            }
        } else {
            showPageByTask(nextBean);
        }
    }

    /**
     * Scales the entry's sort to a percentage of the list size with integer division, capped at
     * 100. For example, sort 3 of 8 entries gives 300 / 8 = 37, and sort 9 of 8 gives 112, capped
     * to 100. Only called while an entry from a non-empty list is being shown, so the size is at
     * least 1.
     */
    private int calcProgress(CourseTaskDetailPoBean bean) {
        int progress = bean.getSort() * 100 / (taskDetailList.size());
        return progress > 100 ? 100 : progress;
    }

    /**
     * 完成一个课程任务
     */
    public void finishCourseTask() {
        Log.d("TaskPagePlayHelper", "finishCourseTask");
        // A call too soon after the previous one returns here, before any request is built.
        if (clickGuard.isRapidClick()) {
            return;
        }
        // The request carries the camp, course and course task ids and the star count from
        // taskDetail.
        FinishCourseParams course = new FinishCourseParams(taskDetail.getCampId(), taskDetail.getCourseId(),
                taskDetail.getCourseTaskId(), taskDetail.getStar());

        HttpRequestClient.sendPostRequest("v1/childCamp/finishCourseTask", course, Object.class,
                new HttpRequestClient.ResultHandler<Object>(MyApplication.getInstance().context) {
                    @Override
                    public void onSuccess(Object bean) {
                        // Set only on success, so replayCourse and goToNextTask do not send the
                        // request again after this.
                        courseFinished = true;
                        Log.d("TaskPagePlayHelper", "onSuccess:  完成课程任务");
                        // Posted on the default EventBus so any subscribed course screen can
                        // refresh.
                        EventBus.getDefault().post(new RefreshCoursePageEvent());
                        LogHelper.logEvent("finishTask", "playPage",
                                "finishCourseTask", taskDetail.getCampId() + "",
                                taskDetail.getCourseId() + "", taskDetail.getCourseTaskId() + "", taskDetail.getTaskName());
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // The base handler's failure handling still runs before the flag is reset.
                        super.onFailure(e);
                        courseFinished = false;
                        Log.d("TaskPagePlayHelper", "onFailure: ");
                        LogHelper.logEvent("finishTask", "playPage",
                                "finishCourseTaskFailure", taskDetail.getCampId() + "",
                                taskDetail.getCourseId() + "", taskDetail.getCourseTaskId() + "", taskDetail.getTaskName());
                    }
                });
    }

    public long getCurrentTaskId() {
        return currentTaskId;
    }

    public boolean isCourseFinished() {
        return courseFinished;
    }

    /**
     * 提交用户学习数据
     */
    public void postUserStudyData(final StudyDataCallback callback) {
        Log.i("TaskPagePlayHelper", "postUserStudyData");

        long endNanos = System.nanoTime();
        // The conversion truncates, so for example 95.8 seconds is sent as 95.
        long used = TimeUnit.NANOSECONDS.toSeconds(endNanos - startNanos);
        Log.i("TaskPagePlayHelper", "addUserStudyTime: 该课程任务耗时" + used + "秒");

        // The flag is "Y" when no results were gathered and "N" otherwise; the list itself is sent
        // along with it.
        UserTaskStudyParams param = new UserTaskStudyParams(taskDetail.getCampId(), taskDetail.getCourseId(), taskDetail.getCourseTaskId(),
                (int) used, studyDataList.size() == 0 ? "Y" : "N", studyDataList);
        HttpRequestClient.sendPostRequest("v1/course/statUserTaskStudyData", param,
                UserStudyResultBean.class, new HttpRequestClient.ResultHandler<UserStudyResultBean>(MyApplication.getInstance().context) {
                    @Override
                    public void onSuccess(UserStudyResultBean bean) {
                        Log.d("TaskPagePlayHelper", "onSuccess:  完成用户正确率统计数据提交");
                        studyDataList.clear();
                        if (callback != null) {
                            callback.onStudySuccess(bean);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        Log.d("TaskPagePlayHelper", "onFailure: ");
                        studyDataList.clear();
                        if (callback != null) {
                            callback.onStudyFailure(e);
                        }
                    }
                });
    }


    /**
     * 添加学习数据
     */
    public void addStudyData(int type, int result, long taskDetailId) {
        if (hasStudyData(taskDetailId)) {
            Log.e("TaskPagePlayHelper", "addUserStudyData: 重复的数据不收集--" + taskDetailId);
            return;
        }
        studyDataList.add(new StudyDataParams(type, result, taskDetailId));
    }


    // The pages record a result under these names too.
    public void recordAnswer(int type, int result, long taskDetailId) { addStudyData(type, result, taskDetailId); }

    public void reportResult(int type, int result, long taskDetailId) { addStudyData(type, result, taskDetailId); }

    public void reportTaskResult(int type, int result, long taskDetailId) { addStudyData(type, result, taskDetailId); }

    public void submitAnswerResult(int type, int result, long taskDetailId) { addStudyData(type, result, taskDetailId); }

    public void submitResult(int type, int result, long taskDetailId) { addStudyData(type, result, taskDetailId); }

    /**
     * Same duplicate rule for a prebuilt object. params must not be null, because its id is read
     * first.
     */
    public void addStudyData(StudyDataParams params) {
        if (hasStudyData(params.getTaskDetailId())) {
            Log.e("TaskPagePlayHelper", "addUserStudyData: 重复的数据不收集--" + params.getTaskDetailId());
            return;
        }
        studyDataList.add(params);
    }

    /**
     * 是否已经有该题目的学习数据了
     */
    public boolean hasStudyData(long taskDetailId) {
        for (StudyDataParams studyDataParams : studyDataList) {
            if (studyDataParams != null && studyDataParams.getTaskDetailId() == taskDetailId) {
                return true;
            }
        }
        return false;
    }


    /**
     * Receives the outcome of postUserStudyData. onStudySuccess gets the server's result bean and
     * onStudyFailure gets the error.
     */
    public interface StudyDataCallback {
        void onStudySuccess(UserStudyResultBean bean);

        void onStudyFailure(Throwable e);
    }

}
