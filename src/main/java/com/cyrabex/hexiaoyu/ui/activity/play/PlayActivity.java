/*
 * Hosts one course task. It reads camp, course and task ids from the launching Intent and posts
 * them to the task-detail endpoint. It hands the returned TaskDetaiBean to a TaskPagePlayHelper,
 * which drives the task and places its screens through showFragment or showFragmentWithMargin.
 * Alongside this it sums per-item voice scores in scoreDetail, pairs eventTaskStart and
 * eventTaskEnd logs through the id held in taskUuid, and stops shared PlayManager playback once
 * the activity is finishing. reload and setTask both go through logTaskEnd before fetching again,
 * so the open log pair is closed before a new load.
 */
package com.cyrabex.hexiaoyu.ui.activity.play;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.popup.TaskPagePlayHelper;
import com.cyrabex.hexiaoyu.manager.ActivityStack;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.model.data.EndVoiceScoreDetailData;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.TaskDetailParams;
import com.cyrabex.hexiaoyu.net.ApiException;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.ChineseCourseDetailActivity;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.util.ClickPermissionUtils;

import java.util.UUID;

public class PlayActivity extends QLActivity {
    private Handler handler = new Handler();

    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;

    @BindView(R.id.test_pass_btn)
    Button test_pass_btn;

    /**
     * Ids of the task being shown; they read as 0 when the Intent lacks an extra and are replaced
     * by setTask.
     */
    private long campId;
    private long courseId;
    private long courseTaskId;

    private TaskDetaiBean taskDetail;

    private TaskPagePlayHelper playHelper;

    /**
     * Shared by one start/end event pair; null or empty means no start is open, which makes
     * logTaskEnd return without logging.
     */
    private String taskUuid;

    /**
     * Stays 0 unless setStatusBar ran on API 23 or later and got a positive height; 0 keeps
     * applyStatusBarMargin from touching the layout.
     */
    private int statusBarHeight;

    /**
     * Running totals filled by accumulateScore and cleared by initContentView; evaluatedCount
     * rises by one per accumulateScore call.
     */
    public int evaluatedCount;
    public EndVoiceScoreDetailData scoreDetail = new EndVoiceScoreDetailData();

    public static void start(Context context, long campId, long courseId,
                             long courseTaskId) {
        // These extra keys must match the ones read back in onCreate.
        Intent intent = new Intent(context, PlayActivity.class);
        intent.putExtra("campId", campId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("courseTaskId", courseTaskId);
        context.startActivity(intent);
    }

    /**
     * Adds each component to its running total and bumps the count; for example, two calls with
     * score 80 and then 90 leave score at 170 and evaluatedCount at 2.
     */
    public void accumulateScore(int score, int overall, int tone, int speed, int foverall) {
        scoreDetail.setScore(scoreDetail.getScore() + score);
        scoreDetail.setOverall(scoreDetail.getOverall() + overall );
        scoreDetail.setTone(scoreDetail.getTone() + tone);
        scoreDetail.setSpeed(scoreDetail.getSpeed() + speed);
        scoreDetail.setFoverall(scoreDetail.getFoverall() + foverall );

        evaluatedCount++;
    }

    /**
     * Zeroes all five totals and the count, so the next accumulateScore starts a fresh sum.
     */
    public void initContentView() {
        scoreDetail.setScore(0);
        scoreDetail.setOverall(0);
        scoreDetail.setTone(0);
        scoreDetail.setSpeed(0);
        scoreDetail.setFoverall(0);

        evaluatedCount = 0;
    }

    public EndVoiceScoreDetailData getScoreDetail() {
        return scoreDetail;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the screen on for as long as this window is visible.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        Intent intent = getIntent();
        campId = intent.getLongExtra("campId", 0);
        courseId = intent.getLongExtra("courseId", 0);
        courseTaskId = intent.getLongExtra("courseTaskId", 0);

        // Only moves the container when statusBarHeight is already positive at this point.
        applyStatusBarMargin();

        setupPassButton();

        initEmpty();

        loadTaskDetail(campId, courseId, courseTaskId);

        //播放服务未绑定时进行绑定，优先使用MainActivity
        if (PlayManager.getInstance().getPlayServiceProxy() == null) {
            Activity mainActivity = ActivityStack.getInstance().findActivity(MainActivity.class);
            mainActivity = mainActivity == null ? this : mainActivity;
            PlayManager.getInstance().bind(mainActivity);
        }
    }

    /**
     * 6.0及以上沉浸式状态栏处理
     */
    @Override
    protected void setStatusBar() {
        // Below API 23 this returns early, so statusBarHeight stays 0 and the container never gets
        // a top margin.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        statusBarHeight = ScreenUtil.getStatusBarHeight(this);
        if (statusBarHeight <= 0) return;

        Window window = getWindow();
        // setStatusBarColor needs the translucent flag cleared and
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set. LAYOUT_FULLSCREEN lets content draw under the
        // bar, and LIGHT_STATUS_BAR switches the bar's icons to a dark tint.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Pushes the container down by the status bar height so content is not drawn under the
     * transparent bar. The params object is changed in place, and a failed cast, such as when the
     * parent is not a RelativeLayout, is caught and printed.
     */
    private void applyStatusBarMargin(){
        if(statusBarHeight > 0) {
            try {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment_container.getLayoutParams();
                layoutParams.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets the container's top margin back to 0 so the current screen runs under the status bar,
     * with the same in-place change and exception handling as applyStatusBarMargin.
     */
    public void applyTheme(){
        try {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) fragment_container.getLayoutParams();
            layoutParams.topMargin = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupPassButton(){
        // The click skips ahead only once a play helper exists, which happens after a successful
        // load.
        ClickPermissionUtils.setDoubleWhiteClickListener(test_pass_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(playHelper != null){
                    playHelper.skipToNextTask();
                }
            }
        });
    }

    /**
     * Closes the current log pair, then fetches the same ids again.
     */
    public void reload(){
        logTaskEnd();

        loadTaskDetail(campId, courseId, courseTaskId);
    }

    public void setTask(long campId, long courseId, long courseTaskId){
        // Runs before the fields change, so the end event still carries the previous task's ids.
        logTaskEnd();

        this.campId = campId;
        this.courseId = courseId;
        this.courseTaskId = courseTaskId;

        loadTaskDetail(campId, courseId, courseTaskId);
    }

    /**
     * The callbacks capture these parameters, so a retry reloads exactly these ids even if the
     * fields change in the meantime.
     */
    public void loadTaskDetail(final long campId, final long courseId, final long courseTaskId){
        showLoadingDelayed();

        TaskDetailParams params = new TaskDetailParams(campId, courseId, courseTaskId);

        HttpRequestClient.ResultHandler handler = new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                TaskDetaiBean taskDetaiBean = (TaskDetaiBean) result;
                Log.d("PlayActivity", "onSuccess: ");

                // Stored even when null, which keeps the retry screen in onFailure available until
                // a non-null detail has arrived.
                taskDetail = taskDetaiBean;
                hideLoading();

                // A detail is used only when its step list is non-null, and the requested
                // courseTaskId is stamped onto it before binding. Otherwise the empty view shows
                // and the container's views are removed.
                if (taskDetaiBean != null && taskDetaiBean.getCourseTaskDetailPoList() != null) {
                    taskDetaiBean.setCourseTaskId(courseTaskId);

                    bindTaskDetail(taskDetaiBean);
                } else {
                    showEmpty();
                    fragment_container.removeAllViews();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                Log.d("PlayActivity", "onFailure: ");
                hideLoading();

                // The retry screen appears only when nothing has been loaded yet and the
                // ApiException status is 10086 or 10087. Other failures get only the base
                // handler's handling plus hideLoading.
                if(e instanceof ApiException && taskDetail == null){
                    ApiException ae = (ApiException)e;
                    if(ae.getStatus() == 10086 || ae.getStatus() == 10087) {
                        showNoNet(new OnRetryListener() {
                            @Override
                            public void onRetry() {
                                loadTaskDetail(campId, courseId, courseTaskId);
                            }
                        });
                    }
                }
            }
        };
        HttpRequestClient.sendPostRequest("v1/childCamp/getTaskDetail", params, TaskDetaiBean.class, handler);

        // The page view is logged as soon as the request is sent, whatever its outcome, with the
        // static sortTitle and courseName joined by a colon.
        LogHelper.logPageViewWithIds("playPage", campId, courseId, courseTaskId, ChineseCourseDetailActivity.sortTitle + ":" + ChineseCourseDetailActivity.courseName);
    }

    /**
     * Each bind replaces the previous helper. logTaskStart must come after start because it reads
     * the helper's current task id.
     */
    private void bindTaskDetail(TaskDetaiBean taskDetaiBean){
        playHelper = new TaskPagePlayHelper(this, taskDetaiBean);
        playHelper.start();

        logTaskStart();
    }

    public TaskPagePlayHelper getPlayHelper() {
        return playHelper;
    }

    /**
     * Does nothing when the container is gone or the activity is finishing, and skips a fragment
     * that is already added. commitAllowingStateLoss lets the commit go through after state was
     * saved instead of throwing.
     */
    public void showFragment(Fragment fragment) {
        if(fragment_container == null || isFinishing()){
            return;
        }
        if(!fragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Same as showFragment, but restores the status bar margin after the replace, undoing an
     * earlier applyTheme.
     */
    public void showFragmentWithMargin(Fragment fragment) {
        if(fragment_container == null || isFinishing()){
            return;
        }
        if(!fragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_container, fragment);
            transaction.commitAllowingStateLoss();

            applyStatusBarMargin();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.d("PlayActivity", "onPause");
        // Cleanup runs only when the activity is really finishing, not on a plain pause. Listeners
        // are cleared before stop, then the task end is logged.
        if(isFinishing()){
            Log.d("PlayActivity", "onPause, and is finishing");
            PlayManager.getInstance().clearListeners();
            PlayManager.getInstance().stop();

            logTaskEnd();
        }
    }

    private void initEmpty(){

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key and shows a type 4 confirm dialog; the activity finishes only on
        // confirm.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            TipsDialog.show(this, 4).setConfirmListener(new TipsDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    PlayActivity.this.finish();
                }
            });
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops anything still queued on the handler.
        handler.removeCallbacksAndMessages(null);
        Log.d("PlayActivity", "onDestroy");
    }

    public long getCampId() {
        return campId;
    }

    public long getCourseId() {
        return courseId;
    }

    public long getCourseTaskId() {
        return courseTaskId;
    }

    /**
     * Returns 0 until a task detail has been bound.
     */
    public long getSubTaskId(){
        if (playHelper == null) {
            return 0;
        }
        return playHelper.getCurrentTaskId();
    }

    private void logTaskStart(){
        // A fresh uppercase id for each start; logTaskEnd reuses it and then clears it.
        taskUuid = UUID.randomUUID().toString().toUpperCase();

        long subTaskId = playHelper.getCurrentTaskId();
        LogHelper.logEvent("eventTaskStart", "playPage",taskUuid, "" + campId, "" + courseId, "" + courseTaskId, "" + subTaskId);
        Log.d("PlayActivity", "onLogEventTaskStart，campId：" + campId + " courseId：" + courseId + " courseTaskId：" + courseTaskId + " subTaskId：" + subTaskId);
    }

    public void logTaskEnd(){
        // taskUuid is set only in logTaskStart, after playHelper exists, so playHelper is non-null
        // below. Clearing the id after logging means repeated calls from reload, setTask and
        // onPause log one end per start.
        if(TextUtils.isEmpty(taskUuid)){
            return;
        }

        long subTaskId = playHelper.getCurrentTaskId();
        LogHelper.logEvent("eventTaskEnd", "playPage", taskUuid, "" + campId, "" + courseId, "" + courseTaskId, "" + subTaskId);
        Log.d("PlayActivity", "onLogEventTaskEnd，campId：" + campId + " courseId：" + courseId + " courseTaskId：" + courseTaskId + " subTaskId：" + subTaskId);

        taskUuid = null;
    }
}
