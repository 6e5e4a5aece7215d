/*
 * Screen where a child views one homework task, attaches pictures, a video or an audio recording,
 * and submits it. onCreate reads the type, course and camp from the launching Intent, then
 * loadHomework fetches the detail and displayHomework lays out one of four type branches and fills
 * the material adapter. Submitting is a chain of callbacks: a commit click gathers local file
 * paths, uploadMaterials compresses and uploads them (one video, or images one at a time), each
 * upload writes its returned URL into the matching adapter item, and submitHomework posts the URLs
 * and reloads the detail. Audio homework takes its own route through the bottom record popup,
 * uploadAudio and submitHomework. The recording flag, homeworkId, uploadIndex and the label texts
 * of tv_reset and commit_tv hold the state these callbacks share.
 */
package com.cyrabex.hexiaoyu.ui.activity.homework;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.cyrabex.compress.ImageCompressor;
import com.cyrabex.compress.videocompressor.VideoCompressor;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.event.HomeworkSubmitEvent;
import com.cyrabex.hexiaoyu.helper.AudioPlayer;
import com.cyrabex.hexiaoyu.helper.popup.SuccessPopup;
import com.cyrabex.hexiaoyu.helper.popup.FishBeanPopup;
import com.cyrabex.hexiaoyu.manager.upload.UploadManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.ApplyAuditBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.HomeworkMaterialBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.MyHomeworkBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.homework.NewHomeWorkBean;
import com.cyrabex.hexiaoyu.model.protocol.param.homework.ApplyAuditParams;
import com.cyrabex.hexiaoyu.model.protocol.param.homework.HomeworkDetailParams;
import com.cyrabex.hexiaoyu.model.protocol.param.homework.SubmitHomeworkParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.play.VideoActivity;
import com.cyrabex.hexiaoyu.ui.adapter.homework.NewHomeworkAdapter;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.ui.dialog.VideoUploadDialog;
import com.cyrabex.hexiaoyu.ui.view.ResizableImageView;
import com.cyrabex.hexiaoyu.ui.view.max.MaxHeightRelativeLayout;
import com.cyrabex.hexiaoyu.ui.view.play.HomeworkRecordView;
import com.cyrabex.hexiaoyu.ui.view.recyclerview.GridSpacingItemDecoration;
import com.cyrabex.hexiaoyu.utils.BitmapLoader;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.utils.UriUtils;
import com.zhihu.matisse.Matisse;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CommitHomeworkActivity extends QLActivity {

    /**
     * The four type strings are matched with equals against the Intent extra and the server's
     * homeworkNewType, so they must match the values the server returns exactly.
     */
    public static String speakingType = "speaking";  //说一说
    public static String writingType = "writing";   //写一写
    public static String audioType = "audio";       //读一读
    public static String compositionType = "composition";  //作文

    @BindView(R.id.scroll_view)
    NestedScrollView scroll_view;
    @BindView(R.id.rl_content_img)
    MaxHeightRelativeLayout rl_content_img;
    @BindView(R.id.tv_require)
    TextView tv_require;
    @BindView(R.id.ll_require)
    LinearLayout ll_require;
    @BindView(R.id.tv_content)
    TextView tv_content;
    @BindView(R.id.iv_type)
    ImageView iv_type;
    @BindView(R.id.tv_open)
    TextView tv_open;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.iv_content)
    ResizableImageView iv_content;
    @BindView(R.id.iv_content_video)
    ImageView iv_content_video;
    @BindView(R.id.tv_homework)
    TextView tv_homework;
    @BindView(R.id.tv_homework_tip)
    TextView tv_homework_tip;
    @BindView(R.id.rv_list)
    RecyclerView rv_list;
    @BindView(R.id.ll_homework)
    LinearLayout ll_homework;
    @BindView(R.id.rl_record_work)
    RelativeLayout rl_record_work;
    @BindView(R.id.iv_avatar)
    ImageView iv_avatar;
    @BindView(R.id.tv_user)
    TextView tv_user;
    @BindView(R.id.tv_second)
    TextView tv_second;
    @BindView(R.id.btn_commit)
    RelativeLayout btn_commit;
    @BindView(R.id.iv_record)
    ImageView iv_record;
    @BindView(R.id.rl_tip_video)
    RelativeLayout rl_tip_video;
    @BindView(R.id.rl_content_video)
    RelativeLayout rl_content_video;
    @BindView(R.id.back_iv)
    ImageView back_iv;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.rl_title)
    RelativeLayout rl_title;
    @BindView(R.id.iv_lead)
    ImageView iv_lead;
    @BindView(R.id.ll_bottom)
    RelativeLayout ll_bottom;
    @BindView(R.id.coin_tv)
    TextView coin_tv;
    @BindView(R.id.commit_tv)
    TextView commit_tv;
    @BindView(R.id.ll_grade)
    LinearLayout ll_grade;
    @BindView(R.id.v_commit_top)
    View v_commit_top;
    @BindView(R.id.rl_reviews_ing)
    RelativeLayout rl_reviews_ing;
    @BindView(R.id.tv_reviews_ing)
    TextView tv_reviews_ing;
    @BindView(R.id.rl_parent)
    RelativeLayout rl_parent;
    @BindView(R.id.tv_reset)
    TextView tv_reset;
    @BindView(R.id.tv_fish_bean_count)
    TextView tv_fish_bean_count;
    @BindView(R.id.fl_record_space)
    FrameLayout fl_record_space;

    /**
     * Replaced by the Intent extra in onCreate, which is null when the extra is absent, and then
     * by the server's type in displayHomework.
     */
    String homeworkType = speakingType;

    NewHomeworkAdapter adapter;
    VideoCompressor videoCompressor;
    private VideoUploadDialog uploadDialog;
    ImageCompressor imageCompressor;
    private long courseId;
    private long campId;
    /**
     * Set by onRecordFinished and divided by 1000 in submitHomework when the audio material is
     * sent.
     */
    private long recordDuration;
    protected FishBeanPopup rewardDialog;         //奖励鱼豆的弹框
    private PopupWindow popupWindow;
    /**
     * Written only by a successful uploadAudio and read by submitHomework for the audio type.
     */
    private String uploadedAudioUrl;               //已上传的音频文件
    /**
     * Latest local recording; onNextClicked uploads it only when it is non-empty, and each new
     * recording overwrites it.
     */
    private String recordedPath;
    /**
     * The background of iv_record, started when the submitted audio plays and stopped at every
     * point where that playback is released.
     */
    private AnimationDrawable recordAnimation;
    /**
     * True from status 1 of the record view until any other status; while true, clicks on the
     * record row, the two video rows and the content image return early.
     */
    boolean recording = false;
    private AudioPlayer audioPlayer = new AudioPlayer();
    NewHomeWorkBean homework;
    /**
     * Null until the first detail response; null or 0 both mean nothing has been submitted yet,
     * and any other value switches the layout to its submitted state.
     */
    private Long homeworkId;
    private TipsDialog tipsDialog;
    private View recordContentView;
    HomeworkRecordView homeworkRecordView;
    /**
     * Recomputed on every detail response; while false, leaving asks for confirmation and the
     * guide audio plays on its own.
     */
    private boolean homeworkExists;
    /**
     * Cursor into the path list used by uploadImages; uploadMaterials resets it to 0 before each
     * image run, including retries.
     */
    private int uploadIndex = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_commit_homework;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter built in initViews receives this Intent value, before the server's type is
        // known.
        homeworkType = getIntent().getStringExtra("homeworkType");
        courseId = getIntent().getLongExtra("courseId", 0);
        campId = getIntent().getLongExtra("campId", 0);
        // A zero campId is only logged; loading still goes ahead and sends 0 to the server.
        if(campId==0){
            LogHelper.logError("CommitHomeworkActivity", "onCreate","","mCampId:" + campId,"mCourseId:" + courseId,"campId为0");
        }

        // initViews must run before bindListeners because the listeners attach to the adapter it
        // creates; loadHomework comes last because its callbacks use both.
        initViews();
        bindListeners();
        loadHomework();
    }

    /**
     * 页面暂停时停止音频播放
     */
    @Override
    protected void onPause() {
        super.onPause();
        // Releasing the player stops any guide or submitted audio when the screen leaves the
        // foreground, and the animation is stopped so it does not keep running with no sound.
        if (audioPlayer != null) {
            audioPlayer.release();
            if (recordAnimation != null) {
                recordAnimation.stop();
            }
        }
        if (homeworkRecordView != null) {
            homeworkRecordView.stopPlayback();
        }
    }

    @Override
    protected void onDestroy() {
        // The popup is dismissed before the activity window goes away; a PopupWindow still showing
        // at that point makes Android report a leaked window.
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
        super.onDestroy();
    }


    //使用这个方法进行页面跳转
    public static void start(Context context, String homeworkType, long courseId, long campId) {
        Intent intent = new Intent(context, CommitHomeworkActivity.class);
        intent.putExtra("homeworkType", homeworkType);
        intent.putExtra("courseId", courseId);
        intent.putExtra("campId", campId);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        // The light status bar flag exists only from API 23, so older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // LAYOUT_FULLSCREEN lets the content extend behind the status bar, and
            // LIGHT_STATUS_BAR draws dark icons over the light header.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //设置状态栏背景颜色为透明
            window.setStatusBarColor(Color.TRANSPARENT);
        }

    }

    @Override
    public void onBackPressed() {
        // Confirmation is asked only before a first submission; the number passed selects the
        // composition dialog or the common one, and the dialog's cancel callback is what logs the
        // exit and finishes.
        if (!homeworkExists) {
            TipsDialog.show(this, compositionType.equals(homeworkType) ? 13 : 7)
                    .setCancelListener(new TipsDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            LogHelper.logClick("newHomework_commit", "click_exit", "courseId" + courseId, "classPeriod" + campId, homeworkType, "");
                            finish();
                        }
                    });
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        // The title stays hidden until the scroll listener sees 300 px of scroll.
        tv_title.setVisibility(View.GONE);

        FontUtils.applyBold(tv_require);
        FontUtils.applyBold(tv_content);
        FontUtils.applyBold(tv_homework);
        FontUtils.applyBold(commit_tv);
        FontUtils.applyBold(coin_tv);
        FontUtils.applyBold(tv_reset);
        FontUtils.applyBold(tv_reviews_ing);
        adapter = new NewHomeworkAdapter(this, homeworkType);

        // iv_record's background has to be an AnimationDrawable, otherwise this cast throws.
        recordAnimation = (AnimationDrawable) iv_record.getBackground();
    }

    //绑定事件处理监听
    private void bindListeners() {
        // tv_open is shown only while the content container is held at its maximum height.
        rl_content_img.setOnMaxListener(new MaxHeightRelativeLayout.OnMaxListener() {
            @Override
            public void onMaxHeight() {
                tv_open.setVisibility(View.VISIBLE);
            }

            @Override
            public void onWithinHeight() {
                tv_open.setVisibility(View.GONE);
            }
        });
        adapter.setOnItemCountChangeListener(new NewHomeworkAdapter.OnItemCountChangeListener() {
            @Override
            public void onCountChanged(int count) {
                if (v_commit_top == null) {
                    return;
                }
                // The threshold is 0 for speaking and 1 for other types: a writing list of one
                // item gives 1 ≤ 1 and shows v_commit_top, while two items hide it; a speaking
                // list hides it as soon as it holds one item.
                if (count <= (TextUtils.equals(homeworkType, speakingType) ? 0 : 1)) {
                    v_commit_top.setVisibility(View.VISIBLE);
                } else {
                    v_commit_top.setVisibility(View.GONE);
                }

            }
        });
        adapter.setOnItemClickListener(new NewHomeworkAdapter.OnItemClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping any material stops the audio that is playing and its animation.
                audioPlayer.release();
                if (recordAnimation != null) {
                    recordAnimation.stop();
                }
            }
        });
        scroll_view.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                Log.e("onScrollChange", "scrollX:" + scrollX + ",scrollY" + scrollY);
                // Below 300 px of scroll the header is see-through: 0xffffff has zero alpha, so it
                // draws nothing, while 0xffffffff used past the threshold is opaque white.
                if (scrollY < 300) {
                    Log.e("onOffsetChanged", ">>>");
                    ll_grade.setBackgroundResource(R.drawable.bg_rect_white_radius_15);
                    tv_title.setVisibility(View.GONE);
                    back_iv.setImageResource(R.mipmap.icon_back_white);
                    rl_title.setBackgroundColor(0xffffff);
                } else {
                    Log.e("onOffsetChanged", "<<<");
                    ll_grade.setBackgroundColor(0xffffff);
                    tv_title.setVisibility(View.VISIBLE);
                    back_iv.setImageResource(R.mipmap.icon_back_black);
                    rl_title.setBackgroundColor(0xffffffff);
                }
            }
        });
    }

    //加载作业数据
    private void loadHomework() {
        showLoading();
        // On the first load homeworkId is null; after a submission it carries the id the server
        // returned.
        HttpRequestClient.sendPostRequest("v1/homework/getHomeworkDetail", new HomeworkDetailParams(campId, courseId, homeworkId), NewHomeWorkBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                NewHomeWorkBean newHomeWorkBean = (NewHomeWorkBean) result;
                handleHomeworkDetail(newHomeWorkBean);
            }

            public void handleHomeworkDetail(NewHomeWorkBean result) {
                // Example: an id of null or 0 gives false, and 42 gives true.
                homeworkExists = result.getHomeworkId() != null && result.getHomeworkId() != 0;
                homeworkId = result.getHomeworkId();
                displayHomework(result);
                hideLoading();
                LogHelper.logPageView("newHomework_commit", "submitHomework_view", "courseId" + courseId, "classPeriod" + campId, result.getHomeworkNewType(), "homeworkId" + homeworkId + "," + "homeworkStatus" + result.getHomeworkStatus());
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                LogHelper.logError("CommitHomeworkActivity", "homeworkError", "campId" + campId, "courseId" + courseId, e.getMessage(), "getHomeworkDetail接口失败");
                hideLoading();
            }
        });
    }

    //显示当前作业的相关信息
    private void displayHomework(NewHomeWorkBean homeworkBean) {
        homework = homeworkBean;
        // The server's type overrides the Intent value for all later checks in onClick and
        // submitHomework; the adapter keeps the type it was built with.
        homeworkType = homeworkBean.getHomeworkNewType();
        tv_content.setText(homeworkBean.getHomeworkDescription());
        tv_fish_bean_count.setText(homeworkBean.getTotalFishBean() + "");

        if (TextUtils.isEmpty(homeworkBean.getHomeworkCoachVideo())) {
            rl_tip_video.setVisibility(View.GONE);
        } else {
            rl_tip_video.setVisibility(View.VISIBLE);
        }

        // 如果未提交作业，且存在音频播放文件，则加载出来
        if (!homeworkExists && !TextUtils.isEmpty(homeworkBean.getGuideAudioUrl())) {
            audioPlayer.play(homeworkBean.getGuideAudioUrl());
        }
        // Shared views are reset before the type branch, and each branch turns on only what it
        // needs, so a reload after submission starts from a known state.
        rl_reviews_ing.setVisibility(View.GONE);
        rl_record_work.setVisibility(View.GONE);
        // Fetched once here; only the writing and composition branches change its height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv_list.getLayoutParams();
        ll_homework.setVisibility(View.VISIBLE);
        rl_content_video.setVisibility(View.GONE);
        iv_lead.setVisibility(View.GONE);

        if (speakingType.equals(homeworkBean.getHomeworkNewType())) {
            iv_type.setImageResource(R.mipmap.pic_homework_one);
            tv_homework_tip.setVisibility(View.GONE);
            tv_title.setText("说一说");
            // A submitted speaking homework hides the bottom bar and offers the re-upload label
            // instead of the reward count.
            if (homeworkId != null && homeworkId != 0) {
                ll_bottom.setVisibility(View.GONE);
                tv_homework.setText("作品墙");
                tv_reset.setText("重新上传");
                tv_reset.setVisibility(View.VISIBLE);
                coin_tv.setVisibility(View.GONE);
            } else {
                coin_tv.setVisibility(View.VISIBLE);
                tv_reset.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                coin_tv.setText("+" + homeworkBean.getFishBean());
                tv_homework.setText("上传作品");
            }
            rv_list.setVisibility(View.VISIBLE);
            // A one-column grid with vertical scrolling switched off, so the list lays out all its
            // rows inside the NestedScrollView.
            rv_list.setLayoutManager(new GridLayoutManager(this, 1) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            rv_list.setAdapter(adapter);
            setupMaterialList(homeworkBean);
        } else if (writingType.equals(homeworkBean.getHomeworkNewType())) {
            iv_type.setImageResource(R.mipmap.pic_homework_two);
            tv_title.setText("写一写");
            tv_homework_tip.setVisibility(View.GONE);
            if (homeworkId != null && homeworkId != 0) {
                ll_bottom.setVisibility(View.GONE);
                tv_homework.setText("作品墙");
                tv_reset.setText("重新上传");
                tv_reset.setVisibility(View.VISIBLE);
                coin_tv.setVisibility(View.GONE);
            } else {
                tv_reset.setVisibility(View.GONE);
                ll_bottom.setVisibility(View.VISIBLE);
                coin_tv.setText("+" + homeworkBean.getFishBean());
                coin_tv.setVisibility(View.VISIBLE);
                tv_homework.setText("上传作品");
            }
            rv_list.setVisibility(View.VISIBLE);
            rv_list.setLayoutManager(new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            // The grid height is one third of the screen width minus the dimension; for a 1080 px
            // screen and a 180 px dimension, (1080 − 180) / 3 = 300 px.
            layoutParams.height = (ScreenUtil.getScreenWidth(this) - ScreenUtil.getDimenPx(this, R.dimen.dp_84)) / 3;
            rv_list.setLayoutParams(layoutParams);
            rv_list.setAdapter(adapter);
            setupMaterialList(homeworkBean);
        } else if (audioType.equals(homeworkBean.getHomeworkNewType())) {
            iv_type.setImageResource(R.mipmap.pic_homework_three);
            tv_title.setText("读一读");
            tv_homework_tip.setVisibility(View.GONE);
            rl_content_img.setVisibility(View.GONE);

            // workContentType "img" shows the lead image and "video" shows a frame taken from the
            // video; an empty workContent shows neither.
            if ("img".equals(homeworkBean.getWorkContentType())) {
                if (!TextUtils.isEmpty(homeworkBean.getWorkContent())) {
                    iv_lead.setVisibility(View.VISIBLE);
                    Glide.with(this).load(homeworkBean.getWorkContent()).into(iv_lead);
                }
            } else if ("video".equals(homeworkBean.getWorkContentType())) {
                if (!TextUtils.isEmpty(homeworkBean.getWorkContent())) {
                    rl_content_video.setVisibility(View.VISIBLE);
                    BitmapLoader.loadVideoFrame(homeworkBean.getWorkContent(), new BitmapLoader.BitmapCallback() {
                        @Override
                        public void onLoaded(final Bitmap bitmap) {
                            // The frame arrives in a later callback, so the view field is checked
                            // before use.
                            if (bitmap != null && iv_content_video != null) {
                                iv_content_video.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            } else {
                rl_content_img.setVisibility(View.GONE);
            }

            // A submitted audio homework shows the record row; the int cast drops any fraction of
            // the first material's duration, so 12.7 becomes "12s".
            if (homeworkId != null && homeworkId != 0) {
                tv_homework.setText("作品墙");
                rl_record_work.setVisibility(View.VISIBLE);
                if (homeworkBean.getHomeworkMaterialList() != null && homeworkBean.getHomeworkMaterialList().size() > 0) {
                    tv_second.setText((int) homeworkBean.getHomeworkMaterialList().get(0).getDuration() + "s");
                }
                Glide.with(this).load(homeworkBean.getBabyImage()).into(iv_avatar);
                tv_user.setText(homeworkBean.getBabyName());
                tv_reset.setText("重新录制");
                tv_reset.setVisibility(View.VISIBLE);
            } else {
                // Before submission the homework section is hidden and the record popup opens at
                // once, without the slide animation.
                tv_reset.setVisibility(View.GONE);
                rl_record_work.setVisibility(View.GONE);
                ll_homework.setVisibility(View.GONE);
                showRecordPopup(false);
            }
            // The audio type never uses the bottom bar or the list; its submit is started from the
            // popup.
            ll_bottom.setVisibility(View.GONE);
            rv_list.setVisibility(View.GONE);
        } else if (compositionType.equals(homeworkBean.getHomeworkNewType())) {
            rv_list.setVisibility(View.VISIBLE);
            coin_tv.setVisibility(View.GONE);
            iv_type.setImageResource(R.mipmap.pic_homework_four);
            tv_title.setText("练一练");
            if (TextUtils.isEmpty(homeworkBean.getGuidImage())) {
                rl_content_img.setVisibility(View.GONE);
            } else {
                rl_content_img.setVisibility(View.VISIBLE);
                Glide.with(this).load(homeworkBean.getGuidImage()).into(iv_content);
            }

            commit_tv.setText("提交作品");
            ll_bottom.setVisibility(View.VISIBLE);
            tv_homework_tip.setVisibility(View.VISIBLE);
            tv_homework_tip.setText("小朋友，上传作品后可申请学习助手点评。学习助手会根据你的作文表现奖励鱼豆豆噢。");
            if (homeworkId != null && homeworkId != 0) {
                tv_homework.setText("作品墙");
                // Status "publish" or "audit" locks the homework: no reset label and no bottom
                // bar.
                if ("publish".equals(homeworkBean.getHomeworkStatus()) || "audit".equals(homeworkBean.getHomeworkStatus())) {
                    tv_homework_tip.setText("学习助手正在点评中，无法重新上传哦。");

                    rl_reviews_ing.setVisibility(View.VISIBLE);

                    tv_reset.setVisibility(View.GONE);
                    ll_bottom.setVisibility(View.GONE);
                } else {
                    tv_reset.setText("重新上传");
                    tv_reset.setVisibility(View.VISIBLE);
                    // btn_commit decides what to do by comparing commit_tv's text, so this label
                    // sends the next click to applyForComment.
                    commit_tv.setText("申请学习助手点评");
                    v_commit_top.setVisibility(View.GONE);
                    rl_reviews_ing.setVisibility(View.GONE);
                }
            } else {
                tv_homework.setText("上传作品");
                rl_reviews_ing.setVisibility(View.GONE);
            }
            rv_list.setLayoutManager(new GridLayoutManager(this, 3) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            });
            layoutParams.height = (ScreenUtil.getScreenWidth(this) - ScreenUtil.getDimenPx(this, R.dimen.dp_84)) / 3;
            rv_list.setLayoutParams(layoutParams);
            rv_list.setAdapter(adapter);
            setupMaterialList(homeworkBean);
        }
    }

    //显示当前作业的材料列表
    private void setupMaterialList(NewHomeWorkBean homeworkBean) {
        List<HomeworkMaterialBean> itemList = homeworkBean.getHomeworkMaterialList();
        int divider = ScreenUtil.getDimenPx(this, R.dimen.dp_10);
        // The spacing decoration is added only once, so repeated reloads do not stack extra gaps;
        // it is built for 3 spans for every type, including the one-column speaking grid.
        if (rv_list.getItemDecorationCount() == 0) {
            rv_list.addItemDecoration(new GridSpacingItemDecoration(3, divider, false));
        }
        adapter.replaceItems(itemList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 with RESULT_OK is handled; every other result is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2) {
                List<Uri> uris = new ArrayList<>();
                uris.addAll(Matisse.obtainResult(data));
                // For speaking each picked item becomes a video material, with its duration read
                // from the file; inserting at getItemCount() − 1 keeps the adapter's last item
                // last, so with one item the new one goes in at index 0.
                if (TextUtils.equals(homeworkType, speakingType)) {
                    for (int i = 0; i < uris.size(); i++) {
                        String realPath = UriUtils.getRealPath(this, uris.get(i));
                        HomeworkMaterialBean homeworkMaterialBean = new HomeworkMaterialBean();
                        homeworkMaterialBean.setType(HomeworkMaterialBean.video);
                        homeworkMaterialBean.setDuration(ImageLoader2.getMediaDuration(realPath));
                        homeworkMaterialBean.setEdit(true);
                        homeworkMaterialBean.setPath(realPath);
                        homeworkMaterialBean.setMediaType("video");
                        adapter.addItem(homeworkMaterialBean, adapter.getItemCount() - 1);
                    }
                } else {
                    // For other types the paths are resolved in a callback and compressed first,
                    // and the compressed paths are what get stored, so the later image upload
                    // matches items by those paths.
                    UriUtils.getRealPaths(this, uris, new UriUtils.PathsCallback() {
                        @Override
                        public void onPathsReady(List<String> paths) {
                            imageCompressor = new ImageCompressor(CommitHomeworkActivity.this, paths, new ImageCompressor.ResultCallback() {
                                @Override
                                public void onCompressed(ArrayList<String> images) {
                                    for (int i = 0; i < images.size(); i++) {
                                        String realPath = images.get(i);
                                        HomeworkMaterialBean homeworkMaterialBean = new HomeworkMaterialBean();
                                        homeworkMaterialBean.setType(HomeworkMaterialBean.picture);
                                        homeworkMaterialBean.setEdit(true);
                                        homeworkMaterialBean.setPath(realPath);
                                        homeworkMaterialBean.setMediaType("image");
                                        adapter.addItem(homeworkMaterialBean, adapter.getItemCount() - 1);
                                    }
                                    LogHelper.logInfo("CommitHomeworkActivity", "homeworkInfo", "", "mCampId:" + campId, "mCourseId:" + courseId, "图片压缩完成");
                                }
                            });
                            imageCompressor.start();
                        }
                    });
                }

            }
        }
    }

    /**
     * v_commit_top is bound here but has no case in the switch, so a click on it does nothing.
     */
    @OnClick({R.id.btn_commit, R.id.v_commit_top, R.id.back_iv, R.id.rl_tip_video, R.id.rl_content_img, R.id.tv_reset, R.id.rl_content_video, R.id.ll_record})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_record: {
                // Playback is blocked while a recording is in progress.
                if (recording) {
                    return;
                }
                // Plays only when the first material is audio; the record view's playback is
                // stopped first so two sources never play together.
                if (homework.getHomeworkMaterialList() != null && homework.getHomeworkMaterialList().size() > 0) {
                    if ("audio".equals(homework.getHomeworkMaterialList().get(0).getMediaType())) {
                        if (homeworkRecordView != null) {
                            homeworkRecordView.stopPlayback();
                        }
                        audioPlayer.play(homework.getHomeworkMaterialList().get(0).getMediaUrl());
                        audioPlayer.setOnCompletionListener(new AudioPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion() {
                                if (recordAnimation != null) {
                                    recordAnimation.stop();
                                }
                            }
                        });
                        recordAnimation.start();
                    }
                }
                break;
            }
            // The current tv_reset label is the toggle state, and each branch swaps it for its
            // opposite.
            case R.id.tv_reset: {
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                if (TextUtils.equals(homeworkType, audioType)) {
                    if (TextUtils.equals(tv_reset.getText(), "重新录制")) {
                        tv_reset.setText("取消录制");
                        showRecordPopup(true);
                    } else {
                        tv_reset.setText("重新录制");
                        if (popupWindow != null) {
                            popupWindow.dismiss();
                        }
                        if (homeworkRecordView != null) {
                            homeworkRecordView.abortRecording();
                        }
                    }
                } else {
                    if (TextUtils.equals(tv_reset.getText(), "重新上传")) {
                        // Re-upload with an empty list does nothing and leaves the label
                        // unchanged.
                        if (adapter.getItems().size() == 0) {
                            return;
                        }
                        tv_reset.setText("取消上传");
                        // The bottom bar is shown so commit can be reached, and the composition
                        // label is set back to submit so btn_commit takes the upload path.
                        adapter.enterEditMode(adapter.getItems().size());
                        ll_bottom.setVisibility(View.VISIBLE);
                        if (TextUtils.equals(homeworkType, compositionType)) {
                            commit_tv.setText("提交作品");
                        }
                    } else {
                        tv_reset.setText("重新上传");
                        // Cancelling restores the submitted layout: composition keeps its bar with
                        // the apply label, and the other types hide the bar.
                        adapter.exitEditMode();
                        if (TextUtils.equals(homeworkType, compositionType)) {
                            commit_tv.setText("申请学习助手点评");
                            v_commit_top.setVisibility(View.GONE);
                        } else {
                            ll_bottom.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
            case R.id.back_iv: {
                if (!homeworkExists) {
                    TipsDialog.show(this, compositionType.equals(homeworkType) ? 13 : 7)
                            .setCancelListener(new TipsDialog.CancelListener() {
                                @Override
                                public void onCancel() {
                                    LogHelper.logClick("newHomework_commit", "click_exit", "courseId" + courseId, "classPeriod" + campId, homeworkType, "");
                                    finish();
                                }
                            });
                } else {
                    finish();
                }
                break;
            }
            case R.id.rl_tip_video: {
                if (recording) {
                    return;
                }
                if (homework == null) {
                    return;
                }
                VideoActivity.start(this, homework.getHomeworkCoachVideo(), homework.getHomeworkVideoPosition());
                break;
            }
            case R.id.rl_content_video: {
                if (recording) {
                    return;
                }
                if (homework == null) {
                    return;
                }
                VideoActivity.start(this, homework.getWorkContent(), homework.getWorkContentPosition());
                break;
            }
            case R.id.btn_commit: {
                if (ClickThrottle2.isFastClick()) {
                    return;
                }
                if (adapter == null) {
                    return;
                }
                // Any commit_tv text other than these two labels makes the click do nothing.
                if ("申请学习助手点评".equals(commit_tv.getText())) {
                    applyForComment();
                    LogHelper.logClick("newHomework_commit", "click_applyForComment", "courseId" + courseId, "classPeriod" + campId, homeworkType, "");
                } else if ("提交作品".equals(commit_tv.getText())) {
                    // Only items with a local path are uploaded. Example: two earlier items
                    // holding only URLs plus one new picture give one path and start an upload;
                    // with no new files, submitHomework resends the existing URLs directly.
                    if (adapter.getItems().size() != 0) {
                        List<String> paths = new ArrayList<>();
                        for (HomeworkMaterialBean homeworkMaterialBean : adapter.getItems()) {
                            if (!TextUtils.isEmpty(homeworkMaterialBean.getPath())) {
                                paths.add(homeworkMaterialBean.getPath());
                            }
                        }
                        if (paths.size() == 0) {
                            submitHomework();
                        } else {
                            uploadMaterials(paths);
                        }
                    }
                    LogHelper.logClick("newHomework_commit", "click_submitAssignment", "courseId" + courseId, "classPeriod" + campId, homeworkType, "");
                }
                break;
            }
            case R.id.rl_content_img: {
                if (recording) {
                    return;
                }
                if (homework == null) {
                    return;
                }
                // The preview opens the guide image for composition and the work content for
                // audio; other types open nothing.
                if (compositionType.equals(homeworkType)) {
                    MyPreviewActivity.start(this, "writing", homework.getGuidImage(), "");
                } else if (audioType.equals(homeworkType)) {
                    MyPreviewActivity.start(this, "writing", homework.getWorkContent(), "");
                }
                break;
            }
        }
    }

    //上传音频文件
    private void uploadAudio(String path) {
        showLoading();
        UploadManager.getInstance().uploadAudio(path, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(String result) {
                hideLoading();
                //录音上传成功后，隐藏录音布局
                popupWindow.dismiss();
                uploadedAudioUrl = result;
                submitHomework();
                LogHelper.logInfo("CommitHomeworkActivity", "homeworkInfo", "", "mCampId:" + campId, "mCourseId:" + courseId, "音频上传完成");
            }

            @Override
            public void onFailure(String taskId) {
                hideLoading();
                LogHelper.logError("CommitHomeworkActivity", "homeworkError", taskId, "mCampId:" + campId, "mCourseId:" + courseId, "音频上传失败");
                TipsDialog.show(CommitHomeworkActivity.this, 2)
                        .setConfirmListener(new TipsDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                uploadAudio(path);
                            }
                        });
            }
        });
    }

    //上传作业材料（视频或图片）
    private void uploadMaterials(List<String> list) {
        // Speaking sends only the first path through compression and upload; the dialog has to
        // exist before compressing because the progress callbacks write to it.
        if (TextUtils.equals(speakingType, homeworkType)) {
            uploadDialog = VideoUploadDialog.newInstance(CommitHomeworkActivity.this);
            compressVideo(list.get(0));
        } else {
            showLoading();
            uploadIndex = 0;
            uploadImages(list);
        }
    }

    private void compressVideo(final String path) {
        videoCompressor = new VideoCompressor(this, path, new VideoCompressor.CompressCallback() {
            @Override
            public void onSuccess(String compressed) {
                uploadVideo(compressed);
                LogHelper.logInfo("CommitHomeworkActivity", "homeworkInfo", "", "mCampId:" + campId, "mCourseId:" + courseId, "视频压缩完成");
            }

            @Override
            public void onError() {
                // A compression error falls back to uploading the original file.
                uploadVideo(path);
                LogHelper.logError("CommitHomeworkActivity", "homeworkError", "", "mCampId:" + campId, "mCourseId:" + courseId, "视频压缩失败");
            }

            @Override
            public void onProgress(float percent) {
                Log.d("compress", "percent: " + percent);
                // Compression fills the lower part of the dialog's bar: a percent of 50 gives 40,
                // and 100 gives 80, where the upload phase takes over.
                uploadDialog.setProgress((long) (percent * 0.8), 100);
            }
        });
        videoCompressor.start();
    }

    private void uploadVideo(final String path) {
        UploadManager.getInstance().uploadVideo(path, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(String result) {
                // The video URL is written to adapter item 0, which submitHomework then reads.
                adapter.getItems().get(0).setMediaUrl(result);
                Log.d("upload", "onSuccess " + result);
                if (uploadDialog.isAdded()) {
                    uploadDialog.dismissAllowingStateLoss();
                }
                submitHomework();
                LogHelper.logInfo("CommitHomeworkActivity", "homeworkInfo", "", "mCampId:" + campId, "mCourseId:" + courseId, "视频上传成功");
            }

            @Override
            public void onFailure(String taskId) {
                LogHelper.logError("CommitHomeworkActivity", "homeworkError", taskId, "mCampId:" + campId, "mCourseId:" + courseId, "视频上传失败");
                // A null bound view means the screen's views are gone, so no dialog is shown.
                if (rl_parent == null) {
                    return;
                }
                if (uploadDialog != null) {
                    uploadDialog.dismissAllowingStateLoss();
                }
                // One dialog instance is kept across failures; its confirm listener is replaced
                // each time so a confirm retries the current path.
                if (tipsDialog == null) {
                    tipsDialog = TipsDialog.create(CommitHomeworkActivity.this, 8);
                }
                tipsDialog.setConfirmListener(new TipsDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    uploadVideo(path);
                                }
                            });
                // Running pending fragment transactions first makes isAdded reflect a show that is
                // still queued, so the dialog is not added twice.
                getSupportFragmentManager().executePendingTransactions();
                if (!tipsDialog.isAdded()) {
                    tipsDialog.show(getSupportFragmentManager(), "");
                }
            }

            @Override
            public void onProgress(long current, long total) {
                super.onProgress(current, total);
                // Upload progress fills 80 to 100: current 50 of total 200 gives 25, and 25 / 5 +
                // 80 = 85.
                int progress = (int) (current * 100 / total);
                uploadDialog.setProgress(progress / 5 + 80, 100);
                Log.d("upload", "onProgress: " + current + "," + total);
            }
        });
    }

    //按顺序逐张上传图片
    private void uploadImages(final List<String> list) {
        if (list.size() == 0) {
            return;
        }
        // Each call uploads the path at uploadIndex and returns; the next call comes only from the
        // success callback, so images go up strictly one after another.
        if (uploadIndex < list.size()) {
            UploadManager.getInstance().uploadImage(list.get(uploadIndex), new UploadManager.UploadCallback() {
                @Override
                public void onSuccess(String result) {
                    for (int i = 0; i < adapter.getItems().size(); i++) {
                        // The uploaded path is matched against non-camera items and the first
                        // match takes the URL; if no item has that path, neither branch runs and
                        // the chain stops without submitting.
                        if (adapter.getItems().get(i).getType() != HomeworkMaterialBean.camera && TextUtils.equals(list.get(uploadIndex), adapter.getItems().get(i).getPath())) {
                            adapter.getItems().get(i).setMediaUrl(result);
                            // Only after the last path has its URL is the homework submitted;
                            // before that the cursor moves on and the method calls itself.
                            if (uploadIndex == list.size() - 1) {
                                hideLoading();
                                submitHomework();
                                LogHelper.logInfo("CommitHomeworkActivity", "homeworkInfo", "", "mCampId:" + campId, "mCourseId:" + courseId, "图片上传成功");
                            } else {
                                uploadIndex++;
                                uploadImages(list);
                            }
                            break;
                        }
                    }
                }

                @Override
                public void onFailure(String taskId) {
                    LogHelper.logError("CommitHomeworkActivity", "homeworkError", taskId, "mCampId:" + campId, "mCourseId:" + courseId, "图片上传失败");
                    hideLoading();
                    if (tipsDialog == null) {
                        tipsDialog = TipsDialog.create(CommitHomeworkActivity.this, 5);
                    }
                    tipsDialog.setConfirmListener(new TipsDialog.ConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // A retry goes back through uploadMaterials, which resets
                                        // the cursor to 0, so images uploaded before the failure
                                        // are uploaded again.
                                        uploadMaterials(list);
                                    }
                                });
                    getSupportFragmentManager().executePendingTransactions();
                    if (!tipsDialog.isAdded()) {
                        tipsDialog.show(getSupportFragmentManager(), "");
                    }
                }
            });
        }
    }

    private void submitHomework() {
        List<SubmitHomeworkParams.HomeworkMaterialParams> listMaterial = new ArrayList<>();
        // Audio sends one material built from the uploaded URL; the integer division turns 12,500
        // into 12.
        if (homeworkType.equals(audioType)) {
            listMaterial.add(new SubmitHomeworkParams.HomeworkMaterialParams(uploadedAudioUrl, "audio", recordDuration / 1000));
        } else {
            List<HomeworkMaterialBean> list = adapter.getItems();
            if (list.size() == 0) {
                return;
            }
            for (int i = 0; i < list.size(); i++) {
                // Only non-camera items that already hold a server URL are sent.
                if (list.get(i).getType() != HomeworkMaterialBean.camera && !TextUtils.isEmpty(list.get(i).getMediaUrl())) {
                    listMaterial.add(new SubmitHomeworkParams.HomeworkMaterialParams(list.get(i).getMediaUrl(), list.get(i).getMediaType(), list.get(i).getDuration()));
                }
            }
            // With no URL to send, the method returns without any request.
            if (listMaterial.size() == 0) {
                return;
            }
        }

        HttpRequestClient.sendPostRequest("v1/homework/submitHomeworkDetail", new SubmitHomeworkParams(campId, courseId, homeworkId, listMaterial, null), MyHomeworkBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                MyHomeworkBean myHomeworkBean = (MyHomeworkBean) result;
                handleSubmitResult(myHomeworkBean);
            }

            public void handleSubmitResult(MyHomeworkBean result) {
                // The event lets other subscribers refresh after a submission.
                EventBus.getDefault().post(new HomeworkSubmitEvent());
                hideLoading();
                if (compositionType.equals(homeworkType)) {
                    new SuccessPopup(CommitHomeworkActivity.this, rl_parent).showDefault();
                } else {
                    rewardDialog = new FishBeanPopup(CommitHomeworkActivity.this, rl_parent);
                    // The third argument is 1 when homeworkId was already set before this submit,
                    // that is a resubmission; it is read before the assignment below replaces it.
                    rewardDialog.show(homework.getTotalFishBean(), homework.getTotalFishBean() + homework.getFishBean(), (homeworkId != null && homeworkId != 0) ? 1 : 0, new FishBeanPopup.DismissCallback() {
                        @Override
                        public void onDismiss() {
                        }
                    });
                }
                // The returned id is stored first, so the reload sends it and redraws the screen
                // in its submitted state.
                homeworkId = result.getHomeworkId();
                loadHomework();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                hideLoading();
            }
        });
    }

    //申请点评
    public void applyForComment() {
        // Needs the homeworkId of a submitted homework; on success the reload redraws the status
        // into its locked review layout.
        HttpRequestClient.sendPostRequest("v1/homework/applyAudit", new ApplyAuditParams(homeworkId), ApplyAuditBean.class, new HttpRequestClient.ResultHandler(this) {
            @Override
            public void onSuccess(Object result) {
                ApplyAuditBean applyAuditBean = (ApplyAuditBean) result;
                handleApplyResult(applyAuditBean);
            }

            public void handleApplyResult(ApplyAuditBean result) {
                loadHomework();
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                hideLoading();
            }
        });
    }

    /**
     * 显示录音的PopupWindow
     *
     * @param showAnim 是否使用弹出动画
     */
    public void showRecordPopup(boolean showAnim) {
        // Without loaded homework data there is nothing to bind, so the popup is not shown.
        if (homework == null) {
            return;
        }
        fl_record_space.setVisibility(View.VISIBLE);
        // The content view and the popup are created once and reused, so repeated calls never
        // stack a second window.
        if (recordContentView == null) {
            recordContentView = LayoutInflater.from(this).inflate(R.layout.dialog_bottom_record, null);
        }
        if (popupWindow == null) {
            popupWindow = new PopupWindow(recordContentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        }
        homeworkRecordView = (HomeworkRecordView) recordContentView.findViewById(R.id.record_view);
        // The record view is rebound on every call; the reward passed is 0 once a homework exists,
        // otherwise the task's fish bean count.
        homeworkRecordView.bind(CommitHomeworkActivity.this, (homeworkId != null && homeworkId != 0) ? 0 : homework.getFishBean(), rl_parent, 0, homework.getReadAudio(), new HomeworkRecordView.RecordListener() {
            @Override
            public void onStatusChanged(int status) {
                // Status 1 starts a recording and stops any other audio; every other status ends
                // it.
                if (status == 1) {
                    recording = true;
                    if (audioPlayer != null) {
                        audioPlayer.release();
                        if (recordAnimation != null) {
                            recordAnimation.stop();
                        }
                    }
                    LogHelper.logClick("newHomework_commit", "click_theRecording", "courseId" + courseId, "classPeriod" + campId, homeworkType, "");
                } else {
                    recording = false;
                    LogHelper.logClick("newHomework_commit", "click_stopRecording", "courseId" + courseId, "classPeriod" + campId, homeworkType, "");
                }
            }

            @Override
            public void onPlayRecord() {

            }

            @Override
            public void onLeadPlayStart() {
                // Starting the lead playback stops the page's own player so the two do not
                // overlap.
                if (audioPlayer != null) {
                    audioPlayer.release();
                }
                if (recordAnimation != null) {
                    recordAnimation.stop();
                }
                LogHelper.logClick("newHomework_commit", "click_leadTheReading", "courseId" + courseId, "classPeriod" + campId);
            }

            @Override
            public void onRecordFinished(String path, long duration) {
                ToastUtils.show("录音成功");
                recordedPath = path;
                recordDuration = duration;
            }

            @Override
            public void onNextClicked() {
                if (!TextUtils.isEmpty(recordedPath)) {
                    uploadAudio(recordedPath);
                }
            }
        });
        // reset clears whatever state the view kept from an earlier showing.
        homeworkRecordView.reset();
        if (!TextUtils.isEmpty(homework.getReadAudio())) {
            LogHelper.logPageView("newHomework_commit", "leadTheReading_view", "courseId" + courseId, "classPeriod" + campId, "");
        }
        // The slide animation is set only when asked; once set it stays on the reused popup for
        // later showings.
        if (showAnim) {
            popupWindow.setAnimationStyle(R.style.bottom_popwindow_anim_style);
        }
        // fl_record_space, made visible above, reserves room under the content while the popup is
        // open, and is hidden again when the popup closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                fl_record_space.setVisibility(View.GONE);
            }
        });
        // Outside touches do not close the popup, and because it is not focusable, key events
        // including back still reach the activity.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        popupWindow.setTouchable(true);
        // Shown docked to the bottom of the window, using iv_bg only to reach that window.
        popupWindow.showAtLocation(iv_bg, Gravity.BOTTOM, 0, 0);
    }
}
