/*
 * Bottom-sheet dialog for one audio or video question. It reads a question bean and its position
 * from the arguments, plays the question's media, shows its sub-questions as a horizontal row of
 * play icons and lists candidate answers in a two-column grid. onViewCreated runs bindViews,
 * bindListeners, refreshQuestion and loadMedia in that order: the listeners need both adapters,
 * and refreshQuestion fills the icon list that markAnswered indexes. Each answer callback counts
 * the answered sub-question and may add a share of this question's points to totalScore. After the
 * last sub-question the result goes to ResultListener and the dialog closes.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.model.data.PlayIconData;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.MediaCharacterAnswerAdapter;
import com.cyrabex.hexiaoyu.ui.adapter.play.PlayIconsAdapter;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 音视频类型答题
 */

public class MediaCharaterDialog extends DialogFragment {
    private TextView  titleTv;
    private RecyclerView               questionRecyclerView;
    private PlayIconsAdapter           playIconsAdapter;
    private List<PlayIconData>         playIcons;
    private RecyclerView               answerRecyclerView;

    private View     scoreLayout;
    private TextView scoreTv;
    private TextView positionTv;
    private QLActivity          activity;
    /**
     * Position of the last clicked play icon; markAnswered marks the result on this icon, so it
     * stays 0 until an icon is clicked.
     */
    private int                 currentIndex;




    private CourseTaskDetailExtBean              taskDetail;   //大题信息
    /**
     * Replaced in onViewCreated by the bean's own sub-question list, so it can be null;
     * buildPlayIcons and loadAnswerTexts skip it when it is.
     */
    private List<CourseTaskDetailExtBean>        taskDetails = new ArrayList<>();
    private MediaCharacterAnswerAdapter          answerAdapter;
    /**
     * Holds the options parsed from extraContent first and then each sub-question's content; it is
     * never cleared, so running loadAnswerTexts again would append duplicates.
     */
    private List<String>                         answerTexts = new ArrayList<>();//文本类型

    private int     questionSize;// 题目总的个数
    private int     questionPosition;// 题目当前ocation
    private int totalScore;//成绩得分
    /**
     * Incremented once per answer click in markAnswered and compared with taskDetails.size() to
     * detect the last sub-question.
     */
    private int  answeredCount;//答题选中个数
    /**
     * Points for the final question of the set, set in bindListeners so the shares of all
     * questions add up to 100; also passed on to ResultListener.
     */
    private int lastScore;//最后一题的成绩

    private ResultListener resultListener;
    private VideoPlayerManager mediaPlayer = new VideoPlayerManager();
    /**
     * Runs the delayed score hiding in showScoreThenFinish; onDestroyView empties its queue.
     */
    private Handler handler = new Handler();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Casts the host, so this dialog may only be shown from a QLActivity; the tip and fail
        // dialogs opened from here use it.
        activity = (QLActivity) this.getActivity();

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_FullScreen_Translucent);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // 去除标题
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attr = window.getAttributes();
        // Anchors the dialog window to the bottom of the screen and gives it the bottom pop-in
        // animation.
        attr.gravity = Gravity.BOTTOM;
        window.setAttributes(attr);
        window.setWindowAnimations(R.style.bottom_popwindow_anim_style_show);

        return inflater.inflate(R.layout.dialog_media_character, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Without arguments taskDetail stays null and bindViews and the later steps read it, so
        // the dialog must be created through newInstance.
        if (getArguments() != null) {
            taskDetail = (CourseTaskDetailExtBean) getArguments().getSerializable("taskDetailExtBean");
            questionSize = getArguments().getInt("questionSize", 0);
            questionPosition = getArguments().getInt("questionPosition", 0);

            taskDetails.clear();
            taskDetails = taskDetail.getCourseTaskDetailTripleExtList();

        }
        view.findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back asks for confirmation through TipsDialog; confirming closes this dialog and
                // finishes the whole activity.
                TipsDialog.show(activity, 4)
                        .setConfirmListener(new TipsDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                dismiss();
                                activity.finish();
                            }
                        });
            }
        });
        bindViews(view);

        bindListeners();

        refreshQuestion();

        loadMedia();



    }

    /**
     * Plays the question's own media and does nothing when its URL is empty. On a player error the
     * fail dialog offers Exit, which finishes the activity, and Retry, which calls this method
     * again, so playback restarts and the error listener is set again.
     */
    private void loadMedia() {
        String mediaUrl = taskDetail.getMediaUrl();
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }

        mediaPlayer.play(mediaUrl);
        mediaPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
            @Override
            public void onPlayerError() {
                MediaFailDialog.showWithLabels(activity, "退出", "重试")
                        .setActionListener(new MediaFailDialog.ActionListener() {
                            @Override
                            public void onRetry() {
                                loadMedia();
                            }

                            @Override
                            public void onExit() {
                                activity.finish();
                            }
                        });
            }
        });
    }

    private void bindViews(View view) {

        questionRecyclerView = view.findViewById(R.id.question_play_recyclerView);
        answerRecyclerView = view.findViewById(R.id.answer_recyclerview);
        titleTv = view.findViewById(R.id.title_tv);
        positionTv = (TextView) view.findViewById(R.id.position_tv);
        scoreLayout = view.findViewById(R.id.score_fl);
        scoreTv = view.findViewById(R.id.score_get_tv);
        FontUtils.applyLanting(positionTv);
        FontUtils.applyLanting(scoreTv);
        FontUtils.applyLanting(titleTv);


        questionRecyclerView.setLayoutManager(new LinearLayoutManager(activity, OrientationHelper.HORIZONTAL, false));
        questionRecyclerView.setItemAnimator(null);
        playIconsAdapter = new PlayIconsAdapter(activity);
        questionRecyclerView.setAdapter(playIconsAdapter);

        // The grid itself never scrolls vertically.
        answerRecyclerView.setLayoutManager(new GridLayoutManager(activity, 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });

        //根据类型设置
        int space = ScreenUtil.dpToPx(activity, 20.0F);
        answerRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, space, false));
        // A content type of "img" puts the answer adapter in picture mode; any other value,
        // including null, puts it in text mode.
        if (TextUtils.equals(taskDetail.getContentExt(), "img")) {
            //图片类型
            answerAdapter = new MediaCharacterAnswerAdapter(activity, MediaCharacterAnswerAdapter.TYPE_PIC, 1);

        } else {
            //文本类型
            answerAdapter = new MediaCharacterAnswerAdapter(activity, MediaCharacterAnswerAdapter.TYPE_TEXT, 1);
        }

        answerRecyclerView.setAdapter(answerAdapter);

    }


    /**
     * Shows the title and a "position/size" label, for example "2/5" for the second of five
     * questions, then fills the icon row and the answer grid.
     */
    private void refreshQuestion() {

        titleTv.setText(taskDetail.getContent());
        positionTv.setText(questionPosition + "/" + questionSize);
        /**
         * 把小题封装成playIconData
         */
        buildPlayIcons();
        /**
         * 加载显示答案
         */
        loadAnswerTexts();


    }


    /**
     * Splits 100 points over questionSize questions by integer division and gives the rounding
     * remainder to the last question. For questionSize 3, baseScore is 33 and lastScore is 100 -
     * 2*33 = 34. questionSize is used as a divisor, so it must be above zero.
     */
    private void bindListeners() {
        // 计算当前得分,总成绩100分
        final int baseScore = 100 / questionSize;
        // 最后一道题是
        lastScore = (100 - (questionSize - 1) * baseScore);


        playIconsAdapter.setOnItemClickListener(new PlayIconsAdapter.PlayIconClickListener() {
            @Override
            public void onClick(View iconView, int position, String content, String contentUrl) {
                // 缓存当前小题下标
                answerAdapter.setSelectedAnswer(content);
                // Kept so that markAnswered updates the icon that was selected when the answer was
                // picked.
                currentIndex = position;
            }
        });

        playIconsAdapter.setOnPlayStatusListener(new PlayIconsAdapter.PlayStatusListener() {
            @Override
            public void onPlayStart() {
                // Starting a sub-question stops the main question media if it is still playing,
                // then unlocks the answer grid, which is locked again after each answer.
                if (mediaPlayer.isPlaying()){
                    mediaPlayer.release();
                }
                answerAdapter.setClickable(true);
            }

            @Override
            public void onPlayStop() {

            }
        });

        playIconsAdapter.setOnPasskListener(new PlayIconsAdapter.PassListener() {
            @Override
            public void onPass(final long startTime, final String url) {
                // Shows the fail dialog with Exit and Retry; Retry plays the given url through
                // PlayManager from startTime.
                MediaFailDialog.showWithLabels(activity, "退出", "重试")
                        .setActionListener(new MediaFailDialog.ActionListener() {
                            @Override
                            public void onRetry() {
                                PlayManager.getInstance().playWithStartTime(startTime, url);
                            }

                            @Override
                            public void onExit() {
                                activity.finish();
                            }
                        });
            }
        });


        // 做完一道题目自动跳转
        answerAdapter.setOnItemClickListener(new MediaCharacterAnswerAdapter.OnAnswerClickListener() {
            @Override
            public void onClick(View view, int answerSize, boolean right, String answer) {
                // 返回本次点击事件给外部
                markAnswered(right);

            }


            @Override
            public void onAnswerConfirmed(String answer) {

                // Splits this question's points evenly over its sub-questions and gives the
                // remainder to the last one. Example: a question worth 33 with 4 sub-questions
                // gives smallPrice 8 and lastSmallPrice 33 - 3*8 = 9, which sum to 33. The final
                // question is the one whose questionPosition equals questionSize, so positions
                // count from 1.
                int size = taskDetails.size();
                // 通过小题个数算出每一个小题单价
                final int score = questionPosition == questionSize ? lastScore : baseScore;
                int smallPrice = score / size;
                final int lastSmallPrice = score - (size - 1) * smallPrice;
                Log.d("MediaCharaterDialog", "onAfterClickSuccess" + answer);
                //一局完了,完成下一道
                if (answeredCount >= size) {//加入最后一个偶数得分
                    // Once answeredCount has reached the sub-question count, this confirmation is
                    // the last one: it adds the remainder share and shows the score before
                    // reporting success.
                    totalScore += lastSmallPrice;
                    showScoreThenFinish(true);
                } else {
                    // Otherwise the grid stays locked until the next sub-question starts playing
                    // and onPlayStart unlocks it.
                    totalScore += smallPrice;
                    //继续其他小题
                    answerAdapter.setClickable(false);
                }

            }

            @Override
            public void onAnswerWrong(String answer) {
                // A wrong answer adds no points. On the last sub-question, a positive total still
                // shows the score banner but reports success as false. With zero points the result
                // is reported at once, and the dialog closes only when a listener is set.
                if (answeredCount >= taskDetails.size()) {
                    //最后一个小题
                    if (totalScore > 0){
                        showScoreThenFinish(false);
                    }else {
                        if (resultListener != null){
                            resultListener.onResult(false, totalScore, lastScore);
                            dismiss();
                        }
                    }

                } else {
                    answerAdapter.setClickable(false);
                }
            }


        });

    }

    /**
     * Shows "+totalScore" for 1500 ms, then hides it, reports the result and dismisses. Without a
     * listener the dialog stays open.
     */
    private void showScoreThenFinish(final boolean success) {
        scoreLayout.setVisibility(View.VISIBLE);
        scoreTv.setText("+" + totalScore);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                scoreLayout.setVisibility(View.GONE);
                if (resultListener != null){
                    resultListener.onResult(success, totalScore, lastScore);
                    dismiss();
                }
            }
        }, 1500);
    }

    /**
     * Marks the current icon's finish status, 0 for right and 1 for wrong, and redraws only that
     * item; buildPlayIcons must have built playIcons first.
     */
    private void markAnswered(boolean isRight) {
        answeredCount++;
        playIcons.get(currentIndex).setFinishStatus(isRight ? 0 : 1);
        playIconsAdapter.notifyItemChanged(currentIndex);
    }

    /**
     * Turns each sub-question into one PlayIconData and replaces the adapter's items. It passes
     * the id, media URL, content, extend text and the two extend URLs, in that order. When
     * taskDetails is null it returns and playIcons stays null.
     */
    private void buildPlayIcons() {
        if (taskDetails == null) {
            return;
        }
        playIcons = new ArrayList<>();
        for (CourseTaskDetailExtBean detail : taskDetails) {
            Long resourceId = detail.getId();
            String icon = detail.getMediaUrl();
            String audioUrl = detail.getContent();
            String content = detail.getExtend();
            String extendMediaUrl = detail.getExtendMediaUrl();
            String extendAudioUrl = detail.getExtendAudioUrl();
            PlayIconData baseIconData = new PlayIconData(resourceId, icon, audioUrl, content, extendMediaUrl, extendAudioUrl);

            playIcons.add(baseIconData);
        }

        playIconsAdapter.setItems(playIcons);
    }

    /**
     * Parses extraContent as a JSON array of objects that each have a "content" string, so
     * [{"content":"A"},{"content":"B"}] adds A and B. A parse error stops at the bad element but
     * keeps the options read before it, and the sub-question contents are still appended. The
     * adapter receives answers only when at least one was collected.
     */
    private void loadAnswerTexts() {
        String extraContent = taskDetail.getExtraContent();
        if (TextUtils.isEmpty(extraContent)) {
            return;
        }
        try {
            JSONArray jsonArray = new JSONArray(extraContent);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.getJSONObject(i);
                String content = json.getString("content");
                answerTexts.add(content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 小题作为正确答案
        if (taskDetails != null) {
            for (CourseTaskDetailExtBean detail : taskDetails) {
                String content = detail.getContent();
                answerTexts.add(content);
            }
        }
        if (answerTexts.size() == 0) {
            return;
        }

        answerAdapter.setAnswers(answerTexts);

    }

    /**
     * The dialog is made non-cancelable, so back presses and outside taps do not close it.
     * questionSize is the total number of questions and i is this question's position counted from
     * 1.
     */
    public static MediaCharaterDialog newInstance(CourseTaskDetailExtBean taskDetail, int questionSize, int i) {
        MediaCharaterDialog        dialog = new MediaCharaterDialog();
        dialog.setCancelable(false);
        Bundle args = new Bundle();
        args.putSerializable("taskDetailExtBean", taskDetail);
        args.putInt("questionSize", questionSize);
        args.putInt("questionPosition", i);
        dialog.setArguments(args);
        return dialog;
    }

    /**
     * If the normal show throws IllegalStateException, for example after the host has saved its
     * state, the dialog is added through a commit that allows state loss.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            super.show(manager, tag);
        } catch (IllegalStateException e) {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    /**
     * Releases the question player, the icon row's play-state hook and the answer audio. It also
     * drops pending handler messages so the delayed score callback cannot touch views or dismiss
     * after teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        mediaPlayer.release();
        playIconsAdapter.unregisterPlayState();
        answerAdapter.releaseAudio();
        handler.removeCallbacksAndMessages(null);

    }

    /**
     * 回答结果
     */
    public interface ResultListener {
        /**
         * success tells whether the question counts as passed, totalScore is the points earned on
         * it and lastScore is the points assigned to the final question.
         */
        void onResult(boolean success, int totalScore, int lastScore);
    }

    /**
     * Returns this for chaining after newInstance; it must be set before the last answer or no
     * result is delivered.
     */
    public MediaCharaterDialog setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
        return this;
    }

}
