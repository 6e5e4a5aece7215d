/*
 * Runs a mind-map course task as a guided flow: a central cover image with up to six numbered
 * nodes around it, unlocked one at a time. PlayManager state callbacks drive it: phase 0 plays the
 * current node's media, then phase 1 reveals its sub-items one by one, each after the previous
 * one's audio. Tapping a revealed item records the node's first answer and opens a popup. A
 * correct answer fills the node, and dismissing that popup moves mainIndex to the next node or,
 * after the last, switches to phase 2 and the end buttons. The click handlers and playbackListener
 * share mainIndex, subIndex, phase, canAdvance and finished, and the back button reports the
 * recorded answers.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.popup.MindmapPopupHelper;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.MindmapLocationBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.MindMapAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.play.MindMapItemView;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MindMapFlowFragment extends NextFragment implements View.OnClickListener {

  /**
   * Used both as the log tag and as the identifier passed to nextListener.onNext.
   */
  private String logTag = "MindMapFlowFragment";

  @BindView(R.id.root_view)
  View root_view;
  @BindView(R.id.topbarview)
  TopBarViewWithProgress topbarview;
  @BindView(R.id.title_tv)
  TextView title_tv;

  @BindView(R.id.guide_play_iv)
  ImageView guide_play_iv;

  @BindView(R.id.mindmap_parent)
  FrameLayout mindmap_parent;
  @BindView(R.id.recyclerview)
  RecyclerView recyclerview;
  @BindView(R.id.end_ll)
  View end_ll;
  @BindView(R.id.again_tv)
  TextView again_tv;
  @BindView(R.id.back_tv)
  TextView back_tv;

  private RoundedImageView roundedCover;

  MindmapPopupHelper answerPopup;

  /**
   * Copy of the task's extension list; node k of items uses entry k, because buildMindMap gives
   * each visible node its own index as basePosition.
   */
  private List<CourseTaskDetailExtBean> taskItems = new ArrayList<>();
  private MindMapAdapter mindMapAdapter;

  private CourseTaskDetailPoBean taskDetail;
  private int progress;
  private AnimationDrawable guideAnimation;
  private String mediaUrl;

  /**
   * mainIndex indexes items; subIndex indexes the current entry's extra list; phase 0, 1 or 2
   * selects what playbackListener does next.
   */
  private int mainIndex = 0;
  private int subIndex = 0;
  private int phase = 0;
  /**
   * canAdvance gates replay through the guide button; finished lets taps on filled nodes reopen
   * their popups.
   */
  private boolean canAdvance = true;
  private boolean finished = false;

  /**
   * Visible node entries parsed from the task's extend JSON, in payload order.
   */
  private List<MindmapLocationBean> items = new ArrayList<>();
  /**
   * First answer per node index; recordAnswer ignores any later answer for the same node.
   */
  private Map<Integer, Boolean> answerContainer = new HashMap<>();

  /**
   * The bundle keys written here are the ones onCreate reads back.
   */
  public static MindMapFlowFragment newInstance(CourseTaskDetailPoBean detail,
      @IntRange(from = 0, to = 100) int progress) {
    MindMapFlowFragment fragment = new MindMapFlowFragment();
    Bundle bundle = new Bundle();
    bundle.putSerializable("CourseTaskDetailPoBean", detail);
    bundle.putInt("progress", progress);
    fragment.setArguments(bundle);

    return fragment;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    if (getArguments() != null) {
      taskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable(
          "CourseTaskDetailPoBean");
      progress = getArguments().getInt("progress", 0);
    }
  }

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_mindmap;
  }

  @Override
  protected void initView(Bundle savedInstanceState, View rootView) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      adjustForActivity();
      applyTopBarMargin();
    }

    topbarview.setProgress(progress);
    // Assumes the guide button's background is an AnimationDrawable; any other drawable makes this
    // cast throw.
    guideAnimation = (AnimationDrawable) guide_play_iv.getBackground();

    mindMapAdapter = new MindMapAdapter(activity);
    // Initial three-column grid; showSubItem replaces it with one column per sub-item.
    recyclerview.setLayoutManager(new GridLayoutManager(activity, 3));
    recyclerview.setAdapter(mindMapAdapter);

    FontUtils.applyLanting(again_tv);
    FontUtils.applyLanting(back_tv);
    FontUtils.applyLanting(title_tv);

    // Listeners are registered before resetState starts playback, so the first media's state
    // changes already reach playbackListener.
    setListeners();

    resetState();
  }

  private void setListeners() {
    // The listener stays on the shared PlayManager until onPause (when finishing) or onDestroyView
    // removes it.
    PlayManager.getInstance().addListener(playbackListener);
    again_tv.setOnClickListener(this);
    back_tv.setOnClickListener(this);
    guide_play_iv.setOnClickListener(this);

    mindMapAdapter.setOnItemClickListener(new MindMapAdapter.MindMapItemClickListener() {
      @Override
      public void onClick(View v, int position, CourseTaskDetailExtBean item) {
        if (PlayManager.getInstance().isPlaying()) {
          PlayManager.getInstance().stop();
          stopGuideAnimation();
        }

        // basePosition of the current node picks the taskItems entry whose extend audio the popup
        // plays.
        final String audio = taskItems.get(items.get(mainIndex).getBasePosition()).getExtendAudioUrl();
        answerPopup = new MindmapPopupHelper(activity, root_view, item, audio);
        // Only the exact string "Y" counts as correct; TextUtils.equals also treats a null value
        // as not equal.
        if (TextUtils.equals(item.getCorrect(), "Y")) {
          recordAnswer(mainIndex, true);
          // Only a correct answer fills the node and attaches the dismiss listener that advances;
          // after a wrong one the node stays open for another pick, but recordAnswer keeps the
          // first, wrong result.
          showMindMapItem(audio, item);
        } else {
          recordAnswer(mainIndex, false);
        }
        // show runs after showMindMapItem, so the advancing dismiss listener is already attached.
        answerPopup.show(false);
      }
    });
  }

  /**
   * Maps a slot number 0 to 5 to the id buildMindMap gave that node; any other value falls back to
   * slot 0's id.
   */
  private MindMapItemView findMindMapItem(int location) {
    int id = R.id.mindmap_flow0;
    switch (location) {
      case 0:
        id = R.id.mindmap_flow0;
        break;
      case 1:
        id = R.id.mindmap_flow1;
        break;
      case 2:
        id = R.id.mindmap_flow2;
        break;
      case 3:
        id = R.id.mindmap_flow3;
        break;
      case 4:
        id = R.id.mindmap_flow4;
        break;
      case 5:
        id = R.id.mindmap_flow5;
        break;
    }
    return (MindMapItemView) rootView.findViewById(id);
  }

  private void showMindMapItem(final String audio, final CourseTaskDetailExtBean item) {
    if (mainIndex < items.size()) {
      MindMapItemView itemView = findMindMapItem(items.get(mainIndex).getLocation());
      // The node shows the chosen answer's picture and text; its click reopens the popup only once
      // the whole flow is finished.
      itemView.bind(item.getPicUrl(), item.getContent(), new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (finished) {
            if (PlayManager.getInstance().isPlaying()) {
              PlayManager.getInstance().stop();
              stopGuideAnimation();
            }

            answerPopup = new MindmapPopupHelper(activity, root_view, item, audio);
            answerPopup.show(true);
          }
        }
      });
    }

    // Marks the following node as opened ahead of its turn.
    if (mainIndex + 1 < items.size()) {
      MindMapItemView itemView = findMindMapItem(items.get(mainIndex + 1).getLocation());
      if (itemView != null) {
        itemView.setFlowOpened();
      }
    }

    answerPopup.setOnDismissListener(new MindmapPopupHelper.DismissListener() {
      @Override
      public void onDismissed() {
        // Skips advancing while the activity is closing, so no new media starts during shutdown.
        if (!activity.isFinishing()) {
          mainIndex++;
          if (mainIndex < items.size()) {
            subIndex = 0;
            phase = 0;
            mindMapAdapter.clearItems();
            mindMapAdapter.setShowResult(false);

            // Media plays only when the next node's basePosition falls inside taskItems.
            int basePostion = items.get(mainIndex).getBasePosition();
            if (basePostion < taskItems.size()) {
              CourseTaskDetailExtBean taskDetailExt = taskItems.get(basePostion);
              mediaUrl = taskDetailExt.getMediaUrl();
              playMedia();
            }
          } else {
            // Past the last node, the grid gives way to the end buttons and phase 2 plays the
            // task's own media with the guide button disabled.
            recyclerview.setVisibility(View.GONE);
            end_ll.setVisibility(View.VISIBLE);

            phase = 2;
            mediaUrl = taskDetail.getMediaUrl();
            playMedia();
            guide_play_iv.setEnabled(false);
            finished = true;
          }
        }
      }
    });
  }

  /**
   * Runs when phase-0 media reaches state 4: shows the node's first sub-item, enters phase 1 and
   * blocks guide replays while the sub-items play.
   */
  private void showSubItem() {
    // A playback callback can arrive after the views were unbound, leaving recyclerview null.
    if (recyclerview == null) {
      return;
    }
    if (mainIndex < items.size()) {
      CourseTaskDetailExtBean taskDetailExt = taskItems.get(items.get(mainIndex).getBasePosition());
      if (subIndex < taskDetailExt.getCourseTaskDetailExtraExtList().size()) {
        // The column count equals the number of sub-items, so all of them fit in one row as they
        // are added.
        recyclerview.setLayoutManager(new GridLayoutManager(activity,
            taskDetailExt.getCourseTaskDetailExtraExtList().size() == 0 ? 1
                : taskDetailExt.getCourseTaskDetailExtraExtList().size()));
        mindMapAdapter.addItem(taskDetailExt.getCourseTaskDetailExtraExtList().get(subIndex));

        phase = 1;
        mediaUrl = taskDetailExt.getCourseTaskDetailExtraExtList().get(subIndex).getMediaUrl();
        canAdvance = false;
        playMedia();
      }
    }
  }

  /**
   * Each call adds the next sub-item and plays its audio; past the last one it shows results,
   * re-enables the guide button and points mediaUrl back at the node's main media. Example with
   * three sub-items: showSubItem adds item 0, then calls here add items 1 and 2, and the third
   * call (subIndex 3) shows the result.
   */
  private void advanceSubItem() {
    subIndex++;
    if (mainIndex < items.size()) {
      CourseTaskDetailExtBean taskDetailExt = taskItems.get(items.get(mainIndex).getBasePosition());
      if (subIndex < taskDetailExt.getCourseTaskDetailExtraExtList().size()) {
        mindMapAdapter.addItem(taskDetailExt.getCourseTaskDetailExtraExtList().get(subIndex));
        mediaUrl = taskDetailExt.getCourseTaskDetailExtraExtList().get(subIndex).getMediaUrl();
        playMedia();
      } else {
        canAdvance = true;
        mediaUrl = taskDetailExt.getMediaUrl();
        mindMapAdapter.setShowResult(true);
      }
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // Playback and the popup's audio are stopped only when the activity itself is finishing; an
    // ordinary pause leaves them running.
    if (activity.isFinishing()) {
      PlayManager.getInstance().stop();
      PlayManager.getInstance().removeListener(playbackListener);
      if (answerPopup != null) {
        answerPopup.stopAudio();
        answerPopup = null;
      }
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // Also removes the listener when the view goes away, so callbacks stop touching released
    // views.
    PlayManager.getInstance().stop();
    PlayManager.getInstance().removeListener(playbackListener);
    if (answerPopup != null) {
      answerPopup.stopAudio();
      answerPopup = null;
    }
  }

  /**
   * Serves both the first setup and the again button; answerContainer is not cleared, so first
   * answers from earlier rounds still count.
   */
  private void resetState() {
    mainIndex = 0;
    subIndex = 0;
    phase = 0;
    canAdvance = true;
    finished = false;

    recyclerview.setVisibility(View.VISIBLE);
    mindMapAdapter.clearItems();
    mindMapAdapter.setShowResult(false);
    end_ll.setVisibility(View.GONE);
    // Old nodes are removed because buildMindMap adds a fresh set each time.
    mindmap_parent.removeAllViews();
    guide_play_iv.setEnabled(true);

    if (!TextUtils.isEmpty(taskDetail.getContent())) {
      title_tv.setText(taskDetail.getContent());
    }

    taskItems.clear();
    taskItems.addAll(taskDetail.getCourseTaskDetailExtList());
    // With no extension entries, nothing plays and no map is built.
    if (taskItems.size() == 0) {
      return;
    }

    // mainIndex is 0 here, so the first entry's media starts the flow.
    mediaUrl = taskItems.get(mainIndex).getMediaUrl();
    playMedia();

    (rootView.findViewById(R.id.logo1_iv)).setVisibility(View.VISIBLE);
    (rootView.findViewById(R.id.logo2_iv)).setVisibility(View.VISIBLE);

    buildMindMap();
  }

  /**
   * Only builds the oval cover; the caller adds it to the layout.
   */
  private void addRoundedCover(FrameLayout.LayoutParams lp) {
    roundedCover = new RoundedImageView(activity);
    roundedCover.setLayoutParams(lp);
    roundedCover.setOval(true);
    roundedCover.setBorderWidth(4f);
    roundedCover.setBorderColor(Color.WHITE);
    ImageLoader2.loadImage(roundedCover, taskDetail.getPicUrl());
  }

  /**
   * Lays out the line image and cover first, then one node per visible entry. A node's slot is its
   * index in the whole payload, while basePosition counts only visible entries. Example: show
   * flags [true, false, true] give slot 0 base 0 and slot 2 base 1.
   */
  private void buildMindMap() {
    items.clear();
    mainIndex = 0;

    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
        ScreenUtil.dpToPx(activity, 310), ScreenUtil.dpToPx(activity, 252));
    params.gravity = Gravity.CENTER;
    ImageView ivMindMapLine = new ImageView(activity);
    ivMindMapLine.setBackgroundResource(R.mipmap.ic_mindmap_line);
    mindmap_parent.addView(ivMindMapLine, params);

    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ScreenUtil.dpToPx(activity, 130),
        ScreenUtil.dpToPx(activity, 130));
    lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
    lp.bottomMargin = ScreenUtil.dpToPx(activity, 40);
    lp.leftMargin = ScreenUtil.dpToPx(activity, 15);
    addRoundedCover(lp);
    mindmap_parent.addView(roundedCover);

    String locations = taskDetail.getExtend();
    if (TextUtils.isEmpty(locations)) {
      return;
    }
    final List<MindmapLocationBean> payloadItems = JsonUtil.getInstance()
        .fromJsonList(locations, new TypeToken<List<MindmapLocationBean>>() {
        }.getType());
    // With no entries, the line image and cover stay up but no nodes are added.
    if (payloadItems.size() == 0) {
      return;
    }

    // The early returns above leave items empty through the clear() call.
    items = new ArrayList<>();
    for (int i = 0; i < payloadItems.size(); i++) {
      MindmapLocationBean locationBean = payloadItems.get(i);
      if (locationBean.isShow()) {
        locationBean.setBasePosition(items.size());
        locationBean.setLocation(i);

        items.add(locationBean);
      }
    }

    for (int i = 0; i < items.size(); i++) {
      MindmapLocationBean locationBean = items.get(i);
      lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      // The label is the node's 1-based order among visible nodes, and only the first node gets
      // true as the last argument.
      MindMapItemView itemView = new MindMapItemView(activity, "flow", (i + 1) + "", i == 0);
      lp.gravity = Gravity.CENTER;
      // A slot above 5 gets no id and stays centred with no margins, so findMindMapItem cannot
      // find it.
      switch (locationBean.getLocation()) {
        case 0:
          itemView.setId(R.id.mindmap_flow0);
          lp.rightMargin = ScreenUtil.dpToPx(activity, 125);
          lp.topMargin = ScreenUtil.dpToPx(activity, 131);
          break;
        case 1:
          itemView.setId(R.id.mindmap_flow1);
          lp.rightMargin = ScreenUtil.dpToPx(activity, 90);
          lp.topMargin = ScreenUtil.dpToPx(activity, 41);
          break;
        case 2:
          itemView.setId(R.id.mindmap_flow2);
          lp.rightMargin = ScreenUtil.dpToPx(activity, 25);
          lp.bottomMargin = ScreenUtil.dpToPx(activity, 51);
          break;
        case 3:
          itemView.setId(R.id.mindmap_flow3);
          lp.leftMargin = ScreenUtil.dpToPx(activity, 55);
          lp.bottomMargin = ScreenUtil.dpToPx(activity, 96);
          break;
        case 4:
          itemView.setId(R.id.mindmap_flow4);
          lp.leftMargin = ScreenUtil.dpToPx(activity, 120);
          lp.bottomMargin = ScreenUtil.dpToPx(activity, 35);
          break;
        case 5:
          itemView.setId(R.id.mindmap_flow5);
          lp.leftMargin = ScreenUtil.dpToPx(activity, 125);
          lp.topMargin = ScreenUtil.dpToPx(activity, 45);
          break;
      }
      mindmap_parent.addView(itemView, lp);
    }
  }

  /**
   * Selecting frame 0 before stopping leaves the icon on its first frame instead of wherever the
   * animation was.
   */
  private void stopGuideAnimation() {
    guideAnimation.selectDrawable(0);
    guideAnimation.stop();
  }

  /**
   * An empty URL is a no-op; any other URL always plays from time 0.
   */
  private void playMedia() {
    if (TextUtils.isEmpty(mediaUrl)) {
      return;
    }

    PlayManager.getInstance().playWithStartTime(0L, mediaUrl);
  }

  public void adjustForActivity() {
    // The host must be a PlayActivity, or this cast throws.
    PlayActivity playActivity = (PlayActivity) activity;
    if (playActivity != null) {
      playActivity.applyTheme();
    }
  }

  private void applyTopBarMargin() {
    int topMargin = ScreenUtil.getStatusBarHeight(activity);
    if (topMargin > 0) {
      // Pushes the top bar below the status bar; the catch covers layout params that are not
      // RelativeLayout ones.
      try {
        ((RelativeLayout.LayoutParams) topbarview.getLayoutParams()).topMargin = topMargin;
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.again_tv:
        // 再来一次
        resetState();
        break;

      case R.id.back_tv:
        // 返回
        if (nextListener != null) {
          // Answers are submitted before the host moves on.
          reportProgress();
          nextListener.onNext(logTag, taskDetail.getId(), taskDetail.getSort());
        }
        break;

      case R.id.guide_play_iv:
        // 点击播放
        if (canAdvance) {
          playMedia();
        }

        break;
    }
  }

  private void recordAnswer(int position, boolean result) {
    if (answerContainer.containsKey(position)) {
      return;
    }

    answerContainer.put(position, result);
  }

  /**
   * Counts answered nodes and correct first answers; for example {0: true, 1: false} submits total
   * 2, correct 1.
   */
  private void reportProgress() {
    int total = 0;
    int correct = 0;
    Iterator<Map.Entry<Integer, Boolean>> entries = answerContainer.entrySet().iterator();
    Map.Entry<Integer, Boolean> entry;
    while (entries.hasNext()) {
      entry = entries.next();
      total++;
      if (entry.getValue()) {
        correct++;
      }
    }
    if (activity != null && ((PlayActivity) activity).getPlayHelper() != null
        && taskDetail != null) {
      ((PlayActivity) activity).getPlayHelper().submitAnswerResult(total, correct, taskDetail.getId().longValue());
    }
  }

  /**
   * Reacts to every state change from PlayManager without checking id or url: state 1 starts the
   * guide animation, states 4 and 6 stop it.
   */
  private PlayStateListener playbackListener = new PlayStateListener() {
    @Override
    public void onStateChanged(long id, String url, int state) {
      if (state == 1) {
        guideAnimation.start();
      } else if (state == 4) {
        Log.d(logTag, "onPLayStatusChangeonPLayStatusChange: " + state);
        stopGuideAnimation();

        // Phase 0 reveals the first sub-item, phase 1 the next one, and phase 2 only marks the
        // flow finished.
        if (phase == 0) {
          showSubItem();
        } else if (phase == 1) {
          advanceSubItem();
        } else {
          finished = true;
        }

      } else if (state == 6) {
        // 播放失败
        stopGuideAnimation();

        // Retry replays the current mediaUrl; exit skips the failed step.
        MediaFailDialog.showWithPassOption(activity, false).setActionListener(new MediaFailDialog.ActionListener() {
          @Override
          public void onRetry() {
            playMedia();
          }

          @Override
          public void onExit() {
            if (phase == 0) {
              // get all items
              if (mainIndex < taskItems.size()) {
                // mainIndex can index taskItems directly, since every visible node's basePosition
                // equals its index in items.
                CourseTaskDetailExtBean taskDetailExt = taskItems.get(mainIndex);
                recyclerview.setLayoutManager(new GridLayoutManager(activity,
                    taskDetailExt.getCourseTaskDetailExtraExtList().size() == 0 ? 1
                        : taskDetailExt.getCourseTaskDetailExtraExtList().size()));
                // Skipping the main media shows every sub-item with results at once; setting
                // subIndex to the count makes the next advanceSubItem take its result branch.
                mindMapAdapter.setItems(taskDetailExt.getCourseTaskDetailExtraExtList());
                mindMapAdapter.setShowResult(true);
                phase = 1;
                subIndex = taskDetailExt.getCourseTaskDetailExtraExtList().size();
              }
            } else if (phase == 1) {
              // Skips the failed sub-item by moving straight to the next one.
              advanceSubItem();
            }
          }
        });
      }
    }
  };
}
