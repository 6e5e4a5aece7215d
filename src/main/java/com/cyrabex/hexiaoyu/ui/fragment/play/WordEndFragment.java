/*
 * Builds the end screen of a word-learning task: stars, a count of learned words and a grid of
 * word tags. initView runs in a fixed order: status bar (API 23+ only), then view setup, click
 * listeners, animations and finally initData. initData needs the adapter and the Lottie
 * composition prepared earlier. It reads a TaskDetaiBean and a CourseTaskDetailPoBean from the
 * arguments, sets the title and button label, and shows stars. It also plays the course task's
 * media through PlayManager and parses the bean's extend JSON into tags. Taps on nect_iv go to
 * nextListener and taps on again_iv go to replayListener.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Build;
import android.os.Bundle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.adapter.play.WordEndTagGridAdapter;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生词学习结束界面
 */
public class WordEndFragment extends NextFragment implements View.OnClickListener {
    @BindView(R.id.topbarview)
    TopBarView topbarview;
    @BindView(R.id.starts_layout)
    LinearLayout starts_layout;  //星星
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
    TextView content_tv;  //本次又掌握了n个词汇

    @BindView(R.id.recyclerview_tag)
    RecyclerView recyclerview_tag;

    private WordEndTagGridAdapter tagAdapter;
    /**
     * Filled from the extend JSON in initData. Its size is the number shown in content_tv.
     */
    private List<String> tagWords = new ArrayList<>();
    private CourseTaskDetailPoBean courseTask;
    private TaskDetaiBean taskDetail;
    /**
     * Loaded once in startAnimations and shared by every star view that showStars creates.
     */
    private LottieComposition lottieComposition;


    /**
     * The bundle keys must match the ones initData reads; both beans travel as Serializable.
     */
    public static WordEndFragment newInstance(TaskDetaiBean taskDetail, CourseTaskDetailPoBean courseTaskDetailPoBean) {
        WordEndFragment fragment = new WordEndFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("TaskDetaiBean", taskDetail);
        bundle.putSerializable("CourseTaskDetailPoBean", courseTaskDetailPoBean);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_word_end;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View v) {
        //适配6.0状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setupStatusBar();
            applyStatusBarMargin();
        }
        setupViews();
        bindClickListeners();
        // Runs before initData so lottieComposition is already loaded when showStars uses it.
        startAnimations();
        initData();
    }

    private void setupViews() {
        FontUtils.applyFont(good_tv);
        tagAdapter = new WordEndTagGridAdapter(activity);
        topbarview.setWhiteBackIcon();
        topbarview.setTransparentBackground();
        // Three columns, so for example 7 tags fill three rows of 3, 3 and 1.
        recyclerview_tag.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerview_tag.setAdapter(tagAdapter);
    }

    private void startAnimations() {
        // fromFileSync reads "star.json" from the app assets on the calling thread, before any
        // star is created.
        lottieComposition = LottieComposition.Factory.fromFileSync(activity, "star.json");
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.anim_rotate_5s);
        light_anim_iv.startAnimation(animation);
    }

    private void bindClickListeners() {
        nect_iv.setOnClickListener(this);
        again_iv.setOnClickListener(this);
    }

    /**
     * 6.0布局从status下开始，这里顶部view下移一个status高度
     */
    public void setupStatusBar() {
        PlayActivity activity = (PlayActivity) this.activity;
        if (activity != null) {
            activity.applyTheme();
        }
    }

    private void applyStatusBarMargin() {
        int status = ScreenUtil.getStatusBarHeight(activity);
        if (status > 0) {
            try {
                RelativeLayout.LayoutParams layoutp = (RelativeLayout.LayoutParams) topbarview.getLayoutParams();
                layoutp.topMargin = status;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void initData() {
        if (getArguments() != null) {
            this.courseTask = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            this.taskDetail = (TaskDetaiBean) getArguments().getSerializable("TaskDetaiBean");
        }
        if (this.taskDetail != null) {
            if (!TextUtils.isEmpty(this.taskDetail.getTaskName())) {
                topbarview.setTitle(this.taskDetail.getTaskName());
                topbarview.setTextColor(getResources().getColor(R.color.white));
            }

            // A null next task id and an id of 0 both count as having no next task. In that case
            // the label becomes "完成"; otherwise the layout's text stays.
            if (this.taskDetail.getNextCourseTaskId() == null || this.taskDetail.getNextCourseTaskId() == 0) {
                go_on_tv.setText("完成");
            }

            // Stars, media and tags all require courseTask. The star count itself comes from
            // taskDetail.
            if (this.courseTask != null) {
                // A count of 0 or less adds no stars.
                if (this.taskDetail.getStar() > 0) {
                    showStars(this.taskDetail.getStar());
                }

                String mediaUrl = this.courseTask.getMediaUrl();
                if (!TextUtils.isEmpty(mediaUrl)) {
                    // Playback goes through the shared PlayManager singleton rather than a view of
                    // this page.
                    PlayManager.getInstance().play(mediaUrl);
                }

                // 生词标签展示
                String ext = this.courseTask.getExtend();
                if (!TextUtils.isEmpty(ext)) {
                    try {
                        // The extend value must be a JSON array of objects, each with a "value"
                        // key. For example, [{"value":"a"},{"value":"b"}] adds 2 tags and sets the
                        // text to "本次又掌握了2个词汇". A missing key or a non-object item throws
                        // JSONException, which skips the text and adapter updates. Tags added
                        // before the failure stay in tagWords.
                        JSONArray jsonArr = new JSONArray(ext);
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject item = jsonArr.getJSONObject(i);
                            String tag = item.getString("value");
                            tagWords.add(tag);
                        }
                        content_tv.setText("本次又掌握了" + tagWords.size() + "个词汇");
                        tagAdapter.setTags(tagWords);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Each star is a 66dp square LottieAnimationView with the empty-star background, appended to
     * starts_layout and started at once. For example, a count of 3 adds three views side by side,
     * all playing the same composition.
     */
    private void showStars(int startCount) {
        int s = ScreenUtil.dpToPx(getContext(), 66.0F);
        for (int i = 0; i < startCount; i++) {
            LottieAnimationView imageView = new LottieAnimationView(activity);
            imageView.setBackgroundResource(R.mipmap.ic_empty_star);
            imageView.setComposition(lottieComposition);
            starts_layout.addView(imageView, s, s);
            imageView.playAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nect_iv:
                if (nextListener != null) {
                    // nextListener is not declared in this class. It receives the "EndFragment"
                    // tag with the course task's id and sort, and courseTask is used without a
                    // null check.
                    nextListener.onNext("EndFragment", courseTask.getId(), courseTask.getSort());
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
     * While this is unset, tapping again_iv does nothing.
     */
    public void setOnRePlayAgainListener(ReplayAgainListener replayListener) {
        this.replayListener = replayListener;
    }

    private ReplayAgainListener replayListener;

    public interface ReplayAgainListener {
        void onReplayAgain();
    }

}
