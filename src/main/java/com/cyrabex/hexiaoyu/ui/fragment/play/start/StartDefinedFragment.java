/*
 * Shows a course task's opening screen of text and two images, plays the task's audio through the
 * shared PlayManager, and asks nextListener to move on when that audio ends. initView sets up the
 * host, fills the size tables and calls bindCourseData. bindCourseData reads the newInstance
 * arguments, fills the views, registers mediaListener and starts playback. mediaListener acts only
 * on events for this task's id, driving the loading view and a retry-or-exit dialog. onDestroyView
 * pauses playback and unregisters the listener.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.start;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

import java.util.HashMap;
import java.util.Map;

public class StartDefinedFragment extends NextFragment {

    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.picture_iv)
    ImageView picture_iv;
    @BindView(R.id.course_iv)
    ImageView course_iv;
    @BindView(R.id.title_tv)
    TextView title_tv;
    @BindView(R.id.bottom_rl)
    View bottom_rl;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.sub_name_tv)
    TextView sub_name_tv;
    @BindView(R.id.num_tv)
    TextView num_tv;

    private String title;
    private CourseTaskDetailPoBean courseTask;
    /**
     * Sizes in sp keyed by extend type: textSizes is for the name and subTextSizes for the
     * subtitle. Both hold the same three keys and are filled in initView before bindCourseData
     * reads them.
     */
    private Map<String, Integer> textSizes = new HashMap<>();
    private Map<String, Integer> subTextSizes = new HashMap<>();

    public static StartDefinedFragment newInstance(String title, CourseTaskDetailPoBean courseTask) {
        StartDefinedFragment fragment = new StartDefinedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putSerializable("CourseTaskDetailPoBean", courseTask);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_play_start_defined;
    }

    @Override
    protected void initView(Bundle bundle, View rootView) {
        if (Build.VERSION.SDK_INT >= 23) {
            prepareActivity();
            adjustTopBarMargin();
        }
        initPlaceholder();
        initTextSizes();
        initSubTextSizes();

        bindCourseData();
    }

    public void prepareActivity() {
        // The host must be a PlayActivity, since any other activity type makes this cast throw.
        PlayActivity playActivity = (PlayActivity) activity;
        if (playActivity != null) {
            playActivity.applyTheme();
        }
    }

    private void adjustTopBarMargin() {
        // 调整标题栏top
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                // Edits the top bar's existing params in place. If they are not RelativeLayout
                // params the cast throws, the error is printed and no margin is added.
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
                lp.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initTextSizes() {
        textSizes.put("small", 18);
        textSizes.put("middle", 36);
        textSizes.put("big", 40);
    }

    private void initSubTextSizes() {
        subTextSizes.put("small", 30);
        subTextSizes.put("middle", 36);
        subTextSizes.put("big", 40);
    }

    private float getTextSize(String key, boolean isSub) {
        // Falls back to 36 for an empty or unknown key. Only textSizes is checked, which works
        // because subTextSizes has the same keys. Examples: "small" gives 18 for the name and 30
        // for the subtitle, "big" gives 40 for both, and null or "huge" gives 36.
        if (TextUtils.isEmpty(key) || textSizes.get(key) == null) {
            return 36;
        }
        return isSub ? subTextSizes.get(key) : textSizes.get(key);
    }

    private void bindCourseData() {
        if (getArguments() != null) {
            title = getArguments().getString("title", "");
            courseTask = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
        }
        if (courseTask == null) {
            return;
        }

        // An extend status of "Y" hides the view_num block, and INVISIBLE keeps its space in the
        // layout.
        if (TextUtils.equals("Y", courseTask.getExtendStatus())) {
            rootView.findViewById(R.id.view_num).setVisibility(View.INVISIBLE);
        }

        FontUtils.applyLanting(sub_name_tv);
        FontUtils.applyLanting(title_tv);
        FontUtils.applyLanting(num_tv);
        if (!TextUtils.isEmpty(title)) {
            title_tv.setText(title);
        }

        name_tv.setText(courseTask.getContent());
        // The name gets the Lanting font only for a non-empty extend type other than "small"; an
        // empty type or "small" keeps the default typeface.
        if (!TextUtils.isEmpty(courseTask.getExtendType()) && !TextUtils.equals(courseTask.getExtendType(), "small")) {
            FontUtils.applyLanting(name_tv);
        }
        float name_size = getTextSize(courseTask.getExtendType(), false);
        name_tv.setTextSize(name_size);

        String sub_content = courseTask.getExtendContent();
        // An empty extend content removes the subtitle with GONE. Otherwise its size comes from
        // the extra extend type, which is separate from the type that sizes the name.
        if (TextUtils.isEmpty(sub_content)) {
            sub_name_tv.setVisibility(View.GONE);
        } else {
            sub_name_tv.setVisibility(View.VISIBLE);
            sub_name_tv.setTextSize(getTextSize(courseTask.getExtraExtendType(), true));
            sub_name_tv.setText(sub_content);
        }
        num_tv.setText(courseTask.getExtendText());

        String picUrl = courseTask.getPicUrl();
        ImageLoader2.loadImage(picture_iv, picUrl);
        ImageLoader2.loadImage(course_iv, courseTask.getExtendPicUrl());

        PlayManager.getInstance().addListener(mediaListener);
        playMedia(true);
    }

    private void initPlaceholder() {
    }

    /**
     * 播放
     */
    private void playMedia(boolean showPlaceholder) {
        final String mediaUrl = courseTask.getMediaUrl();
        if (TextUtils.isEmpty(mediaUrl)) {
            return;
        }
        // bindCourseData passes true, which only hides loading. A retry passes false, which shows
        // loading until state 1 or 8 hides it.
        if (showPlaceholder) {
            hideLoading();
        } else {
            showLoading();
        }

        PlayManager.getInstance().playWithStartTime(courseTask.getId(), mediaUrl);
    }

    private PlayStateListener mediaListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long taskId, String path, int playerState) {
            // PlayManager is one shared instance, so events carrying another task's id are
            // ignored.
            if (courseTask.getId() != taskId) {
                return;
            }
            if (playerState == 1) {
                hideLoading();
            } else if (playerState == 4) { // 播放完成
                if (nextListener != null) {
                    // Completion reports the tag "StartFragment", the same tag StartFragment
                    // sends, with this task's id and sort.
                    nextListener.onNext("StartFragment", courseTask.getId(), courseTask.getSort());
                }
            } else if (playerState == 6) {
                hideLoading();
                // On state 6 a dialog offers retry, which replays with loading shown, or exit,
                // which moves on exactly as completion does.
                MediaFailDialog.show(activity)
                        .setActionListener(new MediaFailDialog.ActionListener() {
                            @Override
                            public void onRetry() {
                                playMedia(false);
                            }

                            @Override
                            public void onExit() {
                                if (nextListener != null) {
                                    nextListener.onNext("StartFragment", courseTask.getId(), courseTask.getSort());
                                }
                            }
                        });
            } else if (7 == playerState) {
                // State 7 shows loading only when PlayManager is not seeking, and state 8 hides it
                // again.
                if (!PlayManager.getInstance().isSeeking()) {
                    showLoading();
                }
            } else if (8 == playerState) {
                hideLoading();
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pauses rather than stops, then removes the listener added in bindCourseData so it no
        // longer receives PlayManager events.
        if (PlayManager.getInstance().isPlaying()) {
            PlayManager.getInstance().pause();
        }
        PlayManager.getInstance().removeListener(mediaListener);
    }
}
