/*
 * Runs a divergent mind-map lesson. A center image has trunk items placed around it at equal
 * angles; each trunk's audio is followed by its branch audios, and a summary closes the lesson.
 * resetAndStart loads the trunks, plays trunk 0, and draws the center image and the first trunk.
 * mediaListener reacts to playback completion by switching on playStage: from trunk audio to
 * branch audios, one branch at a time, until the adapter shows the branches as choices. Picking
 * the correct choice fills the trunk view and adds the next trunk. When the popup is dismissed,
 * the next trunk's audio or the summary plays. currentIndex, subIndex, playStage and mediaUrl are
 * shared by all of these steps.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.helper.popup.MindmapPopupHelper;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.MindMapAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.play.MindMapItemView;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发散性思维导图
 */

public class MindMapDivergentFragment extends NextFragment implements View.OnClickListener {

    /**
     * TAG is also passed as the source name to nextListener.onNext when the back button is
     * pressed.
     */
    private String TAG = "MindMapFlowFragment";
    @BindView(R.id.mindmap_parent)
    FrameLayout mindmap_parent;
    @BindView(R.id.root_view)
    View root_view;
    @BindView(R.id.topbarview)
    TopBarViewWithProgress topbarview;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.end_ll)
    View end_ll;
    @BindView(R.id.again_tv)
    TextView again_tv;
    @BindView(R.id.back_tv)
    TextView back_tv;
    @BindView(R.id.guide_play_iv)
    ImageView guide_play_iv;
    private RoundedImageView centerImageView;
    private MindMapAdapter mindMapAdapter;
    private MindmapPopupHelper extendPopup;
    /**
     * Gates the guide_play_iv replay button. playCurrentItem sets it to false while the branch
     * audios run, and playNextSubItem sets it back to true after the last branch.
     */
    private boolean canAdvance = true;
    private AnimationDrawable loadingAnimation;
    // 主干数据
    private List<CourseTaskDetailExtBean> extendList = new ArrayList<>();
    // 课程任务详情
    private CourseTaskDetailPoBean courseTaskDetail;
    // 课程进度
    private int progress;
    // 主干索引
    private int currentIndex = 0;
    // 分支索引
    private int subIndex = 0;
    // 播放音频阶段：0-主干，1-分支，2-主干完美总结
    private int playStage = 0;
    // 全部结束后允许点击分支再次弹出气泡
    private boolean pendingEnd = false;
    /**
     * linePaint and lineCanvas are created in initPaintAndCanvas, which resetAndStart calls only
     * when there is at least one trunk. The runnable posted by addItemAtAngle draws with both.
     */
    private Paint linePaint;
    private Canvas lineCanvas;
    private String mediaUrl;
    private MindMapItemView currentItemView;
    /**
     * Keyed by trunk index. recordAnswer keeps only the first result for each index, and
     * reportProgress totals the map.
     */
    private Map<Integer, Boolean> answerMap = new HashMap<>();
    /**
     * Equals 360 divided by the number of trunks. For example, 4 trunks give 90 degrees between
     * neighbouring trunks.
     */
    private double angleStep;

    /**
     * The task and progress are stored in the arguments bundle, and onCreate reads them back.
     */
    public static MindMapDivergentFragment newInstance(CourseTaskDetailPoBean courseTaskDetail, @IntRange(from = 0, to = 100) int progress) {
        MindMapDivergentFragment fragment = new MindMapDivergentFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CourseTaskDetailPoBean", courseTaskDetail);
        bundle.putInt("progress", progress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are read in onCreate, so courseTaskDetail and progress are set before
        // initView uses them.
        if (getArguments() != null) {
            courseTaskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            progress = getArguments().getInt("progress", 0);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mindmap;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View view) {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hideSystemBar();
            adjustTopMargin();
        }
        topbarview.setProgress(progress);

        // The cast requires guide_play_iv's background to be an AnimationDrawable. mediaListener
        // starts it, and stopAnimation resets it.
        loadingAnimation = (AnimationDrawable) guide_play_iv.getBackground();
        mindMapAdapter = new MindMapAdapter(activity);
        // The three-column grid is replaced in playCurrentItem and on failure-dialog exit by a
        // grid with one column per branch.
        recyclerview.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerview.setAdapter(mindMapAdapter);
        // 设置字体
        FontUtils.applyLanting(again_tv);
        FontUtils.applyLanting(back_tv);
        FontUtils.applyLanting(title_tv);
        // 绑定事件
        bindListeners();
        // 重置效果，开始播放
        resetAndStart();

    }

    private void initPaintAndCanvas() {
        // 初始化画笔
        linePaint = new Paint();
        // 设置线条的宽度
        linePaint.setStrokeWidth(10f);
        // 关闭抗锯齿
        linePaint.setAntiAlias(false);
        // 设置路径效果
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{0, 0}, 0);
        // The path effect, width and color of linePaint apply to every connector line drawn by
        // addItemAtAngle.
        linePaint.setPathEffect(dashPathEffect);
        // 设置成黄色
        linePaint.setColor(Color.parseColor("#FFCB81"));
        // 创建位图
        Bitmap bitmap = Bitmap.createBitmap(
                ScreenUtil.getScreenWidth(activity), ScreenUtil.dpToPx(activity, 360), Bitmap.Config.ARGB_8888);
        // 将位图放到画布
        lineCanvas = new Canvas(bitmap);
        // 清理画布
        lineCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        // 将画布放到控件
        BitmapDrawable drawable = new BitmapDrawable(bitmap);

        // The bitmap behind lineCanvas becomes the mind-map parent's background, so lines drawn
        // into it appear once the parent is invalidated. Each reset creates a fresh bitmap, which
        // drops the old lines.
        mindmap_parent.setBackgroundDrawable(drawable);
    }

    /**
     * mediaListener is removed in onDestroyView, and in onPause when the activity is finishing. In
     * the item click handler below, any playing audio is stopped before the popup for the chosen
     * branch is built.
     */
    private void bindListeners() {

        PlayManager.getInstance().addListener(mediaListener);
        again_tv.setOnClickListener(this);
        back_tv.setOnClickListener(this);
        guide_play_iv.setOnClickListener(this);

        mindMapAdapter.setOnItemClickListener(new MindMapAdapter.MindMapItemClickListener() {
            @Override
            public void onClick(View view, int position, CourseTaskDetailExtBean courseTaskDetailExtExt) {
                if (PlayManager.getInstance().isPlaying()) {
                    PlayManager.getInstance().stop();
                    stopAnimation();
                }
                // Once currentIndex has passed the last trunk, a click on a branch item does
                // nothing.
                if (currentIndex < extendList.size()) {
                    // 当前主干详情
                    CourseTaskDetailExtBean courseTaskDetailExt = extendList.get(currentIndex);
                    String mediaUrl = courseTaskDetailExt.getExtendAudioUrl();

                    // The popup receives the chosen branch and the current trunk's extend audio
                    // URL. Here it is shown with false, while the end-stage reopen in
                    // showExtendItem uses true.
                    extendPopup = new MindmapPopupHelper(activity, root_view, courseTaskDetailExtExt, mediaUrl);
                    // 答对了，可以展开分支
                    if (TextUtils.equals(courseTaskDetailExtExt.getCorrect(), "Y")) {
                        // Only a correct choice advances to the next trunk. A wrong choice is
                        // recorded (if it is the first answer for this trunk) and leaves
                        // currentIndex unchanged, so the learner can choose again.
                        recordAnswer(currentIndex, true);
                        showExtendItem(courseTaskDetailExtExt, mediaUrl);
                    } else {
                        recordAnswer(currentIndex, false);
                    }

                    extendPopup.show(false);
                }
            }
        });
    }

    // 选中一个分支显示在Parent
    private void showExtendItem(final CourseTaskDetailExtBean courseTaskDetailExtExt, final String mediaUrl) {
        // 更新分支图片和描述
        if (currentItemView != null) {
            // 设置分支
            currentItemView.bind(courseTaskDetailExtExt.getPicUrl(), courseTaskDetailExtExt.getContent(), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping a filled trunk view reopens its popup only after all trunks are
                    // finished and pendingEnd has been set.
                    if (pendingEnd) {
                        if (PlayManager.getInstance().isPlaying()) {
                            PlayManager.getInstance().stop();
                            stopAnimation();
                        }
                        extendPopup = new MindmapPopupHelper(activity, root_view, courseTaskDetailExtExt, mediaUrl);
                        extendPopup.show(true);
                    }
                }
            });
        }

        // 切换到下一个主干
        currentIndex++;
        // 主干还没有结束，添加下一个主干项
        if (currentIndex < extendList.size()) {
            // currentIndex has just been incremented, so the next trunk's view is placed and its
            // line drawn right away, before the popup is dismissed. currentItemView then refers to
            // that new view.
            addItemAtAngle(currentIndex);
        }

        // 气泡消失后切换下一组主干或进入总结
        extendPopup.setOnDismissListener(new MindmapPopupHelper.DismissListener() {

            @Override
            public void onDismissed() {
                // Nothing happens when the activity is finishing. Otherwise the next trunk's audio
                // is played from stage 0, and its completion calls playCurrentItem.
                if (!activity.isFinishing()) {
                    // 不结束，则继续播放主干音频
                    if (currentIndex < extendList.size()) {
                        // 重置分支索引
                        subIndex = 0;
                        // 切换阶段：开始播放主干
                        playStage = 0;
                        // 清空列表，重置状态
                        mindMapAdapter.clearItems();
                        mindMapAdapter.setShowResult(false);
                        // 当前主干详情
                        CourseTaskDetailExtBean courseTaskDetailExt = extendList.get(currentIndex);
                        // 获取主干音频
                        MindMapDivergentFragment.this.mediaUrl = courseTaskDetailExt.getMediaUrl();
                        // 播放主干音频
                        playMedia();
                    } else { // 播放全部主干之后，进入完美总结

                        // After the last trunk, the grid is hidden and the end buttons are shown.
                        // The task's own media is played as the summary in stage 2. Replay is
                        // disabled, and pendingEnd lets the filled trunk views reopen their
                        // popups.
                        recyclerview.setVisibility(View.GONE);
                        end_ll.setVisibility(View.VISIBLE);

                        // 切换阶段
                        playStage = 2;
                        // 完美总结音频url
                        MindMapDivergentFragment.this.mediaUrl = courseTaskDetail.getMediaUrl();
                        // 播放音频
                        playMedia();
                        guide_play_iv.setEnabled(false);
                        // 允许点击分支弹出气泡
                        pendingEnd = true;
                    }
                }

            }
        });


    }

    // 准备播放主干
    private void playCurrentItem() {
        // 分支索引重置
        subIndex = 0;
        // For example, 3 branches give a three-column grid: the first branch is added, its audio
        // plays, playStage becomes 1 and replay is blocked. With zero branches, the grid gets one
        // column and nothing is added or played.
        if (currentIndex < extendList.size()) {
            // 当前主干详情
            CourseTaskDetailExtBean extendsItem = extendList.get(currentIndex);
            // 分支总数
            int count = extendsItem.getCourseTaskDetailExtraExtList().size();
            // 计算每一行显示的Column数量
            int column = count == 0 ? 1 : count;
            // 设置显示
            recyclerview.setLayoutManager(new GridLayoutManager(activity, column));
            if (subIndex < count) {
                // 添加分支列表项，用于展示
                mindMapAdapter.addItem(extendsItem.getCourseTaskDetailExtraExtList().get(subIndex));
                // 获取分支音频
                mediaUrl = extendsItem.getCourseTaskDetailExtraExtList().get(subIndex).getMediaUrl();
                // 切换阶段
                playStage = 1;
                // 播放分支期间不允许重播
                canAdvance = false;
                // 播放音频
                playMedia();
            }
        }
    }

    // 准备播放分支
    private void playNextSubItem() {
        // subIndex is incremented before the check. For example, with 3 branches the calls after
        // branches 0 and 1 play branches 1 and 2. The call after branch 2 reaches the else part:
        // it re-enables replay, points mediaUrl at the trunk audio and shows the branch results.
        // playStage stays 1, so a replayed trunk lands in the else part again.
        subIndex++;
        if (currentIndex < extendList.size()) {
            // 当前主干详情
            CourseTaskDetailExtBean extendsItem = extendList.get(currentIndex);
            // 播放还没有完，继续下一个分支
            if (subIndex < extendsItem.getCourseTaskDetailExtraExtList().size()) {
                // 添加分支列表项
                mindMapAdapter.addItem(extendsItem.getCourseTaskDetailExtraExtList().get(subIndex));
                // 获取分支音频
                mediaUrl = extendsItem.getCourseTaskDetailExtraExtList().get(subIndex).getMediaUrl();
                // 播放音频
                playMedia();
            } else {// 当前一套序列播放完毕

                // 允许重播
                canAdvance = true;
                // 获取主干音频
                mediaUrl = extendsItem.getMediaUrl();
                // 刷新结果列表
                mindMapAdapter.setShowResult(true);

            }
        }
    }

    @Override
    public void onPause() {
        // Cleanup here runs only when the activity is finishing. onDestroyView repeats the same
        // steps without that condition.
        super.onPause();
        // 页面结束时停止播放
        if (activity.isFinishing()) {
            PlayManager.getInstance().stop();
            PlayManager.getInstance().removeListener(mediaListener);
            if (extendPopup != null) {
                extendPopup.stopAudio();
                extendPopup = null;
            }
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Playback is stopped and the listener removed every time the view is destroyed, and any
        // popup's audio is stopped as well.
        PlayManager.getInstance().stop();
        PlayManager.getInstance().removeListener(mediaListener);
        if (extendPopup != null) {
            extendPopup.stopAudio();
            extendPopup = null;
        }
    }

    // 状态复位+播放音频
    private void resetAndStart() {
        // 重置效果
        currentIndex = 0;
        // answerMap is not cleared here, so answers given after an again_tv restart do not replace
        // the first ones.
        subIndex = 0;
        playStage = 0;
        pendingEnd = false;
        // 清空列表，重置状态
        mindMapAdapter.clearItems();
        mindMapAdapter.setShowResult(false);
        recyclerview.setVisibility(View.VISIBLE);
        end_ll.setVisibility(View.GONE);
        // Removes the center image and all trunk views. initPaintAndCanvas later supplies a blank
        // line bitmap.
        mindmap_parent.removeAllViews();
        guide_play_iv.setEnabled(true);
        if (!TextUtils.isEmpty(courseTaskDetail.getContent())) {
            title_tv.setText(courseTaskDetail.getContent());
        }
        // 主干详情列表
        extendList.clear();
        extendList.addAll(courseTaskDetail.getCourseTaskDetailExtList());
        // With no trunks, the title is still set but no audio plays, the logos stay visible, and
        // no canvas or center image is created.
        if (extendList.size() == 0)
            return;
        // 计算每个主干排列的角度
        angleStep = 360.0 / extendList.size();
        // 主干音频
        mediaUrl = extendList.get(currentIndex).getMediaUrl();
        // 开始播放音频
        playMedia();
        // 隐藏logo
        rootView.findViewById(R.id.logo1_iv).setVisibility(View.GONE);
        rootView.findViewById(R.id.logo2_iv).setVisibility(View.GONE);
        // 初始画笔和画框
        initPaintAndCanvas();
        // 将中心点加入Parent中
        addCenterImage();
    }

    /**
     * The image is a 130dp oval with a white 4px border. It is centered and its picture is loaded
     * from the task's picture URL.
     */
    private void setupCenterImage(FrameLayout.LayoutParams mindMapItemParams) {

        // add center image
        centerImageView = new RoundedImageView(activity);
        centerImageView.setLayoutParams(mindMapItemParams);
        centerImageView.setOval(true);
        centerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        centerImageView.setBorderWidth(4f);
        centerImageView.setBorderColor(Color.WHITE);
        ImageLoader2.loadImage(centerImageView, courseTaskDetail.getPicUrl());

    }

    // 将中心点加入Parent中
    private void addCenterImage() {
        // 创建布局参数
        FrameLayout.LayoutParams mindMapItemParams = new FrameLayout.LayoutParams(
                ScreenUtil.dpToPx(activity, 130),
                ScreenUtil.dpToPx(activity, 130));
        // 设置居中
        mindMapItemParams.gravity = Gravity.CENTER;
        // Shifts the center image slightly upward.
        mindMapItemParams.bottomMargin = ScreenUtil.dpToPx(activity, 8);
        // 设置中心点图片
        setupCenterImage(mindMapItemParams);
        // 加入到Parent中
        mindmap_parent.addView(centerImageView);

        // 添加主干图片
        addItemAtAngle(currentIndex);
    }

    // 以特定的角度加入单项
    private void addItemAtAngle(int index) {
        // Positions are measured clockwise from straight up. With gravity CENTER, a positive
        // bottomMargin moves the view up and a positive leftMargin moves it right. Example with 4
        // trunks: index 0 has angle 0, so x is 0 and y is the radius (above the center); index 1
        // has angle 90 degrees, so x is the radius and y is 0 (to the right). A negative cosine
        // gives a negative margin, which places the item below the center.
        int radius = ScreenUtil.dpToPx(activity, 117);
        double angleRad = angleStep * index * Math.PI / 180;
        int childY = (int) (radius * Math.cos(angleRad));
        int childX = (int) (radius * Math.sin(angleRad));

        FrameLayout.LayoutParams mindMapItemParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        currentItemView = new MindMapItemView(activity, "divergent", "", true);
        mindMapItemParams.gravity = Gravity.CENTER;
        mindMapItemParams.leftMargin = childX;
        mindMapItemParams.bottomMargin = childY;
        Log.e(TAG, "x :" + childX + "   y:" + childY);
        // add to parent
        mindmap_parent.addView(currentItemView, mindMapItemParams);
        // 画线
        mindmap_parent.post(new Runnable() {
            @Override
            public void run() {
                // 圆心坐标，也是本条线的起点坐标
                int[] start = new int[2];              // centerImageView位置信息
                // The line is drawn in a posted runnable so that both views have been laid out and
                // getLocationOnScreen returns their placed positions. The start point adds 65dp
                // (half the 130dp center width) to x and subtracts 75dp from y. The end point adds
                // 35dp to x and subtracts 100dp from y.
                centerImageView.getLocationOnScreen(start);
                start[0] = start[0] + ScreenUtil.dpToPx(activity, 65);
                start[1] = start[1] - ScreenUtil.dpToPx(activity, 75);
                // 主题坐标，也是本条线的终点坐标
                int[] end = new int[2];
                currentItemView.getLocationOnScreen(end);
                // 获取主题的XY坐标
                end[0] = end[0] + ScreenUtil.dpToPx(activity, 35);
                end[1] = end[1] - ScreenUtil.dpToPx(activity, 100);
                // 画线
                lineCanvas.drawLine(start[0], start[1], end[0], end[1], linePaint);
                // 刷新画布
                mindmap_parent.invalidate();
            }
        });
    }

    /**
     * 停止动图动画
     */
    private void stopAnimation() {
        // Selecting frame 0 before stopping leaves the icon resting on its first frame.
        loadingAnimation.selectDrawable(0);
        loadingAnimation.stop();
    }

    /**
     * 音频监听
     */
    private PlayStateListener mediaListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long positionMs, String audioUrl, int state) {
            // State 1 starts the loading animation. State 4 advances according to playStage. State
            // 6 opens the failure dialog. Any other state is ignored.
            if (state == 1) {
                loadingAnimation.start();
            } else if (state == 4) {
                // 停止动画
                stopAnimation();
                // 是否播放主干，如果是，播放第一个分支
                if (playStage == 0) {
                    playCurrentItem();
                } else if (playStage == 1) {//是否播放分支，如果是，则播放下一个分支
                    playNextSubItem();
                } else {// 播放完美收官
                    // 展开气泡
                    pendingEnd = true;
                }

            } else if (state == 6) {
                // 停止动画
                stopAnimation();
                // 弹出失败提示
                MediaFailDialog.showWithPassOption(activity, false).setActionListener(new MediaFailDialog.ActionListener() {
                    @Override
                    public void onRetry() {
                        playMedia();
                    }

                    @Override
                    public void onExit() {
                        // Exit in stage 0 skips the trunk audio and its branch audios, and shows
                        // every branch as a result at once. For example, with 3 branches subIndex
                        // becomes 3, so the next playNextSubItem call increments it to 4 and takes
                        // the finished path.
                        if (playStage == 0) {
                            if (currentIndex < extendList.size()) {
                                CourseTaskDetailExtBean courseTaskDetailExt = extendList.get(currentIndex);

                                recyclerview.setLayoutManager(new GridLayoutManager(activity, courseTaskDetailExt.getCourseTaskDetailExtraExtList().size() == 0 ? 1 : courseTaskDetailExt.getCourseTaskDetailExtraExtList().size()));

                                // 刷新结果列表
                                mindMapAdapter.setItems(courseTaskDetailExt.getCourseTaskDetailExtraExtList());
                                mindMapAdapter.setShowResult(true);
                                playStage = 1;
                                subIndex = courseTaskDetailExt.getCourseTaskDetailExtraExtList().size();
                            }
                        } else if (playStage == 1) {
                            // 播放下一条分支
                            playNextSubItem();
                        }

                    }
                });
            }
        }
    };

    /**
     * 播放Media
     */
    private void playMedia() {
        // With an empty URL nothing plays, so no completion callback will move the lesson forward.
        // Playback always starts from position 0.
        if (TextUtils.isEmpty(mediaUrl))
            return;
        PlayManager.getInstance().playWithStartTime(0, mediaUrl);
    }


    public void hideSystemBar() {
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }
    }

    /**
     * 按状态栏高度调整上边距
     */
    private void adjustTopMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
                params.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // again_tv restarts the lesson from trunk 0. back_tv reports results before handing
        // control to the host. The guide icon replays mediaUrl only while canAdvance is true.
        switch (v.getId()) {
            case R.id.again_tv:
                resetAndStart();
                break;
            case R.id.back_tv:
                if (nextListener != null) {
                    // 记录本节课结果
                    reportProgress();
                    nextListener.onNext(TAG, courseTaskDetail.getId(), courseTaskDetail.getSort());
                }
                break;
            case R.id.guide_play_iv:
                if (canAdvance) {
                    playMedia();
                }
                break;

        }
    }

    /***
     * 记录做题结果，每题只记录第一次
     */
    private void recordAnswer(int index, boolean result) {
        // For example, a wrong pick and then a right pick on trunk 0 leave false stored for index
        // 0.
        if (answerMap.containsKey(index)) return;
        answerMap.put(index, result);
    }

    /***
     * 上报本节课成绩
     */
    private void reportProgress() {
        // count is the number of trunks answered at least once, and correct is how many of those
        // first answers were right. For example, {0:true, 1:false, 2:true} gives 3 and 2. Trunks
        // never answered count toward neither.
        int count = 0;
        int correct = 0;
        for (Map.Entry<Integer, Boolean> entry : answerMap.entrySet()) {
            count++;
            if (entry.getValue()) {
                correct++;
            }
        }

        // The result is submitted only when the activity, its play helper and the task are all
        // present. Otherwise nothing is reported.
        if (activity != null && ((PlayActivity) activity).getPlayHelper() != null && courseTaskDetail != null) {
            ((PlayActivity) activity).getPlayHelper().submitAnswerResult(count, correct, courseTaskDetail.getId());
        }
    }

}
