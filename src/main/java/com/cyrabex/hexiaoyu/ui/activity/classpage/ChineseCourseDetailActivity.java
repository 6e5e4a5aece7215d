/*
 * Shows one Chinese course's task list and header, and offers a download of the course's offline
 * resource pack when the server's version differs from the one stored locally. onCreate sends
 * three independent POST requests. The course detail fills the adapter and header, the clock-in
 * status toggles a tips banner, and the cache check decides whether the download bar appears,
 * which also locks list scrolling. A RefreshCoursePageEvent only sets a flag, and the detail is
 * reloaded on the next onResume. Only that reload can trigger the completion poster.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.event.RefreshCoursePageEvent;
import com.cyrabex.hexiaoyu.helper.popup.CoursePosterPopup;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.resource.DownloadListener;
import com.cyrabex.hexiaoyu.manager.resource.ResourceDownloader;
import com.cyrabex.hexiaoyu.model.protocol.bean.cache.CourseCacheBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.CourseDetailBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.CourseImageBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.promotion.GetClockInBean;
import com.cyrabex.hexiaoyu.model.protocol.param.cache.CourseCacheParams;
import com.cyrabex.hexiaoyu.model.protocol.param.classpage.CourseDetailParams;
import com.cyrabex.hexiaoyu.model.protocol.param.classpage.CourseImageParams;
import com.cyrabex.hexiaoyu.model.protocol.param.promotion.GetClockInParams;
import com.cyrabex.hexiaoyu.net.ApiException;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.homework.HomeworkActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.adapter.courseplan.CourseDetailAdapter;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.util.ViewAnimations;
import com.cyrabex.refreshrecyclerview.IRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChineseCourseDetailActivity extends QLActivity implements View.OnClickListener {

    private static String TAG = "ChineseCourseDetailActivity";
    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.recyclerview)
    IRecyclerView recyclerview;
    @BindView(R.id.download_iv)
    ImageView download_iv;
    @BindView(R.id.downloading_iv)
    ImageView downloading_iv;
    @BindView(R.id.download_tv)
    TextView download_tv;
    @BindView(R.id.tips_tv)
    TextView tips_tv;
    @BindView(R.id.achievement_lock_iv)
    View achievement_lock_iv;
    @BindView(R.id.fl_transcript)
    View fl_transcript;
    @BindView(R.id.root_view)
    View root_view;
    @BindView(R.id.activity_tips_ll)
    View activity_tips_ll;
    @BindView(R.id.homeword_tv)
    TextView homeword_tv;
    @BindView(R.id.download_root)
    FrameLayout downloadRoot;

    private PreferenceHelper cacheStore;
    private WrapContentLinearLayoutManager layoutManager;
    private CourseDetailAdapter adapter;
    /**
     * True when every task in the last bound detail is finished; the transcript click opens the
     * report only while this holds.
     */
    private boolean allTasksFinished = false;
    /**
     * Returned by the layout manager's canScrollVertically, so the list cannot scroll until the
     * cache check hides the download bar, and it stops scrolling again whenever the bar is shown.
     */
    private boolean canScroll = false;
    private long courseId;
    /**
     * Filled from the latest cache response, and replaced only when that response carries a
     * non-null list; while it is empty the download button does nothing.
     */
    private List<String> resourceUrls = new ArrayList<String>();
    private CourseDetailBean courseDetail;
    private String h5Url;
    private long campId;
    /**
     * The server's pack version from the cache response; it is written to preferences only after a
     * download completes.
     */
    private long newestVersionId;
    /**
     * The pack version stored under "courseId_" plus the course id, or 0 when nothing has been
     * stored for this course.
     */
    private long localVersionId;
    private int firstVisiblePosition;//当前位置
    /**
     * Set by the adapter's item click callback; bindTasks compares it with the last task index to
     * decide whether to request the poster.
     */
    private int clickedPosition;//点击位置
    /**
     * Built once by buildHeadView and then reused for every later bind.
     */
    private View headView;
    private String homeworkType;//是否存在作业
    private String homeworkCompleteStatus;//是否完成

    /**
     * Shared across the process; each onCreate resets it to empty and bindCourseDetail overwrites
     * it, so it holds the name of the most recently loaded course.
     */
    public static String courseName;
    public static String sortTitle;

    /**
     * The launch is dropped when ClickThrottle2.isFastClick() returns true, so a quick double tap
     * does not open two instances.
     */
    public static void start(Context context, long campId, long courseId) {
        start(context, campId, courseId, null, null);
    }

    /**
     * Both homework strings are put as extras even when null; initView treats null like any value
     * other than "N" and shows the homework button.
     */
    public static void start(Context context, long campId, long courseId, String homeworkType, String homeworkCompleteStatus) {
        if (ClickThrottle2.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, ChineseCourseDetailActivity.class);
        intent.putExtra("campId", campId);
        intent.putExtra("courseId", courseId);
        intent.putExtra("homeworkType", homeworkType);
        intent.putExtra("homeworkCompleteStatus", homeworkCompleteStatus);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_course_detail;
    }

    @Override
    protected void setStatusBar() {
        setStatusBarColor(getResources().getColor(R.color.color_ffe156), false);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseName = "";
        // Missing extras fall back to 0 for both ids.
        campId = getIntent().getLongExtra("campId", 0);
        courseId = getIntent().getLongExtra("courseId", 0);
        homeworkType = getIntent().getStringExtra("homeworkType");
        homeworkCompleteStatus = getIntent().getStringExtra("homeworkCompleteStatus");

        // initView must run before loadCourseDetail, because the adapter it creates is used by
        // both the success and the failure path of that request.
        initView();
        bindListeners();
        loadCourseDetail(false);
        loadClockInActivity();
        initWindow();
    }

    private void initWindow() {
        showLoadingDelayed();
        cacheStore = PreferenceHelper.getInstance(ChineseCourseDetailActivity.this);
        // With the default 0 (no pack stored yet), any non-zero server version counts as different
        // and the bar is offered.
        localVersionId = cacheStore.getLong("courseId_" + courseId, 0);
        HttpRequestClient.sendPostRequest("v1/childCamp/getCourseTaskCache", new CourseCacheParams(campId, courseId, localVersionId), CourseCacheBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                CourseCacheBean bean = (CourseCacheBean) result;
                onCacheLoaded(bean);
            }

            public void onCacheLoaded(CourseCacheBean bean) {
                if (bean.getResourceList() != null) {
                    resourceUrls.clear();
                    resourceUrls.addAll(bean.getResourceList());
                }

                newestVersionId = bean.getVersionId();
                Log.d(TAG, "onSuccess, mNewestVertionId:" + newestVersionId + ", mLocalVersionId:" + localVersionId);
                // For example, stored 0 with server 7 and three URLs shows the bar and locks the
                // list. Server 7 with stored 7, or a null or empty resource list, hides the bar.
                showDownloadRoot(newestVersionId != localVersionId && bean.getResourceList() != null && bean.getResourceList().size() > 0);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                // A failed cache check hides the bar, so the list becomes scrollable anyway.
                showDownloadRoot(false);
            }
        });
    }

    /**
     * Ties bar visibility to scrolling: a visible bar locks the list and a hidden one unlocks it.
     * It also hides the loading view and stops the spinner, but leaves setting the two icons'
     * visibility to the caller.
     */
    private void showDownloadRoot(boolean show) {
        hideLoading();
        downloadRoot.setVisibility(show ? View.VISIBLE : View.GONE);
        canScroll = !show;
        downloading_iv.clearAnimation();
    }

    /**
     * type is true only for the reload started from onResume after a RefreshCoursePageEvent; it
     * reaches bindTasks, where it allows the poster request.
     */
    private void loadCourseDetail(final boolean type) {
        HttpRequestClient.sendPostRequest("v1/childCamp/getCampCourse", new CourseDetailParams(campId, courseId), CourseDetailBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                CourseDetailBean model = (CourseDetailBean) result;
                onCourseDetailLoaded(model);
            }

            public void onCourseDetailLoaded(CourseDetailBean detail) {
                courseDetail = detail;
                bindCourseDetail(courseDetail, type);
            }

            @Override
            public void onFailure(Throwable error) {
                super.onFailure(error);
                hideLoading();
                if (error instanceof ApiException) {
                    //如果数据已经存在，不进入空页面
                    if (adapter.getTasks().size() == 0) {
                        ApiException exception = (ApiException) error;
                        if (exception.getStatus() == 10086 || exception.getStatus() == 10087) {
                            showNoNet(new OnRetryListener() {
                                @Override
                                public void onRetry() {
                                    loadCourseDetail(false);
                                }
                            });
                        } else {
                            ToastUtils.showText(error.getMessage());
                        }
                    }
                }
            }
        });
    }

    /**
     * Asks for the Chinese finish images of this camp and shows a CoursePosterPopup over root_view
     * only when the response status is "Y"; there is no onFailure override here.
     */
    private void applyTheme() {
        HttpRequestClient.sendPostRequest("v1/course/getFinishCourseImages", new CourseImageParams(campId, "chinese"), CourseImageBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                CourseImageBean bean = (CourseImageBean) result;
                onImageLoaded(bean);
            }

            public void onImageLoaded(CourseImageBean bean) {
                if (bean != null && TextUtils.equals(bean.getStatus(), "Y")) {
                    new CoursePosterPopup(ChineseCourseDetailActivity.this, root_view, bean, "chinese", bean.getDay(), campId).show();
                }
            }
        });
    }

    /**
     * A null detail leaves the screen as it is. An empty or missing task list hides the download
     * bar and shows the empty view, even if the cache check had shown the bar.
     */
    private void bindCourseDetail(CourseDetailBean detail, boolean type) {
        if (detail != null) {
            courseName = detail.getName();
            hideLoading();
            hideEmptyView();
            h5Url = detail.getH5Url();
            adapter.setTitle(detail.getPvType());

            List<CourseDetailBean.CourseTaskEntity> courseTaskEntityList = detail.getCourseTaskEntityList();
            if (courseTaskEntityList == null || courseTaskEntityList.size() == 0) {
                downloadRoot.setVisibility(View.GONE);
                showEmpty();
            } else {
                bindTasks(detail, type);
            }
        }
    }

    /**
     * Returns true for an empty list, but bindTasks is reached only with a non-empty one.
     */
    private boolean isAllFinished(List<CourseDetailBean.CourseTaskEntity> list) {
        for (CourseDetailBean.CourseTaskEntity item : list) {
            if (!item.getFinishStatus()) {
                return false;
            }
        }
        return true;
    }

    private void bindTasks(CourseDetailBean detail, boolean type) {
        allTasksFinished = isAllFinished(detail.getCourseTaskEntityList());
        // The poster can only follow a refresh reload (type true) of an audition course ("Y") for
        // a user with a bound baby.
        if (allTasksFinished) {
            if (achievement_lock_iv.getVisibility() == View.VISIBLE) {
                achievement_lock_iv.setVisibility(View.GONE);
                // The lock view being visible means the tasks were unfinished at the last bind, so
                // this is the refresh on which the course became complete; the lock is then
                // hidden.
                if (type && TextUtils.equals(courseDetail.getAudition(), "Y") && UserManager.getInstance().isBabyBound()) {
                    applyTheme();
                }
            } else {
                // If the lock was already hidden, the poster is requested only when the last
                // clicked task is the final one. For example, with 4 tasks, clickedPosition must
                // be 3.
                if (type && clickedPosition == detail.getCourseTaskEntityList().size() - 1 && TextUtils.equals(courseDetail.getAudition(), "Y") && UserManager.getInstance().isBabyBound()) {
                    applyTheme();
                }
            }
        } else {
            // The lock is shown whenever at least one task is unfinished.
            achievement_lock_iv.setVisibility(View.VISIBLE);
        }

        adapter.setTasks(detail.getCourseTaskEntityList());
        // The header is set on every bind, but buildHeadView returns the same view after the first
        // call.
        recyclerview.setHeaderView(buildHeadView(detail));
    }

    private View buildHeadView(CourseDetailBean detail) {
        // The header is inflated only on the first call; later calls, including refreshes, return
        // the cached view without rewriting its texts or image.
        if (headView == null) {
            headView = LayoutInflater.from(this).inflate(R.layout.layout_course_detail_head, null, false);
            TextView theme_tv = (TextView) headView.findViewById(R.id.theme_tv);
            TextView num_tv = (TextView) headView.findViewById(R.id.num_tv);
            // getSort() is zero-based: sort 0 gives "第1课", lesson 1.
            sortTitle = "第" + (detail.getSort() + 1) + "课";
            FontUtils.applyLanting(theme_tv);
            FontUtils.applyLantingText((TextView) headView.findViewById(R.id.sort_tv), sortTitle);
            FontUtils.applyLantingText((TextView) headView.findViewById(R.id.name_tv), detail.getName());

            // With theme shown and pv shown, the count line is set and the theme text fills
            // theme_tv when it is non-empty. With theme shown and pv hidden, theme_tv is hidden
            // and num_tv carries the theme. With the theme not shown, only the count line is set,
            // and only when pv is shown.
            if (TextUtils.equals(detail.getThemeShow(), "Y")) {
                if (TextUtils.equals(detail.getPvShow(), "Y")) {
                    if (TextUtils.equals(detail.getPvType(), "question")) {
                        FontUtils.applyLantingText(num_tv, "题目数量：" + detail.getPv() + "题");
                    } else {
                        FontUtils.applyLantingText(num_tv, "阅读量：" + detail.getPv() + "字");
                    }
                    if (!TextUtils.isEmpty(detail.getTheme())) {
                        theme_tv.setVisibility(View.VISIBLE);
                        theme_tv.setText(detail.getTheme());
                    }
                } else {
                    theme_tv.setVisibility(View.GONE);
                    FontUtils.applyLantingText(num_tv, "题材：" + detail.getTheme());
                }
            } else {
                if (TextUtils.equals(detail.getPvShow(), "Y")) {
                    if (TextUtils.equals(detail.getPvType(), "question")) {
                        FontUtils.applyLantingText(num_tv, "题目数量：" + detail.getPv() + "题");
                    } else {
                        FontUtils.applyLantingText(num_tv, "阅读量：" + detail.getPv() + "字");
                    }
                }
            }
            ImageLoader2.loadImage((ImageView) headView.findViewById(R.id.logo_iv), detail.getHeadImage());
        }
        return headView;
    }

    private void initView() {
        LogHelper.logPageViewWithRegionAndPageId("taskList", "Chinese", "");
        // Registering here lets onEventListener receive RefreshCoursePageEvent.
        registerEventBus();
        FontUtils.applyLanting((TextView) findViewById(R.id.tv_transcript));
        FontUtils.applyLanting(tips_tv);
        // The scroll lock is applied in the layout manager, so it reads canScroll on every scroll
        // attempt with no extra calls needed.
        layoutManager = new WrapContentLinearLayoutManager(ChineseCourseDetailActivity.this) {
            @Override
            public boolean canScrollVertically() {
                return canScroll;
            }
        };
        recyclerview.setLayoutManager(layoutManager);
        adapter = new CourseDetailAdapter(campId, courseId);
        recyclerview.setAdapter(adapter);
        // Only the exact value "N" hides the homework button. Otherwise the label depends on the
        // completion status: "Y" gives "查看作业" (view homework), and anything else, including null,
        // gives "交作业" (submit homework).
        if (TextUtils.equals(homeworkType, "N")) {
            homeword_tv.setVisibility(View.GONE);
        } else {
            homeword_tv.setVisibility(View.VISIBLE);
            FontUtils.applyLanting(homeword_tv);
            homeword_tv.setVisibility(View.VISIBLE);
            if (TextUtils.equals(homeworkCompleteStatus, "Y")) {
                homeword_tv.setText("查看作业");
            } else {
                homeword_tv.setText("交作业");
            }
        }
    }

    private void bindListeners() {
        fl_transcript.setOnClickListener(this);
        homeword_tv.setOnClickListener(this);
        download_iv.setOnClickListener(this);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The first fully visible item is recorded only once scrolling has stopped, not on
                // every frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                }
            }
        });

        adapter.setOnItemClick(new CourseDetailAdapter.CourseDetailItemClickListener() {
            @Override
            public void onClick(int position) {
                clickedPosition = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.homeword_tv://作业
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                HomeworkActivity.start(this, homeworkType, courseId);
                break;
            case R.id.fl_transcript://打开成绩单
                if (allTasksFinished) {
                    WebViewBrowserActivity.startWithCourse(this, h5Url, "school_report", courseId);
                } else {
                    ToastUtils.showText("学习完成后才有成绩单哦");
                }
                LogHelper.logPageViewWithBusinessId("schoolReportPage", courseId);
                break;
            case R.id.download_iv://下载点击
                // Nothing happens until the cache check has supplied at least one URL.
                if (resourceUrls.isEmpty()) {
                    return;
                }
                download_iv.setVisibility(View.GONE);
                downloading_iv.setVisibility(View.VISIBLE);
                // The spinner turns once per 1000 ms and repeats until showDownloadRoot clears the
                // animation.
                ViewAnimations.spinClockwise(downloading_iv, 1000, Animation.INFINITE);
                ResourceDownloader.getInstance().download(resourceUrls, new DownloadListener() {
                    @Override
                    public void onProgress(int progress) {
                        String text = String.valueOf(progress) + "%";
                        download_tv.setText(text);
                    }

                    // The order matters here: the bar is hidden and scrolling unlocked first, then
                    // the new version is stored, so the next cache check for this course hides the
                    // bar.
                    @Override
                    public void onComplete() {
                        showDownloadRoot(false);
                        cacheStore.putLong("courseId_" + courseId, newestVersionId);
                        localVersionId = newestVersionId;
                        LogHelper.logEvent("download", "cache_download", "finish", courseId + "", "", "", "");
                    }

                    // The download icon is restored and the bar is kept visible with a retry
                    // message, so tapping the icon again restarts the download with the same URLs.
                    // The list stays locked.
                    @Override
                    public void onError(String code, String errMsg) {
                        download_iv.setVisibility(View.VISIBLE);
                        downloading_iv.setVisibility(View.GONE);
                        showDownloadRoot(true);
                        download_tv.setText("下载失败，点击重试");
                        LogHelper.logEvent("download", "cache_download", "error", courseId + "", "", errMsg, code);
                    }
                });
                break;
        }
    }

    private void loadClockInActivity() {
        HttpRequestClient.sendPostRequest("v1/clockin/getClockInActivity", new GetClockInParams(campId, courseId, "chinese"), GetClockInBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                GetClockInBean clockInBean = (GetClockInBean) result;
                onClockInLoaded(clockInBean);
            }

            public void onClockInLoaded(GetClockInBean bean) {
                // The banner shows only when a clock-in activity exists and the user has not
                // finished it.
                if (bean.isHasActivity() && !bean.isFinishClockIn()) {
                    activity_tips_ll.setVisibility(View.VISIBLE);
                } else {
                    activity_tips_ll.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Set by the event handler and consumed in onResume, so any number of events received while
     * the page is in the background leads to a single reload.
     */
    private boolean needRefresh = false;

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            // The flag is cleared before reloading, so the reload runs once per resume. Passing
            // true lets bindTasks request the poster.
            needRefresh = false;
            loadCourseDetail(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cancelAll is called on the shared ResourceDownloader, so this cancels every download it
        // is running, not only this page's.
        ResourceDownloader.getInstance().cancelAll();
    }

    /**
     * The handler runs on the main thread and only marks the page for a reload on its next resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventListener(RefreshCoursePageEvent event) {
        Log.i("RefreshCoursePageEvent", "getCampCourse ");
        needRefresh = true;
    }

}
