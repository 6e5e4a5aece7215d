/*
 * Shows one homework or composition assignment for a course, lets the child attach pictures or a
 * video, uploads them and submits the result, or opens the teacher's review once one exists.
 * onCreate reads the launch extras and, unless the type is empty or "N", builds the adapter, wires
 * its listeners and calls applyTheme. applyTheme fetches the assignment detail, then
 * loadUserHomeworkData fetches the child's own submission, and only after both arrive do
 * renderHomeworkDetail and updateSubmitState run. Tapping submit uploads any local files first, a
 * single video or images one at a time through the shared uploadIndex, then submitHomework posts
 * the media URLs and reloads the page through applyTheme.
 */
package com.cyrabex.hexiaoyu.ui.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.event.HomeworkSubmitEvent;
import com.cyrabex.hexiaoyu.helper.SubmitSuccessPopup;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.upload.UploadManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.HomeworkDetailBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.HomeworkMaterialBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.MyHomeworkBean;
import com.cyrabex.hexiaoyu.model.protocol.param.homework.HomeworkDetailParams;
import com.cyrabex.hexiaoyu.model.protocol.param.homework.SubmitHomeworkParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.adapter.homework.MyHomeworkAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.ui.dialog.VideoUploadDialog;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.zhihu.matisse.Matisse;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class HomeworkActivity extends QLActivity {

    /**
     * Type keys compared with the homeworkType extra; deepCompositionType also switches every
     * request's type argument to "composition" and makes onCreate reuse courseId as the homework
     * id.
     */
    public static String compositionType = "composition";
    public static String speakingType = "speaking";
    public static String writingType = "writing";
    public static String deepCompositionType = "deepComposition";

    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.guide_tv)
    TextView guide_tv;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.small_title_tv)
    TextView small_title_tv;
    @BindView(R.id.comment_fl)
    View comment_fl;
    @BindView(R.id.tips_tv)
    TextView tips_tv;
    @BindView(R.id.comment_tv)
    TextView comment_tv;
    @BindView(R.id.coach_tv)
    TextView coach_tv;

    @BindView(R.id.submit_fl)
    View submit_fl;
    @BindView(R.id.submit_tv)
    TextView submit_tv;
    @BindView(R.id.correct_tv)
    TextView correct_tv;

    private String homeworkType;
    private String reportUrl;
    private String coachVideoUrl;
    private long courseId;
    private long campId;
    private VideoPlayerManager guideAudioPlayer = new VideoPlayerManager();
    /**
     * True means the grid spacing decoration has not been added yet; renderHomeworkDetail clears
     * it after the first add, because that method runs again after each submit and a second
     * decoration would stack the spacing.
     */
    boolean itemDecorationAdded = true;
    private MyHomeworkAdapter adapter;
    /**
     * Set from the detail's completion status "Y"; while false the back button asks for
     * confirmation and the guide audio may autoplay.
     */
    private boolean homeworkCompleted;
    private VideoUploadDialog uploadDialog;
    private TipsDialog tipsDialog;
    /**
     * Position in the current path list of the image being uploaded; shared across the upload
     * callbacks and reset to 0 by uploadMaterials, so each retry restarts at the first path.
     */
    private int uploadIndex = 0;
    /**
     * Null except for deep composition, where onCreate takes it from courseId (0 becomes null) and
     * a successful submit replaces it with the id the server returns; it is passed with every
     * detail and submit request.
     */
    private Long homeworkId; // 作文id

    @BindView(R.id.rool_layout)
    View rool_layout;
    private int statusBarHeight;

    /**
     * Omits campId, so onCreate falls back to the camp id held by UserManager.
     */
    public static void start(Context context, String homeworkType, long courseId) {
        Intent intent = new Intent(context, HomeworkActivity.class);
        intent.putExtra("homeworkType", homeworkType);
        intent.putExtra("courseId", courseId);
        context.startActivity(intent);
    }

    /**
     * Same as startWithCamp; the campId extra overrides the UserManager default.
     */
    public static void start(Context context, String homeworkType, long courseId, long campId) {
        startWithCamp(context, homeworkType, courseId, campId);
    }

    public static void startWithCamp(Context context, String homeworkType, long courseId, long campId) {
        Intent intent = new Intent(context, HomeworkActivity.class);
        intent.putExtra("homeworkType", homeworkType);
        intent.putExtra("courseId", courseId);
        intent.putExtra("campId", campId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_homework;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        homeworkType = getIntent().getStringExtra("homeworkType");
        courseId = getIntent().getLongExtra("courseId", 0);
        // The default applies only when the launch intent carried no campId extra, as with the
        // three-argument start.
        campId = getIntent().getLongExtra("campId", UserManager.getInstance().getCampId());

        // For deep composition the courseId extra doubles as the homework id; a courseId of 0 is
        // stored as null.
        if (TextUtils.equals(homeworkType, deepCompositionType)) {
            homeworkId = courseId == 0 ? null : courseId;
        }

        // An empty or "N" type stops here with a toast, before the adapter exists, so no views are
        // set up and no request is made.
        if (TextUtils.isEmpty(homeworkType) || TextUtils.equals(homeworkType, "N")) {
            ToastUtils.showText("暂无作业类型");
            return;
        }
        // initWindow must run before initContentView, because it creates the adapter that
        // initContentView attaches listeners to.
        initWindow();
        initContentView();
        applyTheme();
    }

    private void initContentView() {
        adapter.setCountChangedListener(new MyHomeworkAdapter.OnCountChangedListener() {
            @Override
            public void onCountChanged(int count) {
                // Submission needs more than 0 items for speaking and more than 1 for other types;
                // e.g. an image homework whose adapter reports a count of 1 keeps the button
                // unclickable with the pale background.
                if (count <= (TextUtils.equals(homeworkType, speakingType) ? 0 : 1)) {
                    submit_fl.setClickable(false);
                    submit_tv.setBackgroundResource(R.drawable.bg_rect_ffe4bd_radius_24);
                } else {
                    submit_fl.setClickable(true);
                    submit_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                }
            }
        });
        adapter.setOnItemClickListener(new MyHomeworkAdapter.MyHomeworkItemClickListener() {
            @Override
            public void onClick(View view) {
                // Any tap on a material item stops and releases the guide audio started in
                // renderHomeworkDetail.
                guideAudioPlayer.release();
            }
        });
    }

    private void initWindow() {
        FontUtils.applyLanting(title_tv);
        FontUtils.applyLanting(guide_tv);
        FontUtils.applyLanting(small_title_tv);
        FontUtils.applyLanting(comment_tv);
        FontUtils.applyLanting(submit_tv);
        FontUtils.applyLanting(correct_tv);
        FontUtils.applyLanting(coach_tv);
        adapter = new MyHomeworkAdapter(this, homeworkType);
    }

    @Override
    protected void setStatusBar() {
        // Only on API 23 and above and only when a status bar height is found: the bar is made
        // transparent with dark icons and the layout extends under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            statusBarHeight = ScreenUtil.getStatusBarHeight(HomeworkActivity.this);
            if (statusBarHeight > 0) {
                Window window = getWindow();
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            }
        }
    }

    private void applyTheme() {
        // The loading indicator stays up across both chained requests; it is hidden by
        // loadUserHomeworkData on success or by whichever request fails.
        showLoading();

        HomeworkDetailParams params;
        params = new HomeworkDetailParams(
                campId, courseId, homeworkId, TextUtils.equals(homeworkType, deepCompositionType) ? "composition" : "homework");
        HttpRequestClient.sendPostRequest("v1/childCamp/getHomeworkDetail",
                params,
                HomeworkDetailBean.class,
                new HttpRequestClient.ResultHandler<HomeworkDetailBean>(this) {
                    @Override
                    public void onSuccess(final HomeworkDetailBean bean) {
                        // Resets the edit toggle to its idle label, which onClick treats as the
                        // enter-edit state; this also clears a leftover cancel label when the page
                        // reloads after a submit.
                        correct_tv.setText(TextUtils.equals(deepCompositionType, homeworkType) ? "修改作文" : "修改作业");
                        correct_tv.setTextColor(getResources().getColor(R.color.white));
                        correct_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                        // Completion comes only from the detail response and is set before the
                        // second request, so renderHomeworkDetail sees the new value.
                        homeworkCompleted = TextUtils.equals(bean.getHomeworkDetailVo().getHomeworkCompleteStatus(), "Y");
                        // The detail bean is passed along rather than stored, so rendering waits
                        // until both responses have arrived.
                        loadUserHomeworkData(bean);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        hideLoading();
                    }
                }
        );
    }

    private void loadUserHomeworkData(final HomeworkDetailBean bean) {
        HomeworkDetailParams params;
        params = new HomeworkDetailParams(
                campId, courseId, homeworkId, TextUtils.equals(homeworkType, deepCompositionType) ? "composition" : "homework");
        // Same parameters as the detail request, so both responses describe the same camp, course
        // and homework id.
        HttpRequestClient.sendPostRequest("v1/childCamp/userHomeworkData",
                params,
                MyHomeworkBean.class,
                new HttpRequestClient.ResultHandler<MyHomeworkBean>(this) {
                    @Override
                    public void onSuccess(final MyHomeworkBean result) {
                        hideLoading();
                        // reportUrl must be stored before renderHomeworkDetail, which reads it to
                        // decide whether to hide the submit area.
                        reportUrl = result.getUserHomeworkVo().getReportUrl();
                        renderHomeworkDetail(bean.getHomeworkDetailVo());
                        // Runs after rendering, so the labels it sets for a reviewed homework take
                        // precedence over those renderHomeworkDetail set.
                        updateSubmitState(result.getUserHomeworkVo());
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        hideLoading();
                    }
                }
        );
    }

    private void updateSubmitState(MyHomeworkBean.UserHomeworkVo userHomeworkVo) {
        submit_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
        List<HomeworkMaterialBean> myHomeworkBeans = userHomeworkVo.getHomeworkMaterialList();
        // A homework counts as reviewed when either a report id or a report URL exists; the submit
        // label chosen here is what the submit click handler later compares against to choose
        // between opening the review and submitting.
        if (userHomeworkVo.getReportId() == 0 && TextUtils.isEmpty(userHomeworkVo.getReportUrl())) {
            submit_tv.setText(TextUtils.equals(homeworkType, deepCompositionType) ? "提交作文" : "提交作业");
        } else {
            submit_tv.setText(TextUtils.equals(homeworkType, deepCompositionType) ? "查看作文点评" : "查看作业点评");
            small_title_tv.setText(TextUtils.equals(homeworkType, deepCompositionType) ? "我的作文" : "我的作业");
            tips_tv.setText(TextUtils.equals(homeworkType, deepCompositionType) ? "当老师开始点评后就无法对作文修改" : "当老师开始点评后就无法对作业修改");
        }
        // Loads the server's material list into the adapter once the labels are chosen.
        adapter.setItems(myHomeworkBeans);
    }

    private void renderHomeworkDetail(HomeworkDetailBean.HomeworkDetailVoBean bean) {
        // Both start hidden and are shown again only by the completion branch below.
        correct_tv.setVisibility(View.GONE);
        comment_fl.setVisibility(View.GONE);
        coachVideoUrl = bean.getHomeworkCoachVideo();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerview.getLayoutParams();
        if (TextUtils.equals(homeworkType, speakingType)) {
            title_tv.setText("说一说");
            // Speaking homework uses a single column; every grid here gets a layout manager that
            // refuses vertical scrolling.
            recyclerview.setLayoutManager(new GridLayoutManager(this, 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
        } else if (TextUtils.equals(homeworkType, deepCompositionType)) {
            title_tv.setText("作文深度批改");
            recyclerview.setLayoutManager(new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // Row height for the three-column grid: on a 1080 px wide screen at density 3, 54 dp
            // is 162 px and (1080 - 162) / 3 gives 306 px.
            layoutParams.height = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 54.0F)) / 3;
            recyclerview.setLayoutParams(layoutParams);
        } else {
            title_tv.setText("交作业咯");
            recyclerview.setLayoutManager(new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            layoutParams.height = (ScreenUtil.getScreenWidth(this) - ScreenUtil.dpToPx(this, 54.0F)) / 3;
            recyclerview.setLayoutParams(layoutParams);
        }
        // Guarded because this method runs on every reload; spacing is 10 dp with a span count of
        // 3 even for the one-column speaking grid.
        if (itemDecorationAdded) {
            itemDecorationAdded = false;
            int spacing = ScreenUtil.dpToPx(this, 10.0F);
            int spanCount = 3;
            recyclerview.addItemDecoration(new GridSpacingItemDecoration(spanCount, spacing, false));
        }
        recyclerview.setAdapter(adapter);
        guide_tv.setText(bean.getHomeworkDescription());
        // Guide audio autoplays only for unfinished homework with a non-empty audio URL.
        if (!homeworkCompleted
                && !TextUtils.isEmpty(bean.getGuideAudioUrl())) {
            guideAudioPlayer.play(bean.getGuideAudioUrl());
        }
        // Completed but not yet reviewed: submit is hidden; status "Y" shows the edit toggle with
        // the upload texts, any other status shows comment_fl with the my-homework texts.
        if (TextUtils.isEmpty(reportUrl) && TextUtils.equals(bean.getHomeworkCompleteStatus(), "Y")) {
            submit_fl.setVisibility(View.GONE);
            small_title_tv.setText(TextUtils.equals(homeworkType, deepCompositionType) ? "我的作文" : "我的作业");
            tips_tv.setText(TextUtils.equals(homeworkType, deepCompositionType) ? "当老师开始点评后就无法对作文修改" : "当老师开始点评后就无法对作业修改");
            if (TextUtils.equals(bean.getStatus(), "Y")) {
                correct_tv.setVisibility(View.VISIBLE);
                small_title_tv.setText(TextUtils.equals(homeworkType, deepCompositionType) ? "上传作文" : "上传作业");
                tips_tv.setText(TextUtils.equals(homeworkType, deepCompositionType) ? "朋友提交作文，老师会进行点评的哦" : "小朋友提交作业，老师会进行点评的哦");
            } else {
                correct_tv.setVisibility(View.GONE);
                small_title_tv.setText(TextUtils.equals(homeworkType, deepCompositionType) ? "我的作文" : "我的作业");
                tips_tv.setText(TextUtils.equals(homeworkType, deepCompositionType) ? "当老师开始点评后就无法对作文修改" : "当老师开始点评后就无法对作业修改");

                submit_fl.setVisibility(View.GONE);
                comment_fl.setVisibility(View.VISIBLE);
            }
        }
        // The coach button is shown only when a coach video URL was returned.
        if (TextUtils.isEmpty(coachVideoUrl)) {
            coach_tv.setVisibility(View.GONE);
        } else {
            coach_tv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released only when the page is finishing; a pause for another screen such as the picker
        // leaves the player as it is.
        if (this.isFinishing()) {
            guideAudioPlayer.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.coach_tv:
                // 播放辅导视频
                MyPreviewActivity.start(this, "playVideo", coachVideoUrl, "");
                break;
            case R.id.back_iv:
                // Unfinished homework asks for confirmation through TipsDialog type 6, and the
                // page finishes from its cancel listener.
                if (!homeworkCompleted) {
                    TipsDialog.show(HomeworkActivity.this, 6).setCancelListener(new TipsDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            finish();
                        }
                    });
                } else {
                    finish();
                }
                break;
            case R.id.correct_tv:
                // 修改作业
                if (!TextUtils.equals(correct_tv.getText(), "修改作业") && !TextUtils.equals(correct_tv.getText(), "修改作文")) {
                    correct_tv.setText(TextUtils.equals(homeworkType, deepCompositionType) ? "修改作文" : "修改作业");
                    correct_tv.setTextColor(getResources().getColor(R.color.white));
                    correct_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
                    adapter.exitEditMode();
                    submit_fl.setVisibility(View.GONE);
                } else {
                    // With an empty list there is nothing to edit, so the toggle stays unchanged.
                    if (adapter.getItems().size() == 0) {
                        break;
                    }
                    correct_tv.setText("取消修改");
                    correct_tv.setTextColor(getResources().getColor(R.color.color_999999));
                    correct_tv.setBackgroundResource(R.drawable.bg_rect_e8e8e8_border_radius_24);
                    // Edit mode is entered with the current item count, and the submit area is
                    // shown so changes can be resubmitted.
                    adapter.enterEditMode(
                            adapter.getItems().size()
                    );
                    submit_fl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.submit_fl:

                // Repeated fast taps are dropped before any logging or upload starts.
                if (ClickThrottle2.isFastClick()) {
                    return;
                }

                LogHelper.logClickDetails("main_mime", "workSubmit", "" + campId, TextUtils.equals(deepCompositionType, homeworkType) ? "composition" : "homework", "", "");
                // The label set by updateSubmitState decides the action; with a review label and
                // an empty reportUrl the tap does nothing.
                if (TextUtils.equals(submit_tv.getText(), "查看作业点评")
                        || TextUtils.equals(submit_tv.getText(), "查看作文点评")) {
                    if (!TextUtils.isEmpty(reportUrl)) {
                        WebViewBrowserActivity.start(HomeworkActivity.this, reportUrl);
                    }
                    break;
                }
                // 提交
                if (adapter == null) {
                    break;
                }
                if (adapter.getItems().size() == 0) {
                    break;
                }
                // Only items with a local path need uploading; items without one are submitted
                // with whatever media URL they already carry.
                List<String> paths = new ArrayList<>();
                for (HomeworkMaterialBean homeworkMaterialBean : adapter.getItems()) {
                    if (!TextUtils.isEmpty(homeworkMaterialBean.getPath())) {
                        paths.add(homeworkMaterialBean.getPath());
                    }
                }
                // E.g. when every item came from the server with no local path, the list is empty
                // and the existing URLs are posted straight away.
                if (paths.size() == 0) {
                    // 没有需要上传的数据 直接提交
                    submitHomework();
                } else {
                    // 有需要上传的数据
                    uploadMaterials(paths);
                }
                break;
        }
    }

    private void submitHomework() {

        // Camera-type items and items without a media URL are left out; if nothing remains, no
        // request is sent.
        List<HomeworkMaterialBean> items = adapter.getItems();
        if (items.size() == 0) {
            return;
        }
        List<SubmitHomeworkParams.HomeworkMaterialParams> materialParams = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getType() != HomeworkMaterialBean.camera
                    && !TextUtils.isEmpty(items.get(i).getMediaUrl())) {
                materialParams.add(
                        new SubmitHomeworkParams.HomeworkMaterialParams(
                                items.get(i).getMediaUrl(),
                                items.get(i).getMediaType(),
                                items.get(i).getDuration()
                        )
                );
            }
        }
        if (materialParams.size() == 0) {
            return;
        }

        SubmitHomeworkParams params;
        params = new SubmitHomeworkParams(
                campId,
                courseId,
                homeworkId,
                materialParams,
                TextUtils.equals(homeworkType, deepCompositionType) ? "composition" : "homework");
        HttpRequestClient.sendPostRequest("v1/childCamp/submitHomework",
                params,
                MyHomeworkBean.class,
                new HttpRequestClient.ResultHandler<MyHomeworkBean>(this) {
                    @Override
                    public void onSuccess(MyHomeworkBean bean) {
                        // 作业提交成功
                        if (TextUtils.equals(homeworkType, deepCompositionType)) {
                            // Deep composition keeps the returned id so the reload and any later
                            // submit send the server's id instead of the launch courseId.
                            homeworkId = bean.getHomeworkId();
                        }
                        // Notifies other EventBus subscribers of the submission before the page
                        // reloads.
                        EventBus.getDefault().post(new HomeworkSubmitEvent());
                        hideLoading();
                        new SubmitSuccessPopup(HomeworkActivity.this, rool_layout).show();
                        // Reloads detail and submission, which re-renders the grid, labels and
                        // edit toggle.
                        applyTheme();
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        super.onFailure(throwable);
                        hideLoading();
                    }
                }
        );
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 2, the Matisse picker, adds items; other
        // codes and cancelled picks are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 2: // matisse选图
                    List<String> imagePath = new ArrayList<>();
                    imagePath.addAll(Matisse.obtainPathResult(data));
                    for(int i=0; i<imagePath.size(); i++) {
                        String path = imagePath.get(i);
                        HomeworkMaterialBean homeworkMaterialBean = new HomeworkMaterialBean();
                        if (TextUtils.equals(homeworkType, speakingType)) {
                            homeworkMaterialBean.setType(HomeworkMaterialBean.video);
                            homeworkMaterialBean.setDuration(ImageLoader2.getMediaDuration(path));
                        } else {
                            homeworkMaterialBean.setType(HomeworkMaterialBean.picture);
                        }
                        homeworkMaterialBean.setEdit(true);
                        homeworkMaterialBean.setPath(path);
                        homeworkMaterialBean.setMediaType(TextUtils.equals(homeworkType, speakingType) ? "video" : "image");
                        // Each pick is inserted at index 0, so selection order is reversed:
                        // picking A then B leaves B first and A second, ahead of the existing
                        // items. New items carry a local path and edit flag but no media URL until
                        // uploaded.
                        adapter.addItem(homeworkMaterialBean, 0);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private void uploadMaterials(final List<String> paths) {
        // Speaking homework uploads only the first path, as a video, with progress passed to the
        // VideoUploadDialog.
        if (TextUtils.equals(speakingType, homeworkType)) {
            uploadDialog = VideoUploadDialog.newInstance(HomeworkActivity.this);
            String path = paths.get(0);
            UploadManager.getInstance().uploadVideo(path, new UploadManager.UploadCallback() {
                @Override
                public void onFailure(String errorMessage) {
                    uploadDialog.dismissAllowingStateLoss();
                    // The retry dialog is created once and reused by both the video and image
                    // flows. Its type comes from whichever failure happened first; its confirm
                    // listener, including the captured paths, is set on every failure.
                    if (tipsDialog == null) {
                        tipsDialog = TipsDialog.create(HomeworkActivity.this, 8);
                    }
                    tipsDialog.setConfirmListener(new TipsDialog.ConfirmListener() {
                        @Override
                        public void onConfirm() {
                            uploadMaterials(paths);
                        }
                    });
                    // Flushes pending fragment transactions so isAdded also reflects a show still
                    // queued from an earlier failure, keeping the same dialog fragment from being
                    // added twice.
                    getSupportFragmentManager().executePendingTransactions();
                    if (!tipsDialog.isAdded()) {
                        tipsDialog.show(getSupportFragmentManager(), "");
                    }
                }

                @Override
                public void onSuccess(String url) {
                    // The URL goes to adapter item 0, the position onActivityResult inserts new
                    // picks at, before submitHomework reads the URLs.
                    adapter.getItems().get(0).setMediaUrl(url);
                    Log.d("upload", "onSuccess " + url);
                    if (uploadDialog.isAdded()) {
                        uploadDialog.dismissAllowingStateLoss();
                    }
                    submitHomework();
                }

                @Override
                public void onProgress(long progress, long maxProgress) {
                    super.onProgress(progress, maxProgress);
                    uploadDialog.setProgress(progress, maxProgress);
                    Log.d("upload", "onProgress: " + progress + "," + maxProgress);
                }
            });
        } else {
            // Images go one at a time; uploadIndex restarts at 0, so a retry re-uploads every
            // path, including ones that already succeeded.
            showLoading();
            uploadIndex = 0;
            uploadMaterialsInOrder(paths);
        }
    }

    private void uploadMaterialsInOrder(final List<String> paths) {
        // Stops on an empty list or an index past the end.
        if (paths.size() == 0 || uploadIndex >= paths.size()) {
            return;
        }
        UploadManager.getInstance().uploadImage(paths.get(uploadIndex), new UploadManager.UploadCallback() {
            @Override
            public void onFailure(String errorMessage) {
                // The loading indicator is hidden before the retry dialog appears; confirming
                // calls uploadMaterials, which restarts from the first path.
                hideLoading();
                if (tipsDialog == null) {
                    tipsDialog = TipsDialog.create(HomeworkActivity.this, 5);
                }
                tipsDialog.setConfirmListener(new TipsDialog.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        uploadMaterials(paths);
                    }
                });
                getSupportFragmentManager().executePendingTransactions();
                if (!tipsDialog.isAdded()) {
                    tipsDialog.show(getSupportFragmentManager(), "");
                }
            }

            @Override
            public void onSuccess(String url) {
                // Finds the first non-camera item whose local path matches the uploaded path and
                // stores the URL there; only that one item receives it.
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    if (adapter.getItems().get(i).getType() == HomeworkMaterialBean.camera) {
                        continue;
                    }
                    if (TextUtils.equals(paths.get(uploadIndex), adapter.getItems().get(i).getPath())) {
                        adapter.getItems().get(i).setMediaUrl(url);
                        // For paths [a, b, c]: a succeeds at index 0, the index becomes 1 and b
                        // uploads, then c succeeds at index 2, which equals size minus 1, so
                        // loading is hidden and the homework is submitted.
                        if (uploadIndex == paths.size() - 1) {
                            // 所有图片上传完成
                            hideLoading();
                            submitHomework();
                        } else {
                            // 还有图片需要上传
                            uploadIndex++;
                            uploadMaterialsInOrder(paths);
                        }
                        break;
                    }
                }
            }
        });
    }
}
