/*
 * Presents one quiz question with a picture, text and audio, followed by answer choices shown as a
 * one-column word list or a two-column picture grid, chosen by the task's extend value. After
 * binding, the question audio plays through the shared PlayManager, and playStatusListener chains
 * playback: when the question audio completes, the first choice plays, and states reported for a
 * choice id move on to the next choice until the list runs out. Clicking a choice records and
 * syncs the answer, shows a success popup or plays an error sound, then opens the analysis dialog,
 * whose next button hands control to nextListener. The listener is removed when analysis opens,
 * when the view is destroyed, or when the activity is finishing.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.helper.popup.SuccessPopup;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.data.AnalysisData;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.AnswerPictureAdapter;
import com.cyrabex.hexiaoyu.ui.adapter.play.AnswerWordAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.AnswerAnalysisDialog;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.WrongAnswerRequests;

import java.util.List;

public class AnswerFragment extends NextFragment implements View.OnClickListener {
  @BindView(R.id.rool_layout)
  View rool_layout;
  @BindView(R.id.question_iv)
  ImageView question_iv;
  @BindView(R.id.question_play_iv)
  ImageView question_play_iv;
  @BindView(R.id.question_tv)
  TextView question_tv;
  @BindView(R.id.answer_recyclerview)
  RecyclerView answer_recyclerview;
  @BindView(R.id.topbarview)
  TopBarViewWithProgress topbarview;

  /**
   * Values of task.getExtend() that select the word list or the picture grid; any other value
   * leaves the recycler view with no adapter.
   */
  private static String textExtendType = "text";
  private static String imgExtendType = "img";
  private AnimationDrawable playAnimation;
  /**
   * Progress for the top bar, 0 to 100 as annotated on newInstance, read back from the arguments.
   */
  private int progress;
  private CourseTaskDetailPoBean task;
  private AnswerWordAdapter wordAdapter;
  private AnswerPictureAdapter pictureAdapter;
  private SuccessPopup popupHelper;

  private String extend;
  /**
   * Set once any choice is clicked; after that the replay button no longer replays the question.
   */
  private boolean answered = false;


  /**
   * Both values go into the arguments bundle, and initView reads them back under the same keys.
   */
  public static AnswerFragment newInstance(@IntRange(from = 0, to = 100) int progress, CourseTaskDetailPoBean data) {
    AnswerFragment fragment = new AnswerFragment();
    Bundle args = new Bundle();
    args.putInt("progress", progress);
    args.putSerializable("CourseTaskDetailPoBean", data);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  protected void initView(Bundle arguments, View rootView) {
    // Without arguments, progress stays 0 and task stays null, so bindData stops right after
    // setting the progress.
    if (getArguments() != null) {
      progress = getArguments().getInt("progress", 0);
      task = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
    }
    initTopBarMargin();
    initPopup();
    initPlayAnimation();
    bindData();
  }

  private void initTopBarMargin() {
    int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
    // The top bar is pushed down by the status bar height. The cast requires a RelativeLayout
    // parent; any exception is only printed, and layout continues without the margin.
    if (statusBarHeight > 0) {
      try {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
        params.topMargin = statusBarHeight;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  private void initPopup() {
    popupHelper = new SuccessPopup(activity, rool_layout);
    question_play_iv.setOnClickListener(this);
  }

  private void initPlayAnimation() {
    // The play button's background must be an AnimationDrawable, or this cast throws.
    playAnimation = (AnimationDrawable) question_play_iv.getBackground();
  }

  private void bindData() {
    topbarview.setProgress(progress);

    if (task == null) {
      return;
    }

    String imgUrl = task.getPicUrl();
    if (!TextUtils.isEmpty(imgUrl)) {
      ImageLoader2.loadImage(question_iv, imgUrl);
    }

    question_tv.setText(task.getContent());
    FontUtils.applyLanting(question_tv);

    // The adapters are created here, before playback starts, because refreshAnswerAdapter and the
    // filling code below use whichever adapter this step created.
    initAnswerList();

    PlayManager.getInstance().addListener(playStatusListener);
    playMediaItem(task.getId(), task.getMediaUrl(), true);

    // The chosen adapter is cleared first and then filled with the choices; the word adapter then
    // gets showResults and the picture adapter gets enableAnswer.
    refreshAnswerAdapter();

    List<CourseTaskDetailExtBean> extBeanList = task.getCourseTaskDetailExtList();
    if (extBeanList != null) {
      if (wordAdapter != null) {
        wordAdapter.setWords(extBeanList);
        wordAdapter.showResults();
      } else if (pictureAdapter != null) {
        pictureAdapter.setPictures(extBeanList);
        pictureAdapter.enableAnswer();
      }
    }
  }

  private void initAnswerList() {
    extend = task.getExtend();
    if (TextUtils.equals(textExtendType, extend)) {
      answer_recyclerview.setLayoutManager(new LinearLayoutManager(activity));
      wordAdapter = new AnswerWordAdapter(activity);
      answer_recyclerview.setAdapter(wordAdapter);
      wordAdapter.setOnItemClickListener(new AnswerWordAdapter.WordClickListener() {
        @Override
        public void onClick(View view, int position, boolean isCorrect, long extTaskId) {
          onAnswerClick(isCorrect, extTaskId);
        }
      });
    } else if (TextUtils.equals(imgExtendType, extend)) {
      // Two columns with a 30 dp gap, converted to pixels for the current screen.
      answer_recyclerview.setLayoutManager(new GridLayoutManager(activity, 2));
      int mSpacingPx = ScreenUtil.dpToPx(activity, 30.0F);
      answer_recyclerview.addItemDecoration(new GridSpacingItemDecoration(2, mSpacingPx, false));
      pictureAdapter = new AnswerPictureAdapter(0);
      answer_recyclerview.setAdapter(pictureAdapter);
      pictureAdapter.setOnItemClickListener(new AnswerPictureAdapter.PictureClickListener() {
        @Override
        public void onClick(View view, int position, boolean isCorrect, long extTaskId) {
          onAnswerClick(isCorrect, extTaskId);
        }
      });
    }
  }

  private void playMedia(long taskId, String media) {
    playMediaItem(taskId, media, false);
  }

  private void playMediaItem(long taskId, String media, boolean showAnimation) {
    // An empty URL plays nothing, so no state change follows; a choice with no audio therefore
    // ends the chain at that point.
    if (!TextUtils.isEmpty(media)) {
      if (showAnimation) {
        showLoading();
      } else {
        showLoading();
      }

      PlayManager.getInstance().playWithStartTime(taskId, media);
    }
  }

  private void stopPlayAnimation() {
    // Selecting frame 0 before stopping leaves the button on its first frame; clearAnimation also
    // removes any view animation.
    if (playAnimation.isRunning()) {
      playAnimation.selectDrawable(0);
      playAnimation.stop();
    }

    if (question_play_iv != null) {
      question_play_iv.clearAnimation();
    }
  }

  // 播放状态码：1、2、4、6 分别对应不同的播放阶段，6 为播放失败
  private PlayStateListener playStatusListener = new PlayStateListener() {
    @Override
    public void onStateChanged(final long id, String media, int state) {
      // Only the question's own audio drives the play animation. For a choice id, states 2 and 4
      // move on through playNextTask, while state 4 for the question id goes to onPlayCompleted,
      // which starts the first choice.
      if (state == 1) {
        hideLoading();
        // Loading is hidden for any id, but the animation starts only for the question audio.
        if (id == task.getId()) {
          playAnimation.start();
        }
      } else if (state == 2) {
        if (id == task.getId()) {
          stopPlayAnimation();
        } else {
          playNextTask(id);
        }
      } else if (state == 4) {
        Log.d("AnswerFragment", "onPLayStatusChange: " + state);
        if (id == task.getId()) {
          onPlayCompleted();
        } else {
          playNextTask(id);
        }
      } else if (state == 6) {
        hideLoading();
        MediaFailDialog.show(activity).setActionListener(new MediaFailDialog.ActionListener() {
          @Override
          public void onRetry() {
            // Retry replays the failed item. A choice id is searched for in the choice list, and
            // if it is not found nothing plays.
            if (id != task.getId()) {
              List<CourseTaskDetailExtBean> extBeanList =  task.getCourseTaskDetailExtList();
              for (CourseTaskDetailExtBean bean : extBeanList) {
                if (bean.getId() == id) {
                  playMedia(bean.getId(), bean.getMediaUrl());
                  return;
                }
              }
            } else {
              playMedia(task.getId(), task.getMediaUrl());
            }
          }

          @Override
          public void onExit() {
            // Leaving the failure dialog continues the chain as if the failed item had finished.
            if (id == task.getId()) {
              onPlayCompleted();
            } else {
              playNextTask(id);
            }
          }
        });
      }
    }
  };

  /**
   * Returns the choice after the one with taskId, or null. For example, with ids [11, 12, 13], 12
   * gives 13, while 13 and 99 give null; 99 leaves nextIndex at 0, which the check below rejects.
   */
  private CourseTaskDetailExtBean findNextTask(long taskId) {
    CourseTaskDetailExtBean nextBean = null;
    List<CourseTaskDetailExtBean> extBeanList = task.getCourseTaskDetailExtList();
    int nextIndex = 0;
    for (int i = 0; i < extBeanList.size(); i++) {
      if (extBeanList.get(i).getId() == taskId) {
        nextIndex = i + 1;
        break;
      }
    }
    if (nextIndex > 0 && nextIndex < extBeanList.size()) {
      nextBean = extBeanList.get(nextIndex);
    }
    return nextBean;
  }

  /**
   * Set once the chain passes the last choice; a later completion of the question audio then does
   * not restart the choices.
   */
  private boolean noNextTask = false;

  public void refreshAnswerAdapter() {
    if (TextUtils.equals(textExtendType, extend)) {
      wordAdapter.clearWords();
    } else if (TextUtils.equals(imgExtendType, extend)) {
      pictureAdapter.clearPictures();
    }
  }

  private void onPlayCompleted() {
    stopPlayAnimation();
    List<CourseTaskDetailExtBean> extBeanList = task.getCourseTaskDetailExtList();
    // With no choices, completion of the question audio ends the chain.
    if (extBeanList != null && extBeanList.size() > 0) {
      if (noNextTask) {
        return;
      }
      playTask(extBeanList.get(0));
    }
  }

  private void playNextTask(long taskId) {
    CourseTaskDetailExtBean nextBean = findNextTask(taskId);
    if (nextBean != null) {
      playTask(nextBean);
    } else {
      noNextTask = true;
    }
  }

  private void playTask(CourseTaskDetailExtBean task) {
    if (!TextUtils.isEmpty(task.getMediaUrl())) {
      playMediaItem(task.getId(), task.getMediaUrl(), true);
    }
  }

  private void onAnswerClick(boolean isCorrect, long extTaskId) {
    // Recording happens only when the host has a play helper; the cast requires the activity to be
    // a PlayActivity whenever it is non-null.
    if(activity != null && ((PlayActivity)activity).getPlayHelper() != null && task != null){
      ((PlayActivity)activity).getPlayHelper().recordAnswer(1, isCorrect?1:0, task.getId());
    }

    answered = true;
    // The choice is synced with getEndTime(), the question id and the chosen choice id before any
    // feedback is shown.
    WrongAnswerRequests.syncUserChoice(activity, getEndTime(), task.getId(), extTaskId);
    // Both branches end in showAnalysis, reached either when the popup is dismissed or when the
    // error sound ends.
    if (isCorrect) {
      popupHelper.setOnDismissListener(new SuccessPopup.DismissCallback() {
        @Override
        public void onDismiss() {
          showAnalysis();
        }
      });
      popupHelper.showDefault();
    } else {
      //答错时播放提示音，播完或播放出错后显示解析
      VideoPlayerManager playerManager = new VideoPlayerManager();
      playerManager.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
        @Override
        public void onPlayerCompletion() {
          showAnalysis();
        }
      });
      playerManager.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
        @Override
        public void onPlayerError() {
          showAnalysis();
        }
      });
      playerManager.playAsset(activity, "audio/mindmap_erro.mp3");
    }
  }

  private void showAnalysis() {
    // Playback is paused and the listener removed first, so a late state change cannot restart the
    // choice chain behind the dialog.
    stopPlayAnimation();
    PlayManager.getInstance().pause();
    PlayManager.getInstance().removeListener(playStatusListener);
    AnalysisData analysisData = new AnalysisData(task.getId(), task.getExtendAudioUrl(), task.getExtendPicUrl());
    AnswerAnalysisDialog.show(activity, analysisData).setOnNectClickListener(new AnswerAnalysisDialog.NextListener() {
      @Override
      public void onNext() {
        if (nextListener != null) {
          // The tag, the question id and its sort order are passed so the host can pick the next
          // step.
          nextListener.onNext("AnswerFragment", task.getId(), task.getSort());
        }
      }
    });
  }

  @Override
  public void onPause() {
    super.onPause();
    // Playback is stopped here only when the activity is finishing; an ordinary pause keeps both
    // the audio and the listener.
    if(activity.isFinishing()){
      if(PlayManager.getInstance().isPlaying()){
        PlayManager.getInstance().pause();
      }
      PlayManager.getInstance().removeListener(playStatusListener);
    }

  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Removing the listener here stops the PlayManager singleton from calling back into a fragment
    // whose views are gone.
    if(PlayManager.getInstance().isPlaying()){
      PlayManager.getInstance().pause();
    }
    PlayManager.getInstance().removeListener(playStatusListener);
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_answer;
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.question_play_iv:
        // Replay is ignored while anything is playing, including a choice's audio, and once any
        // answer has been given.
        if(PlayManager.getInstance().isPlaying()) {
          return;
        }

        if(answered){
          return;
        }

        Log.d("AnswerFragment", "onClick: replay");
        playMedia(task.getId(), task.getMediaUrl());
        break;
    }
  }


}
