/*
 * Lets the child pick one of three roles before a small-theater task. initView loads the
 * background, wires the three role areas and the Next button, and then loadTaskConfig fetches role
 * images for the current course task and plays a guide audio. If the server sends no roles, three
 * default images are used. Tapping a role marks it with the child's avatar and stores the matching
 * config; Next hands that config to the listener set through setOnNextListener, or asks the child
 * to choose first.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.DrawConfigToBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskConfigBean;
import com.cyrabex.hexiaoyu.model.protocol.param.play.TaskConfigParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.play.PlayActivity;
import com.cyrabex.hexiaoyu.ui.fragment.play.base.NextFragment;
import com.cyrabex.hexiaoyu.ui.view.topbar.TopBarViewWithProgress;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class SmallTheaterStartFragment extends NextFragment implements View.OnClickListener {
    @BindView(R.id.topbarview)
    TopBarViewWithProgress topbarview;
    @BindView(R.id.next_tv)
    TextView next_tv;
    @BindView(R.id.bg_iv)
    ImageView role1_iv, role2_iv, role3_iv, bg_iv;
    @BindView(R.id.head3_iv)
    ImageView head1_iv, head2_iv, head3_iv;

    /**
     * sexIcon is the default-avatar resource, boy for "male" and girl otherwise, shown while
     * headImage loads or when it is absent.
     */
    private int progress, sexIcon;
    private String TAG = "SmallTheaterStartFragment";
    private String headImage;
    /**
     * Separate from the base class's nextListener because it carries the chosen role config rather
     * than a task id.
     */
    public OnNextListener nextListener2;
    /**
     * Filled in the server's order with at most three entries, so an index matches the layout
     * position passed to selectRole.
     */
    private List<DrawConfigToBean> roleConfigs = new ArrayList<>();
    /**
     * Stays null until a role is tapped whose index has a config; Next refuses to proceed while it
     * is null.
     */
    private DrawConfigToBean selectedConfig;
    private VideoPlayerManager audioPlayer = new VideoPlayerManager();

    public static SmallTheaterStartFragment newInstance(@IntRange(from = 0, to = 100) int progress) {
        SmallTheaterStartFragment fragment = new SmallTheaterStartFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("progress", progress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // User data and progress are read only when arguments exist, which newInstance always
        // provides.
        if (getArguments() != null) {
            headImage = UserManager.getInstance().getBabyInfo().getHeadImage();
            String baby_gender = UserManager.getInstance().getBabyInfo().getSex();
            sexIcon = TextUtils.equals(baby_gender, "male") ? R.mipmap.ic_boy_default : R.mipmap.ic_girl_default;
            progress = getArguments().getInt("progress", 0);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_small_theater_start;
    }

    @Override
    protected void initView(Bundle savedInstanceState, final View view) {
        //背景
        Glide.with(this).load(R.mipmap.ic_small_theater_bg)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .override(ScreenUtil.getScreenWidth(activity), ScreenUtil.getScreenHeight(activity))
                .into(bg_iv);
        TextView title_tv = (TextView) view.findViewById(R.id.title_tv);
        FontUtils.applyLanting(title_tv);
        FontUtils.applyLanting(next_tv);
        next_tv.setOnClickListener(this);
        topbarview.setProgress(progress);
        view.findViewById(R.id.layout1).setOnClickListener(this);
        view.findViewById(R.id.layout2).setOnClickListener(this);
        view.findViewById(R.id.layout3).setOnClickListener(this);

        loadTaskConfig();
    }

    private void loadTaskConfig() {
        // Role configs load only when the host is PlayActivity, which supplies the course task id.
        // Under any other host the list stays empty and Next can never proceed.
        if (activity instanceof PlayActivity) {
            showLoading(); //loading
            HttpRequestClient.sendPostRequest("v1/childCamp/getTaskConfig",
                    new TaskConfigParams(((PlayActivity) activity).getCourseTaskId()),
                    TaskConfigBean.class,
                    new HttpRequestClient.ResultHandler(activity) {
                        @Override
                        public void onSuccess(Object result) {
                            TaskConfigBean taskConfigToBean = (TaskConfigBean) result;
                            hideLoading(); //结束loading
                            audioPlayer.playAsset(activity, "audio/small_theater_guide.mp3");
                            // A null or empty list falls back to three fixed default role images
                            // and returns early.
                            if (taskConfigToBean.getDrawConfigList() == null || taskConfigToBean.getDrawConfigList().size() == 0) {
                                roleConfigs.add(new DrawConfigToBean("https://images.example/theater/role_1.png"));
                                roleConfigs.add(new DrawConfigToBean("https://images.example/theater/role_2.png"));
                                roleConfigs.add(new DrawConfigToBean("https://images.example/theater/role_3.png"));
                                ImageLoader2.loadImage(role1_iv, roleConfigs.get(0).getUrl());
                                ImageLoader2.loadImage(role2_iv, roleConfigs.get(1).getUrl());
                                ImageLoader2.loadImage(role3_iv, roleConfigs.get(2).getUrl());
                                return;
                            }
                            // Only the first three entries are used; a list of five fills role1 to
                            // role3 and ignores the rest.
                            for (int i = 0; i < taskConfigToBean.getDrawConfigList().size(); i++) {
                                DrawConfigToBean drawConfigToBean = taskConfigToBean.getDrawConfigList().get(i);
                                if (i == 0) {
                                    roleConfigs.add(drawConfigToBean);
                                    ImageLoader2.loadImage(role1_iv, drawConfigToBean.getUrl());
                                } else if (i == 1) {
                                    roleConfigs.add(drawConfigToBean);
                                    ImageLoader2.loadImage(role2_iv, drawConfigToBean.getUrl());
                                } else if (i == 2) {
                                    roleConfigs.add(drawConfigToBean);
                                    ImageLoader2.loadImage(role3_iv, drawConfigToBean.getUrl());
                                }
                            }
                        }

                        @Override
                        public void onFailure(Throwable error) {
                            super.onFailure(error);
                            // On failure roleConfigs stays empty, so a tapped role enables Next
                            // but leaves selectedConfig null.
                            hideLoading(); //结束loading
                            Log.d(TAG, "onFailure: " + error.getMessage());
                        }
                    });
        }
    }

    /**
     * Resets all three head slots to white, puts the child's avatar on the chosen one, and enables
     * Next. For example, tapping layout2 before configs arrive shows the avatar but stores no
     * config, so Next shows the choose-a-role toast.
     */
    private void selectRole(int position) {
        next_tv.setEnabled(true);
        next_tv.setBackgroundResource(R.drawable.bg_rect_ff9600_radius_24);
        head1_iv.setImageResource(R.color.white);
        head2_iv.setImageResource(R.color.white);
        head3_iv.setImageResource(R.color.white);
        if (position == 0)
            ImageLoader2.loadImageWithPlaceholder(head1_iv, headImage, sexIcon);
        else if (position == 1)
            ImageLoader2.loadImageWithPlaceholder(head2_iv, headImage, sexIcon);
        else
            ImageLoader2.loadImageWithPlaceholder(head3_iv, headImage, sexIcon);
        if (position < roleConfigs.size()) {
            selectedConfig = roleConfigs.get(position);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout1:
                selectRole(0);
                break;
            case R.id.layout2:
                selectRole(1);
                break;
            case R.id.layout3:
                selectRole(2);
                break;
            case R.id.next_tv:
                // Rapid repeated taps are dropped so the listener is not called twice.
                if (ClickThrottle2.isFastClick()) return;
                // Without a listener set, Next does nothing, not even the toast.
                if (null != nextListener2) {
                    if (selectedConfig == null) {
                        ToastUtils.showText("请选择你的角色");
                    } else {
                        nextListener2.onNext(selectedConfig);
                    }
                }
                break;
        }
    }

    public void setOnNextListener(OnNextListener nextListener) {
        this.nextListener2 = nextListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The guide audio player is released in onDestroy, not when the view is destroyed.
        audioPlayer.release();
    }

    public interface OnNextListener {
        void onNext(DrawConfigToBean drawConfig);
    }
}
