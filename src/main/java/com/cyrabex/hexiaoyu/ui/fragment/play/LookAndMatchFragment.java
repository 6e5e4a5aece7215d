/*
 * Runs a matching exercise: each entry of the task's detail list becomes one item in a left column
 * and one in a right column that share an id, and both columns are shuffled. Tapping one item on
 * each side draws a line between their locations on a screen-sized bitmap behind view_parent. A
 * matching pair gets a solid light line and stays matched. A mismatch gets a red dashed line that
 * is erased after 1000 ms. When every left item is matched, a success popup (and, for some tasks,
 * an analysis dialog) leads to reporting the results and moving to the next task. Guide audio,
 * per-item audio, feedback sounds and looping background music run beside this and are paused or
 * released with the fragment's lifecycle.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.WrongAnswerRequests;
import com.cyrabex.hexiaoyu.helper.popup.SuccessPopup;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.data.AnalysisData;
import com.cyrabex.hexiaoyu.model.data.LinkGameData;
import com.cyrabex.hexiaoyu.model.data.PathData;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.LookAndMatchAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.AnswerAnalysisDialog;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 连线匹配题
 */
public class LookAndMatchFragment extends NextFragment implements View.OnClickListener {
    @BindView(R.id.topbarview)
    TopBarViewWithProgress topbarview;
    @BindView(R.id.recyclerview_word)
    RecyclerView recyclerview_word;
    @BindView(R.id.recyclerview_picture)
    RecyclerView recyclerview_picture;
    @BindView(R.id.view_parent)
    View view_parent;
    @BindView(R.id.guide_play_iv)
    ImageView guide_play_iv;
    @BindView(R.id.rool_layout)
    View rool_layout;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.bg_iv)
    ImageView bg_iv;

    /**
     * Left and right columns built by loadItems; leftIndex and rightIndex are positions in these
     * lists.
     */
    private List<LinkGameData> leftItems = new ArrayList<>();
    private List<LinkGameData> rightItems = new ArrayList<>();

    private CourseTaskDetailPoBean taskDetail; //题目数据
    private LookAndMatchAdapter wordAdapter, pictureAdapter; //左右列表的Adapter
    /**
     * Value 0..100 from the arguments, shown on the top bar.
     */
    private int progress;

    private  SuccessPopup resultPopup;
    private  AnswerAnalysisDialog analysisDialog;

    /**
     * Keyed by item id, holding only the first result recorded for that id, so a later correct
     * match does not undo an earlier wrong one.
     */
    private HashMap<Long, Boolean> resultMap = new HashMap<>(); //记录是否正确

    private AnimationDrawable guideAnimation;

    /**左侧选中项 */
    private LinkGameData selectedLeft;

    /**右侧选中项 */
    private LinkGameData selectedRight;

    /**选中左侧的位置 */
    private int leftIndex;

    /**选中右侧位置 */
    private int rightIndex;

    //画图相关
    private Canvas canvas;
    private Paint paint;

    /**
     * Lines are drawn into this bitmap through canvas, and the bitmap is shown as view_parent's
     * background; it is set to null once it has been recycled.
     */
    private Bitmap backgroundBitmap;

    private MediaPlayer bgMusicPlayer;
    /** Set while onPause has the music paused, so onResume plays it on. */
    private boolean bgMusicPaused;

    private VideoPlayerManager audioHelper = new VideoPlayerManager();
    /**
     * Tags passed to audioHelper.playUrl; the player listeners compare audioHelper.getTimestamp()
     * with them to tell which clip an event belongs to.
     */
    private long mediaId = 101;     // 引导语音
    private long hintId = 102;
    private long matchId = 103;     // 选项语音

    /**
     * Every drawn line. Correct lines stay here, and wrong ones are removed after their delay, so
     * the bitmap can be cleared and the remaining lines drawn again.
     */
    private List<PathData> paths= new ArrayList<>();


    /**
     * The argument keys must match the ones initView reads back.
     */
    public static LookAndMatchFragment newInstance(CourseTaskDetailPoBean taskDetail, @IntRange(from = 0, to = 100) int progress) {
        LookAndMatchFragment fragment = new LookAndMatchFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("CourseTaskDetailPoBean", taskDetail);
        bundle.putInt("progress", progress);
        fragment.setArguments(bundle);
        return fragment;
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_look_and_match;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        // The theme and top-bar margin are applied only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            syncActivityState();
            applyStatusBarMargin();
        }

        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            progress = getArguments().getInt("progress", 0);
        }

        // With no task or an empty detail list, nothing is set up: no adapters, drawing bitmap,
        // audio listeners or music.
        if (taskDetail == null || taskDetail.getCourseTaskDetailExtList() == null || taskDetail.getCourseTaskDetailExtList().size() == 0) {
            return;
        }

        // The order matters: initViews creates the adapters and guideAnimation, which loadItems
        // and the audio calls use, and initDrawing needs view_parent for the bitmap background.
        initViews();
        initDrawing();
        loadItems();
        playMediaUrl();
        playBgMusic();
    }

    /**
     * Loops a bundled asset track; playback starts only when asynchronous preparation finishes.
     */
    private void playBgMusic() {
        try {
            AssetFileDescriptor afd = activity.getAssets().openFd("audio/bg_music_words.mp3");
            bgMusicPlayer = new MediaPlayer();
            bgMusicPlayer.setLooping(true);

            bgMusicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            afd.close();
            bgMusicPlayer.prepareAsync();

            bgMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    // 准备完播放器播放
                    bgMusicPlayer.start();
                }
            });
        } catch (Exception e) {
            // Any failure is only logged, and the exercise continues without music.
            e.printStackTrace();
        }

    }

    /**
     * Rewinds to frame 0 before stopping, so the icon rests on its first frame.
     */
    private void stopGuideAnimation() {
        if (guideAnimation.isRunning()) {
            guideAnimation.selectDrawable(0);
            guideAnimation.stop();
        }
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // The large background is loaded at screen size, with both memory and disk caching turned
        // off.
        Glide.with(this).load(Integer.valueOf(R.mipmap.ic_linkgame_bg)).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).override(ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity)).into(bg_iv);
        topbarview.setProgress(progress);

        recyclerview_word.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        recyclerview_picture.setLayoutManager(new WrapContentLinearLayoutManager(activity));

        wordAdapter = new LookAndMatchAdapter(activity);
        pictureAdapter = new LookAndMatchAdapter(activity);

        recyclerview_word.setAdapter(wordAdapter);
        recyclerview_picture.setAdapter(pictureAdapter);

        guide_play_iv.setOnClickListener(this);
        // The guide icon's background must be an AnimationDrawable for this cast to succeed.
        guideAnimation = (AnimationDrawable) guide_play_iv.getBackground();

        resultPopup = new SuccessPopup(activity, rool_layout);

        FontUtils.applyLanting(title_tv);

        if (!TextUtils.isEmpty(taskDetail.getContent())) {
            title_tv.setText(taskDetail.getContent());
        }

        // When the guide clip finishes, its animation stops; when an item clip finishes, every
        // item's playing highlight is cleared.
        audioHelper.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                long timestamp = audioHelper.getTimestamp();
                if (timestamp == mediaId) {
                    stopGuideAnimation();
                } else if (timestamp == matchId) {
                    refreshPlaybackState(true, -1);
                }
            }
        });
        // The guide animation runs only while the guide clip plays, and it clears any item
        // highlight when it starts.
        audioHelper.setOnStartListener(new VideoPlayerManager.OnPlayerStartListener() {
            @Override
            public void onPlayerStart() {
                if (audioHelper.getTimestamp() == mediaId) {
                    refreshPlaybackState(true, -1);
                    guideAnimation.start();
                }
            }
        });
        // Highlights are always cleared. Only guide and item clips show the retry dialog, and
        // errors with any other tag do not.
        audioHelper.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
            @Override
            public void onPlayerError() {
                long timestamp = audioHelper.getTimestamp();
                refreshPlaybackState(true, -1);

                if (timestamp == mediaId || timestamp == matchId) {
                    MediaFailDialog.show(activity).setActionListener(new MediaFailDialog.ActionListener() {
                        @Override
                        public void onRetry() {
                            // Retry replays the guide clip; for an item clip it only clears
                            // highlights, and the user taps the item again.
                            if (timestamp == mediaId) {
                                refreshPlaybackState(true, -1);
                                playMediaUrl();
                            } else if (timestamp == matchId) {
                                refreshPlaybackState(true, -1);
                            }
                        }

                        @Override
                        public void onExit() {

                        }
                    });
                }
            }
        });
    }

    /**
     * Anti-aliasing is off and the stroke is 7 px; color and dash are set before each line because
     * one paint serves both line kinds.
     */
    private void initDrawing() {
        //画笔
        paint = new Paint();
        //画笔宽度
        paint.setStrokeWidth(7f);
        //画笔抗锯齿
        paint.setAntiAlias(false);
        // The bitmap matches the screen size, so item locations are used directly as drawing
        // coordinates.
        backgroundBitmap = Bitmap.createBitmap(ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity), Bitmap.Config.ARGB_4444);
        canvas = new Canvas(backgroundBitmap);
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        BitmapDrawable bgDrawable = new BitmapDrawable(backgroundBitmap);
        view_parent.setBackgroundDrawable(bgDrawable);
    }

    public void syncActivityState() {
        PlayActivity playActivity = (PlayActivity) activity;
        if (null != playActivity) {
            playActivity.applyTheme();
        }
    }

    private void applyStatusBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                // The cast assumes topbarview sits in a RelativeLayout; if it does not, the
                // exception is logged and no margin is set.
                RelativeLayout.LayoutParams marginParams = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
                marginParams.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 加载左右列表数据
     */
    private void loadItems() {
        leftItems.clear();
        rightItems.clear();
        // Both sides of every pair use the entry's id. For "extend", or any unknown type, an
        // extend of "Y" puts the image on the left and the word with its audio on the right; any
        // other value swaps them. "extraContent" pairs the picture with a second image from
        // getExtraContent. "extendContent" pairs two words, and the right one takes its text from
        // getExtendContent and its audio from getExtendMediaUrl.
        for (CourseTaskDetailExtBean detailExtend : taskDetail.getCourseTaskDetailExtList()) {
            if (TextUtils.equals(detailExtend.getExtraType(), "extend")) {
                if (TextUtils.equals(detailExtend.getExtend(), "Y")) {
                    leftItems.add(new LinkGameData(detailExtend.getId(), detailExtend.getContent(), detailExtend.getPicUrl(), LinkGameData.IMAGE_TYPE, true));
                    rightItems.add(new LinkGameData(detailExtend.getId(), detailExtend.getContent(), detailExtend.getPicUrl(), LinkGameData.WORD_TYPE, false, detailExtend.getExtendAudioUrl()));
                } else {
                    leftItems.add(new LinkGameData(detailExtend.getId(), detailExtend.getContent(), detailExtend.getPicUrl(), LinkGameData.WORD_TYPE, true, detailExtend.getExtendAudioUrl()));
                    rightItems.add(new LinkGameData(detailExtend.getId(), detailExtend.getContent(), detailExtend.getPicUrl(), LinkGameData.IMAGE_TYPE, false));
                }
            } else if (TextUtils.equals(detailExtend.getExtraType(), "extraContent")) {
                leftItems.add(new LinkGameData(detailExtend.getId(), detailExtend.getContent(), detailExtend.getPicUrl(), LinkGameData.IMAGE_TYPE, true));
                rightItems.add(new LinkGameData(detailExtend.getId(), detailExtend.getContent(), detailExtend.getExtraContent(), LinkGameData.IMAGE_TYPE, false));
            } else if(TextUtils.equals(detailExtend.getExtraType(), "extendContent")) {
                leftItems.add(new LinkGameData(detailExtend.getId(), detailExtend.getContent(), detailExtend.getPicUrl(), LinkGameData.WORD_TYPE, true, detailExtend.getExtendAudioUrl()));
                rightItems.add(new LinkGameData(detailExtend.getId(), detailExtend.getExtendContent(), detailExtend.getPicUrl(), LinkGameData.WORD_TYPE, false, detailExtend.getExtendMediaUrl()));
            } else {
                if (TextUtils.equals(detailExtend.getExtend(), "Y")) {   //输出图文关联
                    leftItems.add(new LinkGameData(detailExtend.getId(), detailExtend.getContent(), detailExtend.getPicUrl(), LinkGameData.IMAGE_TYPE, true));
                    rightItems.add(new LinkGameData(detailExtend.getId(), detailExtend.getContent(), detailExtend.getPicUrl(), LinkGameData.WORD_TYPE, false, detailExtend.getExtendAudioUrl()));
                } else {
                    leftItems.add(new LinkGameData(detailExtend.getId(), detailExtend.getContent(), detailExtend.getPicUrl(), LinkGameData.WORD_TYPE, true, detailExtend.getExtendAudioUrl()));
                    rightItems.add(new LinkGameData(detailExtend.getId(), detailExtend.getContent(), detailExtend.getPicUrl(), LinkGameData.IMAGE_TYPE, false));
                }
            }
        }

        // The columns are shuffled separately, so matching pairs do not share a row.
        Collections.shuffle(leftItems);
        Collections.shuffle(rightItems);
        wordAdapter.setItems(leftItems);
        pictureAdapter.setItems(rightItems);

        wordAdapter.setOnItemClickListener(new LookAndMatchAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, LinkGameData item, int position) {
                // Side 0 is the left column, and 1 is the right one.
                onItemSelected(item, position, 0);
            }

            @Override
            public void onAudioClick(View view, String url, int position) {
                // The left side passes true so its row is highlighted; the clip is tagged matchId
                // so the completion listener clears the highlight.
                stopGuideAnimation();
                refreshPlaybackState(true, position);
                //播放选中语音
                audioHelper.playUrl(matchId, url);
            }
        });
        pictureAdapter.setOnItemClickListener(new LookAndMatchAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view, LinkGameData item, int position) {
                onItemSelected(item, position, 1);
            }

            @Override
            public void onAudioClick(View view, String url, int position) {
                refreshPlaybackState(false, position);
                stopGuideAnimation();
                audioHelper.playUrl(matchId, url);
            }
        });
    }

    /**
     * Clears the audio highlight on every item in both columns, then sets it on one item if
     * position is 0 or more and inside the chosen list. Passing -1 only clears.
     */
    private void refreshPlaybackState(boolean isLeft, int position) {
        for (int i = 0; i < leftItems.size(); i++) {
            leftItems.get(i).setAudioPlay(false);
        }
        for (int i = 0; i < rightItems.size(); i++) {
            rightItems.get(i).setAudioPlay(false);
        }
        if (position >= 0) {
            if (isLeft) {
                if (position < leftItems.size()) {
                    leftItems.get(position).setAudioPlay(true);
                }
            } else {
                if (position < rightItems.size()) {
                    rightItems.get(position).setAudioPlay(true);
                }
            }
        }
        wordAdapter.notifyDataSetChanged();
        pictureAdapter.notifyDataSetChanged();
    }

    /**
     * Stores the tap for its side and takes the other side's current choice as unCheckedData. A
     * pair is judged only once both sides are chosen. Example: tapping left A (id 5) and then
     * right B (id 8) gives unCheckedData = A, the ids differ, and recordResult(5, false) runs. A
     * second tap on the same side before the other side is chosen only replaces that side's
     * choice.
     */
    private void onItemSelected(LinkGameData item, int pos, int side) {
        LinkGameData unCheckedData = null;

        if(side == 0) {
            selectedLeft = item;
            leftIndex = pos;
            unCheckedData = selectedRight;
        } else {
            selectedRight = item;
            rightIndex = pos;
            unCheckedData = selectedLeft;
        }

        if (selectedLeft != null && selectedRight != null) {
            //停止引导动画
            if (guideAnimation.isRunning()) {
                guideAnimation.selectDrawable(0);
                guideAnimation.stop();
            }

            //绘制线条
            PathData wordPath = new PathData(selectedLeft.getLocation()[0], selectedLeft.getLocation()[1], selectedRight.getLocation()[0], selectedRight.getLocation()[1]);
            paths.add(wordPath);

            if (selectedLeft.getId().equals(selectedRight.getId())) {
                //记录匹配结果
                recordResult(unCheckedData.getId(), true);

                //匹配正确显示答案
                drawMatchedLine(wordPath);
            } else {
                //记录匹配结果
                recordResult(unCheckedData.getId(), false);

                // The word is taken from the left item if it is a word, otherwise from the right
                // item if that is a word; two images save nothing.
                String wrongWord = "";
                if (selectedLeft.getType() == LinkGameData.WORD_TYPE) {
                    wrongWord = selectedLeft.getContent();
                } else {
                    if (selectedRight.getType() == LinkGameData.WORD_TYPE) {
                        wrongWord = selectedRight.getContent();
                    }
                }
                if (!TextUtils.isEmpty(wrongWord)) {
                    WrongAnswerRequests.saveWrongWord(
                            activity,
                            getEndTime(),
                            taskDetail.getId(),
                            wrongWord
                    );
                }
                drawWrongLine(wordPath);
            }
        }
    }

    /**
     * Only the first result per id is kept, so retries after a mistake do not change it.
     */
    private void recordResult(long id, boolean matchResult) {
        if (resultMap.containsKey(id)) {
            return;
        }
        resultMap.put(id, matchResult);
    }

    /**
     * The first count is the number of ids recorded, whether right or wrong, and the second is the
     * number recorded as right. Example: three entries with one false give 3 and 2.
     */
    private void reportResults() {
        int errWords = 0;
        int rightWords = 0;
        for (Map.Entry<Long, Boolean> entry : resultMap.entrySet()) {
            errWords++;
            if (entry.getValue()) {
                rightWords++;
            }
        }
        if (activity == null || ((PlayActivity) activity).getPlayHelper() == null || taskDetail == null) {
            return;
        }
        ((PlayActivity) activity).getPlayHelper().reportResult(errWords, rightWords, taskDetail.getId());
    }

    /**
     * 正确连线
     *
     */
    private void drawMatchedLine(PathData wordPath) {
        //设置线条路径效果
        paint.setPathEffect(new DashPathEffect(new float[]{0, 0}, 0));

        //设置画笔颜色
        paint.setColor(Color.parseColor("#CCEFFD"));

        //绘制直线
        canvas.drawLine(wordPath.getStartX(), wordPath.getStartY(), wordPath.getStopX(), wordPath.getStopY(), paint);
        view_parent.invalidate();

        // Both items are flagged as matched, and the selection on each adapter is reset to -1 so
        // no cell stays checked.
        leftItems.get(leftIndex).setMatch(true);
        rightItems.get(rightIndex).setMatch(true);
        pictureAdapter.notifyItemDelayed(rightIndex);
        wordAdapter.notifyItemDelayed(leftIndex);
        pictureAdapter.setCheckedPosition(-1);
        wordAdapter.setCheckedPosition(-1);
        playFeedbackSound(true);

        //清空选择对象
        selectedLeft = null;
        selectedRight = null;

        // The task counts as finished when every left item is matched. Wrong lines stay in paths
        // for 1000 ms until the delayed removal in drawWrongLine, so paths is not counted.
        int matched = 0;
        for (LinkGameData item : leftItems) {
            if (item.isMatch()) {
                matched++;
            }
        }
        // The check counts left items only. Example: with 4 pairs, the fourth correct match gives
        // matched == 4 and shows the popup.
        if (matched == leftItems.size()) {
            resultPopup.showDefault();
            resultPopup.setOnDismissListener(new SuccessPopup.DismissCallback() {
                @Override
                public void onDismiss() {
                    // A task with extend "Y" shows the analysis dialog first, and results are
                    // reported from its next button. Otherwise results are reported here, but only
                    // if a next listener is set.
                    if(TextUtils.equals(taskDetail.getExtend(), "Y")){
                        showAnalysisDialog();
                    } else {
                        if(nextListener != null){
                            reportResults();
                            nextListener.onNext("LookAndMatchFragment", taskDetail.getId(), taskDetail.getSort());
                        }
                    }
                }
            });
        }
    }

    /**
     * 答案解析
     */
    private void showAnalysisDialog() {
        // Uses the task's business id and its extended audio and media URLs.
        AnalysisData data = new AnalysisData(taskDetail.getBusinessId(), taskDetail.getExtendAudioUrl(), taskDetail.getExtendMediaUrl());
        analysisDialog = AnswerAnalysisDialog.show(activity, data);
        analysisDialog.setOnNectClickListener(new AnswerAnalysisDialog.NextListener() {
            @Override
            public void onNext() {
                if(nextListener != null){
                    reportResults();
                    nextListener.onNext("LookAndMatchFragment", taskDetail.getId(), taskDetail.getSort());
                }
            }
        });
    }

    private void drawWrongLine(PathData wordPath) {
        // Red dashes of 15 px on and 15 px off mark the mismatch until the delayed reset.
        paint.setColor(Color.parseColor("#FF6B62"));

        //设置线条路径效果
        paint.setPathEffect(new DashPathEffect(new float[]{15, 15}, 0));

        //绘制直线
        canvas.drawLine(wordPath.getStartX(), wordPath.getStartY(), wordPath.getStopX(), wordPath.getStopY(), paint);
        view_parent.invalidate();

        leftItems.get(leftIndex).setCheck(LinkGameData.status_warn);
        rightItems.get(rightIndex).setCheck(LinkGameData.status_warn);
        pictureAdapter.notifyItemDelayed(rightIndex);
        wordAdapter.notifyItemDelayed(leftIndex);
        playFeedbackSound(false);

        //延时清除绘制的线条，并且重置图片和单词的状态
        final int wrongLeft = leftIndex, wrongRight = rightIndex;
        // The indices are copied into finals because new taps within the delay overwrite leftIndex
        // and rightIndex.
        view_parent.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page was left and its bitmap recycled: there is nothing to reset.
                if (backgroundBitmap == null) {
                    return;
                }
                //重置图片和单词的状态
                leftItems.get(wrongLeft).setCheck(LinkGameData.status_unCheck);
                rightItems.get(wrongRight).setCheck(LinkGameData.status_unCheck);
                pictureAdapter.notifyItemDelayed(wrongRight);
                wordAdapter.notifyItemDelayed(wrongLeft);

                //删除线
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                // A CLEAR-mode drawPaint wipes the whole bitmap. The mode is then set to SRC, so
                // lines drawn afterwards replace pixels.
                canvas.drawPaint(paint);
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

                // All lines still in paths are drawn again in the solid light style.
                paths.remove(wordPath);
                paint.setColor(Color.parseColor("#CCEFFD"));
                paint.setPathEffect(new DashPathEffect(new float[]{0, 0}, 0));
                for(PathData pathData:paths){
                    canvas.drawLine(pathData.getStartX(), pathData.getStartY(), pathData.getStopX(), pathData.getStopY(), paint);
                }
                view_parent.invalidate();
            }
        }, 1000);

        //清空选择对象
        selectedLeft = null;
        selectedRight = null;
    }

    /**
     * Does nothing when the task has no media URL. The animation is stopped here and started again
     * by the start listener once the guide clip plays.
     */
    private void playMediaUrl() {
        String url = taskDetail.getMediaUrl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        audioHelper.playUrl(mediaId, url);
        stopGuideAnimation();
    }

    /**
     * Plays a bundled success or failure asset without a matchId or mediaId tag.
     */
    private void playFeedbackSound(boolean isAnswerRight) {
        String audioUrl;
        if (isAnswerRight) {
            audioUrl = "audio/test_success.mp3";
        }else {
            audioUrl = "audio/test_failure.mp3";
        }
        audioHelper.playAsset(activity, audioUrl);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Music resumes only if onPause paused it, not if it was never playing.
        if (bgMusicPaused && bgMusicPlayer != null) {
            bgMusicPaused = false;
            bgMusicPlayer.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Audio, bitmap and music are released here only when the activity is finishing. The
        // bitmap is recycled only on this path, after it is taken off the view, which may still
        // draw while the screen goes. Otherwise the music only pauses until onResume.
        if (activity.isFinishing()) {
            audioHelper.release();
            if (backgroundBitmap != null) {
                view_parent.setBackgroundDrawable(null);
                backgroundBitmap.recycle();
                backgroundBitmap = null;
            }
            releasePlayer();
        } else if (bgMusicPlayer != null && bgMusicPlayer.isPlaying()) {
            // The flag lets onResume tell this pause apart from music that had not started.
            bgMusicPlayer.pause();
            bgMusicPaused = true;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        audioHelper.release();
        releasePlayer();
    }

    /**
     * Calling this again does nothing once the field has been nulled.
     */
    private void releasePlayer() {
        // pause and stop can throw in some player states, so they are guarded; release and nulling
        // still run.
        if (bgMusicPlayer != null) {
            try {
                bgMusicPlayer.pause();
                bgMusicPlayer.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            bgMusicPlayer.release();
            bgMusicPlayer = null;

        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.guide_play_iv) {
            // Taps that ClickThrottle2 reports as too fast are ignored. Otherwise any option
            // highlight is cleared and the guide plays again.
            if (ClickThrottle2.isFastClick()) {
                return;
            }
            refreshPlaybackState(true, -1);
            playMediaUrl();
        }
    }
}
