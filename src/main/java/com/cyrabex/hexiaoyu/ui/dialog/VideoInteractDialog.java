/*
 * Shows other learners' recorded answers to a course task in a bottom sheet 85% of the screen
 * tall, and plays them one after another. onViewCreated reads the task from the arguments, builds
 * the list adapter and calls loadAnswers. That method fetches answers by task id, or reuses ones
 * already held, then starts either a configured intro clip or the first answer. One player's
 * completion callback drives the chain: it clears row highlights and, while autoPlayNext is true,
 * advances currentIndex through playNext. A row tap plays that answer and stops the chain until
 * the dialog is dismissed; the two buttons close the dialog.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayer;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.AnswerLikeListBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.GetAnswerListParams;
import com.cyrabex.hexiaoyu.model.protocol.param.play.LikeAnswerParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.VideoInteractAdapter;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoInteractDialog extends DialogFragment {
    private View emptyView;
    private RecyclerView recyclerView;
    private TextView titleView;
    private VideoInteractAdapter adapter;
    private CourseTaskDetailPoBean taskDetail;
    /**
     * Answers shown in the list; the adapter receives this same list, and each entry's playing
     * flag marks the row being heard.
     */
    private List<AnswerLikeListBean.AnswerLikeBean> answers = new ArrayList<>();
    private OnFinishListener listener;
    private QLActivity activity;
    /**
     * Index of the answer now playing; -1 means none, which holds while the intro clip plays, so
     * the first playNext lands on index 0.
     */
    private int currentIndex = -1;
    private VideoPlayer audioPlayer = new VideoPlayer();
    /**
     * While true, each finished clip starts the next answer; a manual row tap sets it false and
     * onDismiss sets it back to true.
     */
    private boolean autoPlayNext = true;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (QLActivity) getActivity();

        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        View decorView = window.getDecorView();
        decorView.setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.BOTTOM;
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;

        int screenHeight = ScreenUtil.getScreenHeight(activity);

        // Width fills the screen and gravity pins the sheet to the bottom; for a 2000-pixel screen
        // the height becomes 1700 pixels.
        attributes.height = (int) (screenHeight * 0.85);
        window.setAttributes(attributes);

        return inflater.inflate(R.layout.dialog_video_interact, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getArguments() != null) {
            // The key must match the one newInstance writes into the bundle.
            taskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("taskDetailExtBean");
        }

        recyclerView = view.findViewById(R.id.recyclerview);
        emptyView = view.findViewById(R.id.empty_fl);
        titleView = view.findViewById(R.id.title_tv);

        view.findViewById(R.id.next_tv).setOnClickListener(new ButtonClickListener());
        view.findViewById(R.id.again_tv).setOnClickListener(new ButtonClickListener());

        setupAdapter();

        loadAnswers();
    }

    private void loadAnswers() {
        FontUtils.applyLantingText(titleView, ConfigDataManager.getInstance().getAudioConfig().getVideoAndReadTask());

        // The list is a field, so if the view is created again on the same instance, the answers
        // already fetched are reused instead of requesting a new set.
        if (answers.size() == 0 ) {
            // Posts the task id to the server; the response is parsed as AnswerLikeListBean and
            // handed to handleAnswerList.
            HttpRequestClient.sendPostRequest("v1/childCamp/getRandomAnswerLikeList", new GetAnswerListParams(taskDetail.getId()), AnswerLikeListBean.class, new HttpRequestClient.ResultHandler(this) {
                @Override
                public void onSuccess(Object data) {
                    handleAnswerList((AnswerLikeListBean) data);
                }

                public void handleAnswerList(AnswerLikeListBean bean) {
                    // An empty result shows the empty view instead of the list and plays nothing.
                    if (bean.getAnswerLikeList().size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        answers.clear();
                        answers.addAll(bean.getAnswerLikeList());

                        adapter.setData(answers);

                        // When an intro clip is configured it plays first with currentIndex still
                        // -1, so no row is marked; its completion then starts answer 0. Without
                        // one, the first answer plays at once.
                        String videoAndReadAudio = ConfigDataManager.getInstance().getAudioConfig().getVideoAndReadAudio();
                        if (TextUtils.isEmpty(videoAndReadAudio)) {
                            playNext();
                        } else {
                            playAudio(videoAndReadAudio);
                        }
                    }
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);
                    // A failed request shows the empty view, just as an empty result does.
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            });
        } else {
            // Reuse path: playing flags and the index left from the previous showing are reset, so
            // playback starts again from the intro or the first answer.
            for (int i = 0; i < answers.size(); i++) {
                answers.get(i).setPlaying(false);
            }

            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            currentIndex = -1;
            adapter.setData(answers);

            String videoAndReadAudio = ConfigDataManager.getInstance().getAudioConfig().getVideoAndReadAudio();
            if (TextUtils.isEmpty(videoAndReadAudio)) {
                playNext();
            } else {
                playAudio(videoAndReadAudio);
            }
        }
    }

    private void likeAnswer(int position) {
        // The like flag is set on the local entry before the request is sent, and neither success
        // nor failure changes it afterwards.
        answers.get(position).setLikeStatus("Y");
        HttpRequestClient.sendPostRequest("v1/childCamp/likeAnswer", new LikeAnswerParams(answers.get(position).getTaskAnswerId()), Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(Throwable throwable) {
                super.onFailure(throwable);
            }
        });
    }

    private void setupAdapter() {
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new VideoInteractAdapter();
        adapter.setHasStableIds(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new VideoInteractAdapter.ItemClickListener() {
            @Override
            public void onVoiceClick(View view, int position) {
                // A manual tap plays only the chosen answer: turning off autoPlayNext ends the
                // chain after this clip.
                autoPlayNext = false;
                currentIndex = position;
                playAudio(answers.get(currentIndex).getUrl());

                // 上报其他人回答播放功能
                LogHelper.logPlayPage((PlayActivity) activity, "videoAndReadOthersPlay");
            }

            @Override
            public void onLikeClick(View view, int position) {
                likeAnswer(position);

                // 上报点赞功能
                LogHelper.logPlayPage((PlayActivity) activity, "videoAndReadOthersLikes");
            }
        });


        // 当前语音播放完成，播放下一个
        audioPlayer.setOnCompletionListener(new VideoPlayer.OnCompletionListener() {
            @Override
            public void onCompletion() {
                // Highlights are cleared only once an answer has played; after the intro, at index
                // -1, there is nothing to clear.
                if (currentIndex >= 0) {
                    for (int i = 0; i < answers.size(); i++) {
                        answers.get(i).setPlaying(false);
                    }
                    adapter.notifyDataSetChanged();
                }

                // With three answers the order is intro, 0, 1, 2; after answer 2, playNext finds 3
                // < 3 false and playback stops.
                if (autoPlayNext) {
                    playNext();
                }
            }
        });
    }

    private void playAudio(String audioUrl) {
        // The highlight moves only when currentIndex points into the list; for the intro at -1
        // only the audio plays. An empty url still moves the highlight but plays nothing.
        if (currentIndex != -1) {
            if (currentIndex < answers.size()) {
                for (int i = 0; i < answers.size(); i++) {
                    answers.get(i).setPlaying(false);
                }

                answers.get(currentIndex).setPlaying(true);
                adapter.notifyDataSetChanged();
            }
        }
        if (!TextUtils.isEmpty(audioUrl)) {
            audioPlayer.play(activity, audioUrl);
        }
    }

    private void playNext() {
        // The guard keeps the index inside the list; at the last answer the call does nothing.
        if (currentIndex + 1 < answers.size()) {
            currentIndex++;
            playAudio(answers.get(currentIndex).getUrl());
        }
    }

    public static VideoInteractDialog newInstance(CourseTaskDetailPoBean taskDetail) {
        VideoInteractDialog dialog = new VideoInteractDialog();
        // Not cancelable, so the back key and outside touches leave it open; only the buttons
        // close it.
        dialog.setCancelable(false);

        Bundle bundle = new Bundle();
        bundle.putSerializable("taskDetailExtBean", taskDetail);
        dialog.setArguments(bundle);


        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);

        // Re-arms automatic playback for the next time this instance is shown.
        autoPlayNext = true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releasing here stops any clip when the view goes away, which also happens after dismiss.
        audioPlayer.release();
    }

    public interface OnFinishListener {
        void onFinish();
    }

    /**
     * Returns this so the call can be chained onto newInstance.
     */
    public VideoInteractDialog setListener(OnFinishListener listener) {
        this.listener = listener;
        return this;
    }


    class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.next_tv:
                    // Continue releases the player, dismisses and notifies the host only when a
                    // listener is set; the log event is sent either way.
                    if (listener != null) {
                        audioPlayer.release();

                        dismiss();
                        listener.onFinish();
                    }
                    // 上报继续
                    LogHelper.logPlayPage((PlayActivity) activity, "videoAndReadOthersGoOn");
                    break;
                case R.id.again_tv:
                    // Record-again only dismisses, and the player is released through
                    // onDestroyView. Like every log call here, the host activity must be a
                    // PlayActivity for the cast to succeed.
                    dismiss();

                    // 上报重新录制
                    LogHelper.logPlayPage((PlayActivity) activity, "videoAndReadOthersRecord");
                    break;
            }
        }
    }
}
