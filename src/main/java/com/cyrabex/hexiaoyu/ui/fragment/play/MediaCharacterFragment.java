/*
 * Runs one listening step of a play course. The task's extension items become a horizontal row of
 * playable icons. The answer grid is filled with shuffled option texts, taken from the task's JSON
 * extend field plus each item's own content. Tapping an icon selects its expected answer and then
 * enables choosing an option. A correct choice marks the icon finished. A wrong choice does the
 * same only when the icon's analysis flag is "Y", after the analysis dialog's next button. When
 * the finished count reaches the number of items, progress is reported to the play helper and
 * nextListener advances the course. The task's own audio plays through the PlayManager singleton,
 * and its state callbacks drive the guide animation and the failure dialog.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.data.AnalysisData;
import com.cyrabex.hexiaoyu.model.data.PlayIconData;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.helper.popup.SuccessPopup;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.MediaCharacterAnswerAdapter;
import com.cyrabex.hexiaoyu.ui.adapter.play.PlayIconsAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.AnswerAnalysisDialog;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.WrongAnswerRequests;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MediaCharacterFragment extends NextFragment implements View.OnClickListener {
  @BindView(R.id.question_play_recyclerView)
  RecyclerView question_play_recyclerView;
  @BindView(R.id.answer_recyclerview)
  RecyclerView mAnswerRecyclerview;
  @BindView(R.id.topbarview)
  TopBarViewWithProgress topbarview;
  @BindView(R.id.guide_play_iv)
  ImageView guide_play_iv;
  @BindView(R.id.title_tv)
  TextView title_tv;
  @BindView(R.id.root_view)
  View root_view;
  private int progress;
  private PlayIconsAdapter iconsAdapter;
  private MediaCharacterAnswerAdapter answerAdapter;
  private List<String> answerTexts = new ArrayList<>();
  private CourseTaskDetailPoBean courseTask;
  /**
   * Holds the showAnalysis value of the last tapped icon; only "Y" makes a wrong answer open the
   * analysis dialog.
   */
  private String answerFlag = "N";
  // 已完成的阶段数目
  private int answeredCount;

  public static MediaCharacterFragment newInstance(CourseTaskDetailPoBean courseTask,
      @IntRange(from = 0L, to = 100L) int progress) {
    MediaCharacterFragment fragment = new MediaCharacterFragment();
    Bundle args = new Bundle();
    args.putSerializable("CourseTaskDetailPoBean", courseTask);
    args.putInt("progress", progress);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      courseTask = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
      progress = getArguments().getInt("progress", 0);
    }
  }

  /**
   * Index of the last tapped icon, read by markIconFinished and by the analysis dialog to find the
   * matching PlayIconData.
   */
  private int currentIconIndex;
  private AnimationDrawable guideAnimation;
  /**
   * Keyed by selected answer text with the first outcome per word kept, so reportProgress counts
   * words answered right at their first recorded attempt.
   */
  private HashMap<String, Boolean> answeredMap = new HashMap<>();
  private String mediaUrl;
  private AnswerAnalysisDialog analysisDialog;
  private List<PlayIconData> icons;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_media_character;
  }

  @Override
  protected void initView(Bundle savedInstanceState, View rootView) {
    // The theme call and status bar margin apply only from API 23 up.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      stopPlayback();
      applyStatusBarMargin();
    }
    // progress is the 0 to 100 value passed to newInstance.
    topbarview.setProgress(progress);
    initRecyclerViews();
    bindListeners();
    loadContent();
    // The listener is registered before playback starts so the first state change of the task
    // audio is not missed; it is removed in onDestroyView.
    PlayManager.getInstance().addListener(playStatusListener);
    playMedia();
  }

  public void stopPlayback() {
    PlayActivity playActivity = (PlayActivity) activity;
    if (playActivity != null) {
      playActivity.applyTheme();
    }
  }

  private void applyStatusBarMargin() {
    int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
    if (statusBarHeight > 0) {
      try {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topbarview
            .getLayoutParams();
        params.topMargin = statusBarHeight;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * 初始化Recycleviews
   */
  private void initRecyclerViews() {
    question_play_recyclerView
        .setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
    question_play_recyclerView.setItemAnimator(null);
    iconsAdapter = new PlayIconsAdapter(activity);
    question_play_recyclerView.setAdapter(iconsAdapter);

    // Two columns with vertical scrolling turned off, so all options must fit within the grid's
    // height.
    mAnswerRecyclerview.setLayoutManager(new GridLayoutManager(activity, 2) {
      @Override
      public boolean canScrollVertically() {
        return false;
      }
    });
    // A 20 dp gap converted to pixels for the current screen density, applied between the two
    // columns.
    int space = ScreenUtil.dpToPx(activity, 20.0F);
    mAnswerRecyclerview.addItemDecoration(new GridSpacingItemDecoration(2, space, false));
    // An extendText of exactly "img" shows options as pictures; any other value, including null,
    // shows them as text.
    if (TextUtils.equals(courseTask.getExtendText(), "img")) {
      answerAdapter = new MediaCharacterAnswerAdapter(activity,
          MediaCharacterAnswerAdapter.TYPE_PIC);
    } else {
      answerAdapter = new MediaCharacterAnswerAdapter(activity,
          MediaCharacterAnswerAdapter.TYPE_TEXT);
    }

    mAnswerRecyclerview.setAdapter(answerAdapter);
    // The cast requires the guide image's background to be an AnimationDrawable; stopMedia and the
    // state listener both drive it.
    guideAnimation = (AnimationDrawable) guide_play_iv.getBackground();
  }

  /**
   * 上报进度
   */
  private void reportProgress() {
    // Counts entries whose recorded outcome is true. Example: with four icons and a map of {cat:
    // true, dog: false, sun: true}, the study data sent is 4 total, 2 finished, and the task id.
    int finishCount = 0;
    Iterator<Map.Entry<String, Boolean>> iterator = answeredMap.entrySet().iterator();
    while (iterator.hasNext()) {
      Map.Entry<String, Boolean> next = iterator.next();
      Boolean finish = next.getValue();
      if (finish) {
        finishCount++;
      }
    }
    // Study data is sent only when the host activity, its play helper and the course task all
    // exist.
    if (activity != null && ((PlayActivity) activity).getPlayHelper() != null &&
        courseTask != null) {
      ((PlayActivity) activity).getPlayHelper().addStudyData(icons.size(),
          finishCount,
          courseTask.getId());
    }
  }

  /**
   * 记录答案，判断是否是重复点击
   */
  private void recordAnswer(String word, boolean isRight) {
    // Later answers for a word already present are ignored. So if the first attempt at "cat" was
    // wrong, a later correct pick still leaves false recorded.
    if (!answeredMap.containsKey(word)) {
      answeredMap.put(word, isRight);
    } else {
      return;
    }
  }

  /**
   * 绑定监听器
   */
  private void bindListeners() {
    guide_play_iv.setOnClickListener(this);
    iconsAdapter.setOnItemClickListener(new PlayIconsAdapter.PlayIconClickListener() {
      @Override
      public void onClick(View itemView, int position, String iconText, String showAnalysis) {
        // The flag and the selected answer are stored per icon tap, so each answer that follows is
        // judged against the most recently tapped icon.
        answerFlag = showAnalysis;
        answerAdapter.setSelectedAnswer(iconText);
        currentIconIndex = position;
        trackPlayEvent("mediaCharacterQuestionPlay");
      }
    });
    iconsAdapter.setOnPlayStatusListener(new PlayIconsAdapter.PlayStatusListener() {
      @Override
      public void onPlayStart() {
      }

      @Override
      public void onPlayStop() {
        // Options become clickable again once an icon's audio stops, undoing the lock applied
        // after each answered icon.
        answerAdapter.setClickable(true);
      }
    });
    answerAdapter.setOnItemClickListener(new MediaCharacterAnswerAdapter.OnAnswerClickListener() {
      @Override
      public void onClick(View view, int position, boolean correct, String text) {
        // Both branches record against the currently selected answer text. Only the wrong branch
        // also saves the word as a wrong word, together with the end time and the task id.
        if (correct) {
          recordAnswer(answerAdapter.getSelectedAnswer(), true);
          markIconFinished();
        } else {
          recordAnswer(answerAdapter.getSelectedAnswer(), false);
          WrongAnswerRequests.saveWrongWord(activity, getEndTime(),
              courseTask.getId(), answerAdapter.getSelectedAnswer());
        }
      }

      @Override
      public void onAnswerConfirmed(String answer) {
        Log.d("MediaCharacterFragment", "onAfterClickSuccess" + answer);
        // Once every extension item has been finished, a success popup is shown and the course
        // advances only after it is dismissed. Otherwise options are locked until the next icon's
        // audio stops.
        if (answeredCount >= courseTask.getCourseTaskDetailExtList().size()) {
          SuccessPopup successPopup = new SuccessPopup(activity, root_view);
          successPopup.showDefault();
          successPopup.setOnDismissListener(new SuccessPopup.DismissCallback() {
            @Override
            public void onDismiss() {
              if (nextListener != null) {
                reportProgress();
                nextListener.onNext("MediaCharacterFragment",
                    courseTask.getId(), courseTask.getSort());
              }
            }
          });
        } else {
          // 答案禁止
          answerAdapter.setClickable(false);
        }
      }

      @Override
      public void onAnswerWrong(String answer) {
        // Wrong answers on icons whose flag is not "Y" leave the options clickable and do not
        // finish the icon.
        if (TextUtils.equals(answerFlag, "Y")) {
          answerAdapter.setClickable(false);
          // Any analysis dialog still on screen is dismissed first so that only one is showing.
          if (analysisDialog != null && analysisDialog.getDialog() != null &&
              analysisDialog.getDialog().isShowing()) {
            analysisDialog.dismiss();
          }
          PlayIconData playIconData = icons.get(currentIconIndex);
          AnalysisData analysisData = new AnalysisData(playIconData.getId(), playIconData.getAnalyAudioUrl(),
                  playIconData.getAnalyPicUrl());
          analysisDialog = AnswerAnalysisDialog.show(activity,
                  analysisData);
          analysisDialog.setOnNectClickListener(new AnswerAnalysisDialog.NextListener() {
            @Override
            public void onNext() {
              // Pressing next in the analysis dialog counts the icon as finished even though the
              // answer was wrong.
              markIconFinished();
              // The same completion test as in onAnswerConfirmed, but here it advances straight
              // away without the success popup.
              if (answeredCount >= courseTask.getCourseTaskDetailExtList().size()) {
                if (nextListener != null) {
                  reportProgress();
                  nextListener.onNext("MediaCharacterFragment",
                      courseTask.getId(), courseTask.getSort());
                }
              } else {
                answerAdapter.showAnswers();
                // 答案禁止
                answerAdapter.setClickable(false);
              }
            }
          });
        }
      }
    });
  }

  private void markIconFinished() {
    // answeredCount can go above the item count if one icon is finished twice, and the >= checks
    // still treat that as complete.
    answeredCount++;
    PlayIconData iconData = icons.get(currentIconIndex);
    iconData.setFinishStatus(0);
    // Only the changed icon is redrawn, and the item animator was disabled so no change animation
    // plays.
    iconsAdapter.notifyItemChanged(currentIconIndex);
  }

  /**
   * 加载内容
   */
  private void loadContent() {
    loadIcons();
    loadAnswers();
  }

  /**
   * Load question icons.
   */
  private void loadIcons() {
    // With no extension list, icons stays null, and the title and icon row are left unset.
    if (courseTask.getCourseTaskDetailExtList() == null) {
      return;
    }
    title_tv.setText(courseTask.getContent());
    FontUtils.applyLanting(title_tv);
    icons = new ArrayList<>();
    // Each extension item becomes one icon carrying its id, media URL, content text and its
    // extend, picture and audio fields.
    for (CourseTaskDetailExtBean iconBean : courseTask.getCourseTaskDetailExtList()) {
      Long itemId = iconBean.getId();
      String iconUrl = iconBean.getMediaUrl();
      String iconText = iconBean.getContent();
      PlayIconData iconData = new PlayIconData(itemId, iconUrl,
          iconText, iconBean.getExtend(),
          iconBean.getExtendMediaUrl(),
          iconBean.getExtendAudioUrl());
      icons.add(iconData);
    }
    iconsAdapter.setItems(icons);
  }

  /**
   * 加载答案
   */
  private void loadAnswers() {
    String jsonAnswers = courseTask.getExtend();
    if (TextUtils.isEmpty(jsonAnswers)) {
      return;
    }
    try {
      // Expects an array of objects with a content key. A parse error stops reading at that entry,
      // keeps the texts read so far, and still appends the item texts below.
      JSONArray jsonArray = new JSONArray(jsonAnswers);
      for (int i = 0; i < jsonArray.length(); i++) {
        JSONObject jsonObject = jsonArray.getJSONObject(i);
        String answerText = jsonObject.getString("content");
        answerTexts.add(answerText);
      }

    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Each item's own content is added as an option, so the correct answer for every icon is
    // always among the choices. Example: extend [{content: A}, {content: B}] with items C and D
    // gives four options in random order.
    if (courseTask.getCourseTaskDetailExtList() != null) {
      for (CourseTaskDetailExtBean courseTaskDetailExtBean : courseTask.getCourseTaskDetailExtList()) {
        String answerText = courseTaskDetailExtBean.getContent();
        answerTexts.add(answerText);
      }
    }
    Collections.shuffle(answerTexts);
    // With no options at all, the adapter is left without answers.
    if (answerTexts.size() == 0) {
      return;
    }
    answerAdapter.setAnswers(answerTexts);
  }

  // ==========================Play media==============================
  private void playMedia() {
    // mediaUrl is saved here so the state listener can ignore events for other URLs.
    mediaUrl = courseTask.getMediaUrl();
    if (TextUtils.isEmpty(mediaUrl)) {
      return;
    }
    // Playback runs through the shared PlayManager singleton, and a loading indicator stays up
    // until state 1 or 6 arrives.
    PlayManager.getInstance().playWithStartTime(
        courseTask.getId(), mediaUrl);
    showLoading();
  }

  private void stopMedia() {
    // Returns the guide animation to its first frame before stopping it, so the icon does not
    // freeze mid-animation.
    guideAnimation.selectDrawable(0);
    guideAnimation.stop();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.guide_play_iv:
        if (ClickThrottle2.isFastClick()) {
          return;
        }
        // Playback is only started when the shared player is idle, so a tap during any playback,
        // including other audio, just logs the event.
        if (!PlayManager.getInstance().isPlaying()) {
          playMedia();
        }
        trackPlayEvent("mediaCharacterTaskPlay");
        break;

      default:
        break;
    }
  }

  private PlayStateListener playStatusListener = new PlayStateListener() {
    @Override
    public void onStateChanged(long id, String url, int state) {
      // Events for any other URL reset the guide animation and are otherwise ignored.
      if (!TextUtils.equals(url, mediaUrl)) {
        stopMedia();
        return;
      }
      Log.d("MediaCharacterFragment",
          "onPLayStatusChange: " + state);
      // State 1 hides loading and starts the guide animation, states 2, 3 and 4 stop it, and state
      // 6 hides loading and shows the failure dialog. Any other state is ignored.
      switch (state) {
        case 1:
          hideLoading();
          guideAnimation.start();
          break;
        case 4:
        case 3:
        case 2:
          stopMedia();
          break;

        // Retry calls playMedia again, which shows the loading indicator again; exit does nothing,
        // so the user stays on this step.
        case 6:
          hideLoading();
          MediaFailDialog.showWithPassOption(activity, true)
              .setActionListener(new MediaFailDialog.ActionListener() {

                @Override
                public void onRetry() {
                  playMedia();
                }

                @Override
                public void onExit() {
                }
              });
          break;
        default:
          break;
      }
    }

  };

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Without this removal, the singleton PlayManager would keep calling into this fragment after
    // its views are gone.
    PlayManager.getInstance().removeListener(playStatusListener);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Each adapter's own audio is released when the fragment itself is destroyed, which is later
    // than the view teardown above.
    iconsAdapter.unregisterPlayState();
    answerAdapter.releaseAudio();
  }
}
