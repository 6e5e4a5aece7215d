/*
 * Shows the end screen of a vocabulary task, with earned stars, the words learned and buttons to
 * go on or replay. newInstance stores the two task beans in the Bundle. initView applies the theme
 * and status-bar margin on Android M and up, sets up the word grid, wires the buttons, starts the
 * rotating light and then fills the screen in loadArguments. The media URL read there plays once
 * the base class's result popup closes, or right away after a study error. The next button passes
 * the course task's ID and sort order to the base class's nextListener.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.popup.FishBeanPopup;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.my.UserStudyResultBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.adapter.play.WordEndTagGridAdapter;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单词场景结束触发页面
 */
public class WordEndFragment extends BaseEndFragment implements View.OnClickListener {

    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.top_layout)
    ViewGroup top_layout_rl;
    @BindView(R.id.starts_layout)
    LinearLayout starts_layout;
    @BindView(R.id.light_anim_iv)
    ImageView light_anim_iv;
    @BindView(R.id.nect_iv)
    View nect_iv;
    @BindView(R.id.again_iv)
    View again_iv;
    @BindView(R.id.go_on_tv)
    TextView go_on_tv;
    @BindView(R.id.good_tv)
    TextView good_tv;
    @BindView(R.id.content_tv)
    TextView content_tv;
    @BindView(R.id.recyclerview_tag)
    RecyclerView recyclerview_tag;

    private ReplayAgainListener replayListener;
    private CourseTaskDetailPoBean courseTaskDetail;
    private TaskDetaiBean taskDetail;
    private LottieComposition lottieComposition;
    /**
     * Set in loadArguments; it stays null when either bean is missing, and then no audio plays.
     */
    private String mediaUrl;
    private WordEndTagGridAdapter tagAdapter;
    /**
     * Holds the parsed word values; it is cleared before each parse and handed to tagAdapter.
     */
    private List<String> tags = new ArrayList<>();

    public static WordEndFragment newInstance(TaskDetaiBean taskDetail, CourseTaskDetailPoBean courseTaskDetail) {
        WordEndFragment fragment = new WordEndFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaskDetaiBean", taskDetail);
        bundle.putSerializable("CourseTaskDetailPoBean", courseTaskDetail);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_end;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View root) {
        super.initView(savedInstanceState, root);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            finishPlay();
            applyStatusBarMargin();
        }

        initViews();
        bindClickListeners();
        // Unlike PKEndFragment, the light spins whatever the outcome and starts before the
        // arguments are read.
        startStarAnimation();
        loadArguments();
    }

    private void initViews() {
        FontUtils.applyLanting(good_tv);
        tagAdapter = new WordEndTagGridAdapter(activity);
        topbarview.setWhiteBackIcon();
        topbarview.setTransparentBackground();
        // Words are laid out three per row, so 7 words fill rows of 3, 3 and 1.
        recyclerview_tag.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerview_tag.setAdapter(tagAdapter);
    }

    /**
     * 开始星星动画
     */
    private void startStarAnimation() {
        lottieComposition = LottieComposition.Factory.fromFileSync(activity, "lottie/star.json");

        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_5s);
        light_anim_iv.startAnimation(animation);

    }

    /**
     * 添加点击事件
     */
    private void bindClickListeners() {
        nect_iv.setOnClickListener(this);
        again_iv.setOnClickListener(this);
    }

    public void finishPlay() {
        PlayActivity mPlayActivity = (PlayActivity) activity;
        if (mPlayActivity != null) {
            mPlayActivity.applyTheme();
        }
    }

    /**
     * 处理状态栏
     */
    private void applyStatusBarMargin() {
        int statusBarHeight = ScreenUtil.getStatusBarHeight(activity);
        if (statusBarHeight > 0) {
            try {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_layout_rl.getLayoutParams();
                params.topMargin = statusBarHeight;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStudyResultReceived(UserStudyResultBean userStudyResultBean) {
        super.onStudyResultReceived(userStudyResultBean);
        // The media URL plays only after the result popup is dismissed, and an empty URL plays
        // nothing.
        scoreHelper.showResult(userStudyResultBean, new FishBeanPopup.DismissCallback() {
            @Override
            public void onDismiss() {
                if (!TextUtils.isEmpty(mediaUrl)) {
                    PlayManager.getInstance().play(mediaUrl);
                }
            }
        });
    }

    @Override
    protected void onStudyError(String msg) {
        super.onStudyError(msg);
        // With no popup to wait for on error, the audio plays at once.
        if (!TextUtils.isEmpty(mediaUrl)) {
            PlayManager.getInstance().play(mediaUrl);
        }
    }

    private void loadArguments() {
        if (getArguments() != null) {
            courseTaskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            taskDetail = (TaskDetaiBean) getArguments().getSerializable("TaskDetaiBean");
        }
        if (taskDetail == null) {
            return;
        }
        if (!TextUtils.isEmpty(taskDetail.getTaskName())) {
            topbarview.setTitle(taskDetail.getTaskName());
            topbarview.setTextColor(getResources().getColor(R.color.white));
        }

        // A null or 0 next task ID changes the continue label to 完成; the button still calls
        // onNext.
        if (taskDetail.getNextCourseTaskId() == null || taskDetail.getNextCourseTaskId() == 0) {
            go_on_tv.setText("完成");
        }

        if (courseTaskDetail == null) {
            return;
        }
        // A star count of zero or less adds no star views.
        if (taskDetail.getStar() > 0) {
            addStarViews(taskDetail.getStar());
        }

        mediaUrl = courseTaskDetail.getMediaUrl();

        // extend is parsed as a JSON array of objects with a "value" key:
        // [{"value":"apple"},{"value":"pear"}] gives the tags apple and pear and the text
        // 本次又掌握了2个词汇.
        String tagsStr = courseTaskDetail.getExtend();
        // An empty extend returns here, before disableNoNetTip.
        if (TextUtils.isEmpty(tagsStr)) {
            return;
        }

        // Any parse error, including an entry without "value", stops the loop. The count text and
        // adapter then stay unchanged, while tags may keep the entries read before the error.
        try {
            JSONArray array = new JSONArray(tagsStr);
            tags.clear();
            for (int i = 0; i < array.length(); i++) {
                JSONObject tagObject = array.getJSONObject(i);
                String tagString = tagObject.getString("value");
                tags.add(tagString);
            }

            content_tv.setText("本次又掌握了" + tags.size() + "个词汇");
            tagAdapter.setTags(tags);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached after a successful parse and after a caught JSON error, but not after the
        // returns above.
        activity.disableNoNetTip();
    }

    /**
     * 添加星星View
     */
    private void addStarViews(int startCount) {
        // Each star is a 66dp square, 198 px at density 3, appended to whatever starts_layout
        // already holds.
        int dp66 = ScreenUtil.dpToPx(getContext(), 66f);
        for (int i = 0; i < startCount; i++) {
            // The LottieAnimationView only carries the star image as its background; no animation
            // is set on it here.
            LottieAnimationView animationView = new LottieAnimationView(activity);
            animationView.setBackgroundResource(R.mipmap.ic_star_end);
            starts_layout.addView(animationView, dp66, dp66);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.nect_iv:
                // Next ignores rapid repeat taps; replay below has no such guard.
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                if (nextListener != null) {
                    // Reads courseTaskDetail, so it relies on that bean having been supplied. The
                    // source is named by this class's simple name.
                    nextListener.onNext(WordEndFragment.class.getSimpleName(), courseTaskDetail.getId(), courseTaskDetail.getSort());
                }
                break;
            case R.id.again_iv:
                if (replayListener != null) {
                    replayListener.onReplayAgain();
                }
                break;
        }
    }

    /**
     * Replaces any earlier listener; passing null stops replay callbacks.
     */
    public void setOnRePlayAgainListener(ReplayAgainListener listener) {
        this.replayListener = listener;
    }

    /**
     * Callback for the replay view; how the task restarts is left to the implementer.
     */
    public interface ReplayAgainListener {
        void onReplayAgain();
    }
}
