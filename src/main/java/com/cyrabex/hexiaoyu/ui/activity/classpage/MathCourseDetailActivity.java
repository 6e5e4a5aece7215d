/*
 * Shows one math course's module list and gates it behind an offline resource download. onCreate
 * reads the course id and sets up the list in applyTheme, then loads the modules in initWindow.
 * initContentView then asks the resource endpoint whether the cached resource version is stale.
 * While a download is needed, the download overlay is shown and vertical scrolling is off. A
 * finished download stores the new version id under a per-course preference key. Event bus
 * messages reload the modules, show a completion poster for special topics, and open the report
 * module after a share once that poster was shown.
 */
package com.cyrabex.hexiaoyu.ui.activity.classpage;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.event.ClosePageEvent;
import com.cyrabex.hexiaoyu.event.RefreshCoursePageEvent;
import com.cyrabex.hexiaoyu.wrapper.data.WeiXinShareEvent;
import com.cyrabex.hexiaoyu.helper.popup.CoursePosterPopup;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.manager.resource.DownloadListener;
import com.cyrabex.hexiaoyu.manager.resource.ResourceDownloader;
import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.CourseImageBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.MathCourseDetailBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.classpage.MathResBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.promotion.GetClockInBean;
import com.cyrabex.hexiaoyu.model.protocol.param.classpage.CourseImageParams;
import com.cyrabex.hexiaoyu.model.protocol.param.classpage.MathCourseDetailParams;
import com.cyrabex.hexiaoyu.model.protocol.param.classpage.MathResParams;
import com.cyrabex.hexiaoyu.model.protocol.param.promotion.GetClockInParams;
import com.cyrabex.hexiaoyu.net.ApiException;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.adapter.courseplan.MathCourseDetailAdapter;
import com.cyrabex.hexiaoyu.ui.view.CustomRatingBar;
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

public class MathCourseDetailActivity extends QLActivity {
  /**
   * Created in applyTheme. initWindow's failure handler reads its module list, so it must exist
   * before any request is sent.
   */
  private MathCourseDetailAdapter adapter;
  @BindView(R.id.recyclerview)
  IRecyclerView recyclerview;

  /**
   * Read from the intent extra "courseId"; it is 0 when the extra is missing.
   */
  private long courseId;

  @BindView(R.id.root_view)
  View root_view;

  @BindView(R.id.download_iv)
  ImageView downloadIv;

  @BindView(R.id.downloading_iv)
  ImageView downloadingIv;

  @BindView(R.id.download_tv)
  TextView downloadTv;

  @BindView(R.id.download_root)
  FrameLayout downloadRoot;

  /**
   * Read by the layout manager's canScrollVertically. It stays false until the resource check says
   * no download is needed.
   */
  private boolean scrollEnabled = false;

  /**
   * URLs to download, filled only when the server reports an update, in the order audios, images,
   * videos, games.
   */
  private List<String> resourceUrls = new ArrayList<>();
  private PreferenceHelper cacheHelper;
  /**
   * Version id from the latest resource response. It is written to preferences only after a
   * download completes.
   */
  private long versionId;
  /**
   * Inflated once by buildHeadView and reused as the list header on later reloads.
   */
  private View headView;
  @BindView(R.id.topbarview)
  TopBarView topbarview;
  private WrapContentLinearLayoutManager layoutManager;
  /**
   * Set once the completion poster is shown; onWeiXinShareEvent does nothing until then.
   */
  private boolean finishImageShown;
  /**
   * True when the module response has topic type 1; it gates loadFinishImages.
   */
  private boolean isSpecialTopic;
  /**
   * Holds the latest module response and stays null until initWindow succeeds.
   */
  private MathCourseDetailBean courseDetail;

  /**
   * The page loads by course id alone; campId is not needed.
   */
  public static void start(Context context, long courseId, long campId) {
    start(context, courseId);
  }

  public static void start(Context context, long courseId) {
    // Drops the launch when ClickThrottle2 reports a fast repeat click.
    if (ClickThrottle2.isFastClick())
      return;
    Intent intent = new Intent(context, MathCourseDetailActivity.class);
    intent.putExtra("courseId", courseId);
    context.startActivity(intent);
  }

  @Override
  protected void setStatusBar() {
    this.setStatusBarColor(getResources().getColor(R.color.color_3fa0ff), false);
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Order matters: applyTheme sets courseId, the adapter and the layout manager that both
    // requests below depend on.
    applyTheme();
    initWindow();
    initContentView();
  }

  private void initContentView() {
    showLoading();
    cacheHelper = PreferenceHelper.getInstance(this);
    // resource version already cached for this course
    long cacheCourseVersionId = cacheHelper.getLong("courseId_" + courseId, 0);
    // Sends the stored version to the server, which answers whether an update is needed. The
    // default is 0 when nothing is cached; for course 42 the key is "courseId_42".
    HttpRequestClient.sendPostRequest("v1/resource/getResource", new MathResParams(courseId, "math", cacheCourseVersionId), MathResBean.class, new HttpRequestClient.ResultHandler(this) {
      @Override
      public void onSuccess(Object obj) {
        MathResBean mathResBean = (MathResBean) obj;
        handleResource(mathResBean);
      }

      public void handleResource(MathResBean mathResBean) {
        // When no update is needed, the URL list keeps its previous contents, but versionId is
        // still replaced below.
        if (mathResBean.isNeedUpdate()) {
          resourceUrls.clear();
          resourceUrls.addAll(mathResBean.getAudios());
          resourceUrls.addAll(mathResBean.getImgs());
          resourceUrls.addAll(mathResBean.getVideos());
          resourceUrls.addAll(mathResBean.getGames());
        }
        versionId = mathResBean.getVersionId();
        updateDownloadState(mathResBean.isNeedUpdate());
      }

      @Override
      public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
        // Only the loading view is hidden here; the overlay and scrollEnabled keep their current
        // values.
        hideLoading();
      }
    });
  }

  /**
   * Hides loading first. When show is true it shows the overlay and locks scrolling; when false it
   * hides the overlay and unlocks scrolling. It then calls clearAnimation on the spinner.
   */
  private void updateDownloadState(boolean show) {
    hideLoading();
    downloadRoot.setVisibility(show ? View.VISIBLE : View.GONE);
    scrollEnabled = !show;
    downloadingIv.clearAnimation();
  }

  private void initWindow() {
    HttpRequestClient.sendPostRequest("v1/course/getModuleList", new MathCourseDetailParams(courseId), MathCourseDetailBean.class, new HttpRequestClient.ResultHandler(this) {
      @Override
      public void onSuccess(Object obj) {
        MathCourseDetailBean courseDetailBean = (MathCourseDetailBean) obj;
        handleModules(courseDetailBean);
      }

      public void handleModules(MathCourseDetailBean courseDetailBean) {
        courseDetail = courseDetailBean;
        // Set before the empty check, so it holds even when the module list is empty.
        isSpecialTopic = courseDetailBean.getTopicType() == 1;
        List<MathCourseDetailBean.CourseTaskEntity> courseTaskEntities = courseDetailBean.getModules();
        if (courseTaskEntities == null || courseTaskEntities.size() == 0) {
          showEmpty();
        } else {
          showModules(courseDetailBean);
        }
        // Clock-in state is fetched after every module load, empty or not.
        loadClockIn();
      }

      @Override
      public void onFailure(Throwable throwable) {
        super.onFailure(throwable);
        // Errors are surfaced only while the adapter holds no modules, so a failed reload keeps
        // the current list. Failures that are not ApiException get only super's handling.
        if (throwable instanceof ApiException && adapter.getModules().size() == 0) {
          ApiException exception = (ApiException) throwable;
          // Status 10086 or 10087 shows the no-network view, whose retry calls initWindow again.
          // Any other status shows the message as a toast.
          if (exception.getStatus() == 10086 || exception.getStatus() == 10087) {
            showNoNet(new OnRetryListener() {
              @Override
              public void onRetry() {
                initWindow();
              }
            });
          } else {
            ToastUtils.showText(throwable.getMessage());
          }
        }
      }
    });
  }

  private void showModules(MathCourseDetailBean courseDetailBean) {
    List<MathCourseDetailBean.CourseTaskEntity> courseTaskEntities = courseDetailBean.getModules();
    adapter.setModules(courseTaskEntities);
    // The same header view is passed on every reload because buildHeadView reuses it.
    recyclerview.setHeaderView(buildHeadView(courseDetailBean));
  }

  /**
   * The first call inflates the header and fills in the lesson number, title, logo and stars.
   * Later calls only update the stars, so the number, title and logo keep their first values.
   */
  private View buildHeadView(MathCourseDetailBean mathCourseDetailBean) {
    if (headView == null) {
      headView = LayoutInflater.from(this).inflate(R.layout.layout_math_course_detail_head, null, false);
      // For example, a course number of 3 gives the text 第3课.
      FontUtils.applyLantingText((TextView) headView.findViewById(R.id.sort_tv), "第" + mathCourseDetailBean.getCourseNum() + "课");
      FontUtils.applyLantingText((TextView) headView.findViewById(R.id.name_tv), mathCourseDetailBean.getCourseTitle());
      CustomRatingBar ratingBar1 = (CustomRatingBar) headView.findViewById(R.id.ratingbar1);
      ImageLoader2.loadImage((ImageView) headView.findViewById(R.id.logo_iv), mathCourseDetailBean.getCourseHeadImg());
      // A star count above 4 leaves the rating bar unchanged.
      if (mathCourseDetailBean.getStarNum() <= 4) {
        ratingBar1.setStar(mathCourseDetailBean.getStarNum());
      }
    } else {
      CustomRatingBar ratingBar1 = (CustomRatingBar) headView.findViewById(R.id.ratingbar1);
      if (mathCourseDetailBean.getStarNum() <= 4) {
        ratingBar1.setStar(mathCourseDetailBean.getStarNum());
      }
    }
    return headView;
  }

  private void applyTheme() {
    // Registers this activity on the event bus so the @Subscribe methods below receive events.
    registerEventBus();
    LogHelper.logPageViewWithRegionAndPageId("taskList", "Math","");
    courseId = getIntent().getLongExtra("courseId", 0);
    // An anonymous subclass makes scrolling follow scrollEnabled at every check instead of a fixed
    // setting.
    layoutManager = new WrapContentLinearLayoutManager(this) {
      @Override
      public boolean canScrollVertically() {
        return scrollEnabled;
      }
    };
    recyclerview.setLayoutManager(layoutManager);
    adapter = new MathCourseDetailAdapter(courseId);
    recyclerview.setAdapter(adapter);
    FontUtils.applyLanting(downloadTv);
  }

  private void loadClockIn() {
    GetClockInParams params = new GetClockInParams(UserManager.getInstance().getBabyId(), courseId, "math");
    HttpRequestClient.sendPostRequest("v1/clockin/getClockInActivity", params, GetClockInBean.class, new HttpRequestClient.ResultHandler(this) {
      @Override
      public void onSuccess(Object obj) {
        GetClockInBean getClockInBean = (GetClockInBean) obj;
        handleClockIn(getClockInBean);
      }

      public void handleClockIn(GetClockInBean getClockInBean) {
        // Tips show only when a clock-in activity exists and it is not yet finished.
        boolean showToClockInTips = getClockInBean.isHasActivity() && !getClockInBean.isFinishClockIn();
        if (showToClockInTips) {
          adapter.setTipsVisible(true);
        } else {
          adapter.setTipsVisible(false);
        }
      }
    });
  }

  private void loadFinishImages() {
    // Skipped when no baby id is set. courseDetail is non-null here because the only caller
    // requires isSpecialTopic, which is set together with courseDetail.
    if (UserManager.getInstance().getBabyId() != null) {
      CourseImageParams params = new CourseImageParams(this.courseDetail.getTopicId(), "math");
      HttpRequestClient.sendPostRequest("v1/course/getFinishCourseImages", params, CourseImageBean.class, new HttpRequestClient.ResultHandler(this) {
        @Override
        public void onSuccess(Object obj) {
          CourseImageBean imageBean = (CourseImageBean) obj;
          handleFinishImages(imageBean);
        }

        public void handleFinishImages(CourseImageBean imageBean) {
          // The poster appears only for status "Y"; any other status, or a null bean, changes
          // nothing.
          if (imageBean != null && TextUtils.equals(imageBean.getStatus(), "Y")) {
            new CoursePosterPopup(MathCourseDetailActivity.this, root_view, imageBean, "math", imageBean.getDay(), courseDetail.getTopicId()).show();
            finishImageShown = true;
          }
        }

        @Override
        public void onFailure(Throwable throwable) {
          super.onFailure(throwable);
        }
      });
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_math_course_detail;
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventListener(RefreshCoursePageEvent holderEvent) {
    // Reacts only for special topics and for users whose binding is verified.
    if (isSpecialTopic) {
      if (UserManager.getInstance().isUserBindVerified()) {
        loadFinishImages();
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void closeWebviewListener(ClosePageEvent closeEvent) {
    // Reloads the module list when a page closes, which refreshes the adapter, the header stars
    // and the clock-in tips.
    initWindow();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onWeiXinShareEvent(WeiXinShareEvent event) {
    // Requires the module response, its module list and a completion poster already shown.
    if(courseDetail == null || courseDetail.getModules() == null || !finishImageShown) return;
    // open the first report module after sharing
    for (MathCourseDetailBean.CourseTaskEntity courseTaskEntity : courseDetail.getModules()) {
      // Opens only the first module whose code is "report" or "wreport", in a browser page without
      // a top bar.
      if(TextUtils.equals(courseTaskEntity.getModuleCode(), "report")
          || TextUtils.equals(courseTaskEntity.getModuleCode(), "wreport")) {
        WebViewBrowserActivity.startWithoutTopbar(this, courseTaskEntity.getJumpUrl());
        break;
      }
    }
  }

  @OnClick(R.id.download_iv)
  public void onViewClicked(View view) {
    // Swaps the download icon for the spinning indicator, then downloads every URL collected by
    // the resource check.
    downloadIv.setVisibility(View.GONE);
    downloadingIv.setVisibility(View.VISIBLE);
    ViewAnimations.spinClockwise(downloadingIv, 1000, ObjectAnimator.INFINITE);
    ResourceDownloader.getInstance().download(resourceUrls, new DownloadListener() {
      @Override
      public void onComplete() {
        updateDownloadState(false);
        // The version id is saved only after success, so the next resource check sends this
        // version instead of the older one.
        cacheHelper.putLong("courseId_" + courseId, versionId);
        LogHelper.logEvent("MathCourseDownlaod", "cache_download", "finish", courseId + "", "", "", "");
      }

      @Override
      public void onError(String errorCode, String msg) {
        // The overlay stays up and scrolling stays locked. The icon returns, so a tap retries with
        // the same URLs.
        updateDownloadState(true);
        downloadIv.setVisibility(View.VISIBLE);
        downloadingIv.setVisibility(View.GONE);
        downloadTv.setText("下载失败，点击重试");
        LogHelper.logEvent("MathCourseDownlaod", "cache_download", "error", courseId + "", "", msg, errorCode);
      }

      @Override
      public void onProgress(int progress) {
        // For example, a progress of 37 shows as "37%".
        String somePoint = progress + "%";
        downloadTv.setText(somePoint);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // The download listener above writes to this activity's views and preferences, so downloads
    // are cancelled through the shared downloader once the activity is destroyed.
    ResourceDownloader.getInstance().cancelAll();
  }
}
