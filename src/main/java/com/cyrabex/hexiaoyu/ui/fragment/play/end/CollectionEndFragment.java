/*
 * Shows the end screen of a collection task. It reads the task beans from the arguments, fetches
 * the user's work list for a time window, and fills a container with a view chosen by work type,
 * or with an empty layout. Once the list is shown it submits the study result. When the score
 * popup closes, or the submission fails, it plays the course media. A PlayManager listener then
 * chains playback: the end of the course audio starts the recording at currentIndex, and while
 * autoPlaying is true each finished recording advances to the next. The buttons go to the next
 * page, replay the task, or open a share dialog.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.popup.FishBeanPopup;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.data.ShareData;
import com.cyrabex.hexiaoyu.model.protocol.bean.my.UserStudyResultBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.UserWorkListBean;
import com.cyrabex.hexiaoyu.model.protocol.param.classpage.CourseDetailParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.ShareDialog;
import com.cyrabex.hexiaoyu.ui.view.play.end.CollectionEndCompositionView;
import com.cyrabex.hexiaoyu.ui.view.play.end.CollectionEndPoemView;
import com.cyrabex.hexiaoyu.ui.view.play.end.CollectionEndSpeakingView;
import com.cyrabex.hexiaoyu.ui.view.play.end.CollectionEndWriteView;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class CollectionEndFragment extends BaseEndFragment implements View.OnClickListener {

    @BindView(R.id.topbarview)
    TopBarView topbarview;

    @BindView(R.id.top_layout) //返回按钮到顶部的margin
    View top_layout;

    @BindView(R.id.starts_layout) //得分的容器
    LinearLayout starts_layout;

    @BindView(R.id.light_anim_iv) //转圈的光
    ImageView light_anim_iv;

    @BindView(R.id.head_iv) //类型的大图标
    ImageView head_iv;

    @BindView(R.id.user_head_iv) //用户的头像
    ImageView user_head_iv;

    @BindView(R.id.nect_iv)
    View nect_iv;

    @BindView(R.id.again_iv)
    View again_iv;

    @BindView(R.id.go_on_tv)
    TextView go_on_tv;

    @BindView(R.id.share_tv)
    TextView share_tv;

    @BindView(R.id.collect_title_tv)
    TextView title_tv;

    @BindView(R.id.container_layout)
    FrameLayout container_layout;

    /**
     * Set from the server's work list. Each view-selecting branch compares it with "write",
     * "composition", "poem" or "speaking", and any other value adds no content view.
     */
    private String workType;

    /**
     * Supplied through setOnRePlayAgainListener; while it is null, the replay button only tracks
     * the click.
     */
    private ReplayListener replayListener;
    /**
     * Built on the first share click, then reused for later clicks.
     */
    private ShareDialog shareDialog;
    /**
     * Each of these three views exists only when workType matches its type, and the state listener
     * touches only the one that matches.
     */
    private CollectionEndSpeakingView speakingView;
    private CollectionEndCompositionView compositionView;
    private CollectionEndPoemView poemView;

    /**
     * Null until the request succeeds; the share click and the state listener stop early while it
     * is null.
     */
    private UserWorkListBean.UserWorkListVo userWorkList;
    /**
     * Replaced by the server's list, then indexed by currentIndex during playback.
     */
    private List<UserWorkListBean.UserWorkEntity> workEntities = new ArrayList();
    private LottieComposition starAnimation;

    /**
     * Stores both beans as Serializable under keys that initView reads back, so the keys in both
     * places must stay identical.
     */
    public static CollectionEndFragment newInstance(TaskDetaiBean taskDetail, CourseTaskDetailPoBean courseTaskDetail) {
        CollectionEndFragment fragment = new CollectionEndFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaskDetaiBean", taskDetail);
        bundle.putSerializable("CourseTaskDetailPoBean", courseTaskDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * When this is null, initView returns right after reading the arguments, so no listener, click
     * handler or request is set up.
     */
    private TaskDetaiBean taskDetail;
    private CourseTaskDetailPoBean courseTaskDetail;


    @Override
    protected void initView(final Bundle savedInstanceState, final View mRootView) {
        super.initView(savedInstanceState, mRootView);
        // The status-bar theme and the top margin are only adjusted on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setFullScreenMode();
            adjustTopLayoutMargin();
        }

        if (getArguments() != null) {
            courseTaskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            taskDetail = (TaskDetaiBean) getArguments().getSerializable("TaskDetaiBean");
        }

        if (taskDetail == null) {
            return;
        }
        // Registers the player listener and the buttons, then requests the work list, whose
        // success callback performs the rest of the setup.
        initPlayerAndTopBar();
        bindClickListeners();
        loadUserWorkList();

        trackPlayLog("taskEnd");
    }

    /**
     * Sends the start and end times from getStartTime and getEndTime. On success it empties the
     * container so repeated loads do not stack views, starts the light animation, then builds the
     * content. On failure it only hides the loading indicator after the default handling.
     */
    private void loadUserWorkList() {
        showLoading();
        HttpRequestClient.sendPostRequest("v1/childCamp/getUserWorkList",
                new CourseDetailParams(getStartTime(), getEndTime()),
                UserWorkListBean.class,
                new HttpRequestClient.ResultHandler<UserWorkListBean>(this) {
                    @Override
                    public void onSuccess(UserWorkListBean workBean) {
                        hideLoading();
                        container_layout.removeAllViews();
                        startStarAnimation();
                        showUserWork(workBean);
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        super.onFailure(error);
                        hideLoading();
                    }
                });
    }

    /**
     * pendingAudioUrl is filled in showUserWork before submitStudyResult runs, so the course media
     * plays once the popup is dismissed; if it stayed empty, nothing plays.
     */
    @Override
    protected void onStudyResultReceived(UserStudyResultBean resultBean) {
        super.onStudyResultReceived(resultBean);
        scoreHelper.showResult(resultBean, new FishBeanPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                if (!TextUtils.isEmpty(pendingAudioUrl)) {
                    hideLoading();
                    PlayManager.getInstance().play(pendingAudioUrl);
                }
            }
        });
    }

    /**
     * On error there is no popup to wait for, so the course media starts right away.
     */
    @Override
    protected void onStudyError(String errorMsg) {
        super.onStudyError(errorMsg);
        if (!TextUtils.isEmpty(pendingAudioUrl)) {
            hideLoading();
            PlayManager.getInstance().play(pendingAudioUrl);
        }
    }

    private void initPlayerAndTopBar() {
        // This listener is removed in onPause when the activity is finishing, and in onDestroyView.
        PlayManager.getInstance().addListener(playStateListener);

        topbarview.setTransparentStyle();
        FontUtils.applyLanting(share_tv);
    }


    private void startStarAnimation() {
        //设置光环动画
        starAnimation = LottieComposition.Factory.fromFileSync(activity, "lottie/star.json");
        Animation hyperspaceJumpAnimation = AnimationUtils.loadAnimation(
                activity, R.anim.anim_rotate_5s);
        // Rotates the light image with the anim_rotate_5s animation resource.
        light_anim_iv.startAnimation(hyperspaceJumpAnimation);
    }

    private void bindClickListeners() {
        nect_iv.setOnClickListener(this);
        again_iv.setOnClickListener(this);
        share_tv.setOnClickListener(this);
    }

    /**
     * The null check covers a fragment without an activity; a host that is not a PlayActivity
     * would fail at the cast.
     */
    public void setFullScreenMode() {
        PlayActivity activity = ((PlayActivity) this.activity);
        if (activity != null) {
            activity.applyTheme();
        }
    }

    /**
     * Pushes the top layout below the status bar in full-screen mode. A height of zero or less is
     * skipped, and a parent whose params are not RelativeLayout params is caught, leaving the
     * margin unchanged.
     */
    private void adjustTopLayoutMargin() {
        int statusH = ScreenUtil.getStatusBarHeight(activity);
        if (statusH > 0) {
            try {
                ((RelativeLayout.LayoutParams) top_layout.getLayoutParams()).topMargin = statusH;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Course media URL; it is only set when the list is non-empty and courseTaskDetail exists.
     */
    private String pendingAudioUrl;

    /**
     * For an empty or missing list, the empty layout is inflated straight into the container and
     * the study result is still submitted at the end.
     */
    private void showUserWork(UserWorkListBean workBean) {
        userWorkList = workBean.getUserWorkListVo();

        if (userWorkList == null || userWorkList.getUserWorkEntityList().size() == 0) {
            LayoutInflater.from(activity).inflate(R.layout.layout_collection_end_empty, container_layout);
        } else {
            //查询用户头像
            int res = R.mipmap.ic_boy_default;
            // Only "male" chooses the boy placeholder; any other value, including null, chooses
            // the girl one.
            if (TextUtils.equals(UserManager.getInstance().getBabyInfo().getSex(), "male")) {
                res = R.mipmap.ic_boy_default;
            } else {
                res = R.mipmap.ic_girl_default;
            }

            ImageLoader2.loadImageWithPlaceholder(user_head_iv,
                    UserManager.getInstance().getBabyInfo().getHeadImage(), res);

            workEntities.clear();
            // The field now refers to the server's list object itself.
            workEntities = userWorkList.getUserWorkEntityList();
            //获取title
            title_tv.setText(userWorkList.getWorkDesc()); //此处为 work Desc
            //获取 workType
            workType = userWorkList.getWorkType();

            // workType matches at most one of these four checks. An unknown type adds no view, but
            // the title, stars and audio below are still set.
            if (TextUtils.equals(workType, "write")) {
                //使用 writeView
                head_iv.setImageResource(R.mipmap.ic_end_write);

                // The write view gets no item listener, and no reference to it is kept, so the
                // playback logic has no write branch.
                CollectionEndWriteView writeView = new CollectionEndWriteView(activity);
                writeView.setData(workEntities);
                container_layout.addView(writeView);
            }

            if (TextUtils.equals(workType, "composition")) {
                head_iv.setImageResource(R.mipmap.ic_end_composition);
                //写作
                compositionView = new CollectionEndCompositionView(activity);
                compositionView.setData(workEntities, itemPlayListener);
                container_layout.addView(compositionView);
            }

            if (TextUtils.equals(workType, "poem")) {
                head_iv.setImageResource(R.mipmap.ic_end_poem);
                //诗歌朗诵
                poemView = new CollectionEndPoemView(activity);
                poemView.setData(workEntities, itemPlayListener);
                container_layout.addView(poemView);
            }

            if (TextUtils.equals(workType, "speaking")) {
                head_iv.setImageResource(R.mipmap.ic_end_speaking);
                //跟读

                speakingView = new CollectionEndSpeakingView(activity);
                speakingView.setData(workEntities, itemPlayListener);
                container_layout.addView(speakingView);
            }
            if (!TextUtils.isEmpty(taskDetail.getTaskName())) {
                topbarview.setTitle(taskDetail.getTaskName());
                topbarview.setTextColor(getResources().getColor(R.color.white));
            }
            //判断 taskId 给是完成还是下一步
            if (taskDetail.getNextCourseTaskId() == null || taskDetail.getNextCourseTaskId() == 0L) {
                go_on_tv.setText("完成");
            }

            // Without courseTaskDetail this returns early, skipping the stars, the audio URL and
            // submitStudyResult.
            if (courseTaskDetail == null) {
                return;
            }

            //星级为 taskDetail 里面读取
            if (taskDetail.getStar() > 0) {
                showStars(taskDetail.getStar());
            }

            //绑定的音频为 courseTaskDetail 里面读取
            pendingAudioUrl = courseTaskDetail.getMediaUrl();
        }

        // Reached for an empty list, and for a non-empty list only when courseTaskDetail was
        // present.
        submitStudyResult();
    }

    /**
     * Index of the recording that is playing or due to play next. It starts at 0 and is moved by
     * auto-play and by item taps.
     */
    private int currentIndex;
    /**
     * Called by the composition, poem and speaking views. Any call turns auto-play off, and only
     * the field's initial value turns it on. For example, with currentIndex 2, tapping item 2
     * while audio is playing does nothing; tapping item 0 sets currentIndex to 0 and plays entry
     * 0; a false status stops playback.
     */
    ItemPlayListener itemPlayListener = new ItemPlayListener() {
        @Override
        public void onItemPlayFinished(int pos, boolean playStatus) {
            autoPlaying = false;
            if (playStatus) {
                trackPlayEvent("taskEndAgainPlay");
                if (pos == currentIndex) { //再次点击播放的时候
                    if (PlayManager.getInstance().isPlaying()) {
                        return;
                    }
                    playCurrentAudio();
                } else {
                    currentIndex = pos;
                    playCurrentAudio();
                }
            } else {
                PlayManager.getInstance().stop();
            }
        }
    };

    /**
     * The bound check covers an index pushed past the end by auto-play; an empty URL is skipped
     * without any playback.
     */
    private void playCurrentAudio() {
        if (currentIndex < workEntities.size()) {
            String url = workEntities.get(currentIndex).getBabyAnswerUrl();
            if (!TextUtils.isEmpty(url)) {
                PlayManager.getInstance().play(url);
            }
        }
    }

    /**
     * Starts true, so recordings play in sequence after the course audio. It is cleared when the
     * list runs out or the user taps an item.
     */
    private boolean autoPlaying = true;

    private PlayStateListener playStateListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long progress, String url, int status) {
            // Ignores callbacks that arrive after the view is gone, or when there is no work to
            // play.
            if (rootView == null) {
                return;
            }
            if (userWorkList == null || userWorkList.getUserWorkEntityList().size() == 0) {
                return;
            }
            // status 4: the current audio has finished
            if (status == 4) {
                // When the course audio ends, the item at currentIndex (0 at first) is marked as
                // playing in the matching view and its recording starts.
                if (TextUtils.equals(url, courseTaskDetail.getMediaUrl())) {
                    if (TextUtils.equals(workType, "speaking")) {
                        speakingView.setPlayingAt(true, currentIndex);
                    } else if (TextUtils.equals(workType, "composition")) {
                        compositionView.setPlayingAt(true, currentIndex);
                    } else if (TextUtils.equals(workType, "poem")) {
                        poemView.setPlayingAt(true, currentIndex);
                    }

                    playCurrentAudio();
                } else {
                    //自动播放其他录音
                    if (autoPlaying) {
                        currentIndex++;

                        if (currentIndex < workEntities.size()) {
                            if (TextUtils.equals(workType, "speaking")) {
                                speakingView.setPlayingAt(true, currentIndex);
                            } else if (TextUtils.equals(workType, "composition")) {
                                compositionView.setPlayingAt(true, currentIndex);
                            } else if (TextUtils.equals(workType, "poem")) {
                                poemView.setPlayingAt(true, currentIndex);
                            }
                            String babyUrl = workEntities.get(currentIndex).getBabyAnswerUrl();
                            if (!TextUtils.isEmpty(babyUrl)) {
                                PlayManager.getInstance().play(babyUrl);
                            }
                        } else {
                            autoPlaying = false;
                            if (TextUtils.equals(workType, "speaking")) {
                                speakingView.setPlay(false);
                            } else if (TextUtils.equals(workType, "composition")) {
                                compositionView.setPlay(false);
                            } else if (TextUtils.equals(workType, "poem")) {
                                poemView.setPlay(false);
                            }
                        }
                    } else {
                        // After a user tap, a finished recording only clears the playing state and
                        // does not advance.
                        if (TextUtils.equals(workType, "speaking")) {
                            speakingView.setPlay(false);
                        } else if (TextUtils.equals(workType, "composition")) {
                            compositionView.setPlay(false);
                        } else if (TextUtils.equals(workType, "poem")) {
                            poemView.setPlay(false);
                        }
                    }
                }
            }
        }
    };


    /**
     * 展示星星
     */
    private void showStars(int num) {
        int dp66 = ScreenUtil.dpToPx(getContext(), 66.0F);
        for (int i = 0; i < num; i++) {
            LottieAnimationView starview = new LottieAnimationView(activity);
            starview.setBackgroundResource(R.mipmap.ic_star_end);
            starts_layout.addView(starview, dp66, dp66);
        }
    }

    @Override
    public void onClick(View v) {
        // Next is throttled by ClickThrottle2. It passes this fragment's name and the course
        // task's id and sort to nextListener, then tracks finish or go-on depending on the button
        // label.
        switch (v.getId()) {
            case R.id.nect_iv:
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                if (nextListener != null) {
                    nextListener.onNextPage("CollectionEndFragment",
                            courseTaskDetail.getId(), courseTaskDetail.getSort()
                    );
                }

                if (TextUtils.equals(go_on_tv.getText().toString(), "完成")) {
                    trackPlayEvent("taskEndFinished");
                } else {
                    trackPlayEvent("taskEndGoOn");
                }

                break;
            case R.id.again_iv:
                if (replayListener != null) {
                    replayListener.onReplay();
                }

                trackPlayEvent("taskEndReplay");

                break;
            case R.id.share_tv:
                // The share click is tracked before the null check, so clicks made before the list
                // loads are counted but open nothing.
                trackPlayEvent("taskEndShare");
                if (userWorkList == null) {
                    break;
                }

                //分享
                if (shareDialog == null) {
                    ShareData shareData = new ShareData();
                    shareData.setTitle(UserManager.getInstance().getBabyInfo().getName() + "小同学刚上传了他的原创作品，快来听听吧~");
                    shareData.setDescription("2万+的孩子正在乐学园学习，专项提升学习力，轻松超越同龄人~");

                    // An empty share URL falls back to a fixed default page.
                    if (TextUtils.isEmpty(userWorkList.getShareUrl())) {
                        shareData.setWebpageUrl("https://share.example/");
                    } else {
                        shareData.setWebpageUrl(userWorkList.getShareUrl());
                    }

                    shareData.setContentType("webpage");
                    // Appends an image-processing query that asks for a 50 by 50 fill resize of
                    // the course head image as the thumbnail.
                    shareData.setThumbData(userWorkList.getCourseHeadImg() + "?x-oss-process=image/resize,m_fill,limit_0,h_50,w_50");

                    shareDialog = ShareDialog.newInstance(shareData);
                }
                shareDialog.show(getChildFragmentManager(), "");
                break;
        }
    }

    @Override
    public void onPause() {
        // The base onPause runs first and reports an unfinished task. After that, playback stops
        // and the listener is dropped while the activity finishes.
        super.onPause();
        if (activity.isFinishing()) {
            PlayManager.getInstance().stop();
            PlayManager.getInstance().removeListener(playStateListener);
        }
    }

    /**
     * Removes the listener again, because the view can be destroyed without the activity
     * finishing.
     */
    @Override
    public void onDestroyView() {
        PlayManager.getInstance().removeListener(playStateListener);
        super.onDestroyView();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_collection_end;
    }

    public void setOnRePlayAgainListener(ReplayListener replayAgainListener) {
        this.replayListener = replayAgainListener;
    }

    public interface ReplayListener {
        void onReplay();
    }

    /**
     * The implementation names the flag playStatus: true asks to play the item at pos, false stops
     * playback.
     */
    public interface ItemPlayListener {
        void onItemPlayFinished(int pos, boolean complete);
    }
}
