/*
 * Shows one daily comment report, fetched by the id passed to open, and plays its audio. onCreate
 * reads the id, then sets up fonts, the voice animation and the list adapter, then builds one
 * VideoPlayer with its listeners, and only then posts the detail request, because the listeners
 * and the response handler both use adapter and voiceAnimation. The response fills the header,
 * builds the list from two JSON record strings, wires the voice_view click and auto-plays the
 * conclusion audio. The same player serves the conclusion and every list row, and playingPosition
 * records which row is marked as playing.
 */
package com.cyrabex.hexiaoyu.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayer;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.DailyReportDetailBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.DailyReportRecordBean;
import com.cyrabex.hexiaoyu.model.protocol.param.message.DailyReportDetailParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.message.DailyReportDetailAdapter;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class DailyReportActivity extends QLActivity  {

    @BindView(R.id.course_head_iv)
    ImageView course_head_iv;

    @BindView(R.id.voice_iv)
    ImageView voice_iv;

    @BindView(R.id.mtitle_tv)
    TextView mtitle_tv;

    @BindView(R.id.time_tv)
    TextView time_tv;

    @BindView(R.id.sort_tv)
    TextView sort_tv;

    @BindView(R.id.teacher_title_tv)
    TextView teacher_title_tv;

    @BindView(R.id.teacher_des_tv)
    TextView teacher_des_tv;

    @BindView(R.id.child_title_tv)
    TextView child_title_tv;


    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    /**
     * Taken from voice_iv's background in initViews; it is started alongside conclusion playback
     * and reset by stopVoicePlayback.
     */
    private AnimationDrawable voiceAnimation;
    /**
     * Single player for both the conclusion audio and the per-row audio; release is called from
     * onPause when finishing and again from onDestroy.
     */
    private VideoPlayer audioPlayer;
    private DailyReportDetailAdapter adapter;
    /**
     * Index of the row flagged as playing, or -1 when no row is, which includes while the
     * conclusion plays; the start listener uses it to re-flag that row.
     */
    private int playingPosition = -1;
    /**
     * Read from the intent in onCreate; it falls back to 0 when the extra is absent, and that 0 is
     * still sent in the request.
     */
    private long commentReportId;
    /**
     * Set only when the response carries conclusion audio; the start listener compares the
     * player's data source to it before revealing the duration label.
     */
    private String conclusionAudioUrl;

    /**
     * Stores the id under the "commentReportId" key, which onCreate reads back with getLongExtra.
     */
    public static void open(Context context, long commentReportId){
        Intent intent = new Intent(context, DailyReportActivity.class);
        intent.putExtra("commentReportId", commentReportId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentReportId = getIntent().getLongExtra("commentReportId", 0);
        // Order matters: initViews creates adapter and voiceAnimation, which the player listeners
        // and the request handler dereference.
        initViews();
        initContentView();
        applyTheme();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_daily_report;
    }

    private void initContentView() {
        initWindow();
    }


    /**
     * Creates the player and attaches start, error and completion listeners; it does not start any
     * playback itself.
     */
    private void initWindow() {
        audioPlayer = new VideoPlayer();
        audioPlayer.setOnStartListener(new VideoPlayer.OnStartListener() {
            @Override
            public void onStart() {
                String url = audioPlayer.getDataSource();
                // The label is filled here only if the response hid it because its duration was
                // zero or negative, and only for the conclusion URL. The player duration is
                // divided by 1000 with integer division, so 12500 shows "12s".
                if (time_tv != null && time_tv.getVisibility() == View.GONE && !TextUtils.isEmpty(url)) {
                    if (TextUtils.equals(url, conclusionAudioUrl)) {
                        time_tv.setVisibility(View.VISIBLE);
                        long duration = audioPlayer.getDuration() / 1000;
                        time_tv.setText(duration + "s");
                    }
                }
                // Once playback really starts, this makes sure the clicked row is flagged, and it
                // redraws the row only when the flag actually changed.
                if (playingPosition != -1) {
                    if (!adapter.getReports().get(playingPosition).isPlaying()) {
                        adapter.getReports().get(playingPosition).setPlaying(true);
                        adapter.notifyItemChanged(playingPosition);
                    }
                }
            }
        });
        // On a playback error it resets the conclusion icon, clears every row's playing flag and
        // redraws the row at playingPosition.
        audioPlayer.setOnErrorListener(new VideoPlayer.OnErrorListener() {
            @Override
            public void onError() {
                stopVoicePlayback();
                if (adapter != null) {
                    List<DailyReportRecordBean> reports = adapter.getReports();
                    for (int i = 0; i < reports.size(); i++) {
                        reports.get(i).setPlaying(false);
                    }
                    adapter.notifyItemChanged(playingPosition);
                }
            }
        });
        // Same cleanup as the error path, run when a clip finishes: icon reset, all row flags
        // cleared, last row redrawn.
        audioPlayer.setOnCompletionListener(new VideoPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                stopVoicePlayback();
                if (adapter != null) {
                    List<DailyReportRecordBean> reports = adapter.getReports();
                    for (int i = 0; i < reports.size(); i++) {
                        reports.get(i).setPlaying(false);
                    }
                    adapter.notifyItemChanged(playingPosition);
                }
            }
        });
    }

    /**
     * Posts the detail request for commentReportId. Nothing on screen changes when the response
     * has no detail object.
     */
    private void applyTheme() {
        HttpRequestClient.sendPostRequest("v1/commentReport/getDailyReportDetail", new DailyReportDetailParams(commentReportId), DailyReportDetailBean.class, new HttpRequestClient.ResultHandler<DailyReportDetailBean>(this) {
            @Override
            public void onSuccess(DailyReportDetailBean result) {
                handleResult(result);
            }

            public void handleResult(DailyReportDetailBean bean) {
                DailyReportDetailBean.DailyCommentReportDetailVo dailyCommentReportDetailVo = bean.getDailyCommentReportDetailVo();
                if (dailyCommentReportDetailVo != null) {
                    mtitle_tv.setText(dailyCommentReportDetailVo.getCourseName());
                    // Builds the lesson label from the sort number, e.g. sort 3 gives "第3课".
                    sort_tv.setText("第" + dailyCommentReportDetailVo.getSort() + "课");
                    teacher_title_tv.setText(dailyCommentReportDetailVo.getTeacherName() + "的点评");

                    // Math.ceil rounds fractional seconds up, so 12.2 shows "13s" and 0.0 hides
                    // the label.
                    int duration = (int) Math.ceil(dailyCommentReportDetailVo.getDuration());//向上取整,
                    if (duration <= 0) {
                        time_tv.setVisibility(View.GONE);
                    } else {
                        time_tv.setVisibility(View.VISIBLE);
                        time_tv.setText(duration + "s");
                    }

                    if (!TextUtils.isEmpty(dailyCommentReportDetailVo.getConclusion())) {
                        teacher_des_tv.setVisibility(View.VISIBLE);
                        teacher_des_tv.setText(dailyCommentReportDetailVo.getConclusion());
                    } else {
                        teacher_des_tv.setVisibility(View.GONE);
                    }
                    ImageLoader2.loadImageWithPlaceholder(course_head_iv, dailyCommentReportDetailVo.getCourseHeadImg(), R.color.grey_line);

                    // Follow records come first, then speech records, in that order in the list;
                    // each non-empty JSON string is parsed as a list of DailyReportRecordBean.
                    List<DailyReportRecordBean> data = new ArrayList<>();
                    if (!TextUtils.isEmpty(dailyCommentReportDetailVo.getFollowRecord())) {
                        data.addAll(JsonUtil.getInstance().fromJsonList(dailyCommentReportDetailVo.getFollowRecord(), new TypeToken<List<DailyReportRecordBean>>(){}.getType()));
                    }
                    if (!TextUtils.isEmpty(dailyCommentReportDetailVo.getSpeechRecord())) {
                        data.addAll(JsonUtil.getInstance().fromJsonList(dailyCommentReportDetailVo.getSpeechRecord(), new TypeToken<List<DailyReportRecordBean>>(){}.getType()));
                    }
                    // When both strings are empty or parse to nothing, setReports is skipped and
                    // the adapter keeps whatever it already held.
                    if (data.size() != 0) {
                        adapter.setReports(data);
                    }


                    // Replaying the conclusion clears all row flags, redraws the previously
                    // flagged row and sets playingPosition to -1 so the start listener does not
                    // re-flag a row.
                    findViewById(R.id.voice_view).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (!TextUtils.isEmpty(dailyCommentReportDetailVo.getConclusionAudio())) {
                                audioPlayer.play(DailyReportActivity.this, dailyCommentReportDetailVo.getConclusionAudio());
                                voiceAnimation.start();
                                List<DailyReportRecordBean> reports = adapter.getReports();
                                for (int i = 0; i < reports.size(); i++) {
                                    reports.get(i).setPlaying(false);
                                }
                                if (playingPosition != -1) {
                                    adapter.notifyItemChanged(playingPosition);
                                }
                                playingPosition = -1;
                            }
                        }
                    });
                    // The URL is stored before play so that the start listener can match it
                    // against the player's data source.
                    if (!TextUtils.isEmpty(dailyCommentReportDetailVo.getConclusionAudio())) {
                        conclusionAudioUrl = dailyCommentReportDetailVo.getConclusionAudio();
                        audioPlayer.play(DailyReportActivity.this, conclusionAudioUrl);
                        voiceAnimation.start();
                    }
                }
            }
        });
    }

    private void initViews() {
        FontUtils.applyLanting(mtitle_tv);
        FontUtils.applyLanting(child_title_tv);
        FontUtils.applyLanting(teacher_title_tv);
        FontUtils.applyLanting(time_tv);

        voiceAnimation = (AnimationDrawable) voice_iv.getBackground();

        adapter = new DailyReportDetailAdapter(this);
        // Vertical scrolling is turned off for this list's layout manager.
        recyclerview.setLayoutManager(new WrapContentLinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerview.setAdapter(adapter);
        // A row tap clears every flag, flags the tapped row if its position is in range, and
        // redraws the old and new rows. It then resets the conclusion icon and plays the row URL
        // if one is given; an out-of-range position still stops the icon and still plays.
        adapter.setOnItemClickListener(new DailyReportDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String url) {
                //更改弹弹条播放状态
                List<DailyReportRecordBean> reports = adapter.getReports();
                for (int i = 0; i < reports.size(); i++) {
                    reports.get(i).setPlaying(false);
                }
                if (position < reports.size()) {
                    reports.get(position).setPlaying(true);
                    if (playingPosition != -1) {
                        adapter.notifyItemChanged(playingPosition);
                    }
                    playingPosition = position;
                    adapter.notifyItemChanged(playingPosition);
                }

                //关闭结论播放
                stopVoicePlayback();
                //打开对应点评语音
                if (!TextUtils.isEmpty(url)) {
                    audioPlayer.play(DailyReportActivity.this, url);
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The player is released here only when the screen is finishing; an ordinary pause leaves
        // playback alone.
        if (isFinishing()) {
            audioPlayer.release();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        audioPlayer.release();
    }

    /**
     * Only the icon animation is touched here, never audioPlayer. Selecting frame 0 before
     * stopping leaves the icon on its first frame instead of wherever it stopped.
     */
    private void stopVoicePlayback() {
        if (voiceAnimation.isRunning()) {
            voiceAnimation.selectDrawable(0);
            voiceAnimation.stop();
        }
        if (voice_iv != null) {
            voice_iv.clearAnimation();
        }
    }
}
