/*
 * Base for task end screens: it turns how many tasks the child has finished into a stage, and the
 * stage chooses a background image, a Lottie header animation and an audio clip. onCreate reads
 * the two task beans from the arguments, and onViewCreated derives the stage index and sets the
 * background and animation. Subclasses call showResult when their result is in. It runs once,
 * showing a power popup first for a task not marked finished, and then playStageAudio plays the
 * stage's sound and animation. The audio player is released in onDestroyView.
 */
package com.cyrabex.hexiaoyu.ui.fragment.play.end.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.RenderMode;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.helper.popup.ActivityPowerPopup;
import com.cyrabex.hexiaoyu.helper.popup.LottiePopup;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailPoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.TaskDetaiBean;
import com.cyrabex.hexiaoyu.ui.fragment.play.end.BaseEndFragment;

/*
 *描    述：活动（任务）结束
 */
public abstract class BaseActivityEndFragment extends BaseEndFragment {
    @BindView(R.id.bg_iv)
    ImageView bg_iv;
    @BindView(R.id.head_anim_view)
    LottieAnimationView head_anim_view;
    @BindView(R.id.view_parent)
    View view_parent;

    /**
     * Public so subclasses can read them. Both stay null when the arguments lack them, and
     * onViewCreated and showResult then return early.
     */
    public TaskDetaiBean taskDetail;
    public CourseTaskDetailPoBean courseTaskDetail;

    /**
     * One player per fragment instance; it plays every stage clip and is released in
     * onDestroyView.
     */
    private VideoPlayerManager audioPlayer = new VideoPlayerManager();
    /**
     * Created only when the task is not marked finished, so it can still be null when
     * dismissResult runs.
     */
    private ActivityPowerPopup resultDialog;
    /**
     * Zero-based stage derived from the finish count; it selects the background, the header
     * animation and the audio clip.
     */
    private int stageIndex;
    /**
     * Makes sure the popup and audio in showResult run at most once per fragment instance, even if
     * it is called more than once.
     */
    private boolean resultShown = false;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (null != getArguments()) {
            // These keys must match the ones the subclass's newInstance writes into the bundle.
            courseTaskDetail = (CourseTaskDetailPoBean) getArguments().getSerializable("CourseTaskDetailPoBean");
            taskDetail = (TaskDetaiBean) getArguments().getSerializable("TaskDetaiBean");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a task bean the stage index stays 0, and no background image or animation is set
        // here.
        if (taskDetail == null) {
            return;
        }

        // Example: a finish count of 8 gives stage 7. A count of 0 gives -1, which is clamped to
        // 0, so stage 0 is used.
        stageIndex = taskDetail.getFinishTaskCount() - 1;
        if (stageIndex < 0) {
            stageIndex = 0;
        }

        //设置背景view的高度
        ViewGroup.LayoutParams layoutParams = bg_iv.getLayoutParams();
        // The background is made 200 taller than the screen height that ScreenUtil reports, so
        // 1920 becomes 2120.
        layoutParams.height = ScreenUtil.getScreenHeight(activity) + 200;
        bg_iv.setLayoutParams(layoutParams);

        // This also sets the header animation, because updateBackgroundImage ends by calling
        // updateAnimation.
        updateBackgroundImage();

        // The header animation is drawn in software instead of with hardware acceleration.
        head_anim_view.setRenderMode(RenderMode.SOFTWARE);

        view.findViewById(R.id.button);
    }

    /**
     * Maps the stage to a background by range: up to 13 uses bg1, 14 to 20 uses bg2, 22 to 27 uses
     * bg3, and 21 or 28 and above use bg4. Example: stage 21 fails the <= 20 test, enters the < 28
     * branch and matches the special case, so it gets bg4.
     */
    private void updateBackgroundImage() {
        if (stageIndex <= 6) {
            bg_iv.setImageResource(R.mipmap.ic_activity_end_bg1);
        } else if (stageIndex <= 13) {
            bg_iv.setImageResource(R.mipmap.ic_activity_end_bg1);
        } else if (stageIndex <= 20) {
            bg_iv.setImageResource(R.mipmap.ic_activity_end_bg2);
        } else if (stageIndex < 28) {
            if (stageIndex == 21) {
                bg_iv.setImageResource(R.mipmap.ic_activity_end_bg4);
            } else {
                bg_iv.setImageResource(R.mipmap.ic_activity_end_bg3);
            }
        } else {
            bg_iv.setImageResource(R.mipmap.ic_activity_end_bg4);
        }

        updateAnimation();
    }

    /**
     * Loads the header animation for the stage. Stages 0–6, 7–13, 14–20 and 22–27 each share one
     * file and play a frame window inside it. Stages 21 and 28 load their own file with no window
     * set, and any index above 28 matches no case, so no animation is loaded. Example: stage 9
     * plays frames 101 to 139 of activity_8_14.json.
     */
    private void updateAnimation() {
        switch (stageIndex) {
            case 0:
                head_anim_view.setAnimation("lottie/activity_1_7.json");
                // The min and max frame bound the play range, so the later playAnimation call
                // plays only this slice of the file.
                head_anim_view.setMinFrame(0);
                head_anim_view.setMaxFrame(141);
                break;
            case 1:
                head_anim_view.setAnimation("lottie/activity_1_7.json");
                head_anim_view.setMinFrame(141);
                head_anim_view.setMaxFrame(183);
                break;
            case 2:
                head_anim_view.setAnimation("lottie/activity_1_7.json");
                head_anim_view.setMinFrame(184);
                head_anim_view.setMaxFrame(219);
                break;
            case 3:
                head_anim_view.setAnimation("lottie/activity_1_7.json");
                head_anim_view.setMinFrame(241);
                head_anim_view.setMaxFrame(257);
                break;
            case 4:
                head_anim_view.setAnimation("lottie/activity_1_7.json");
                head_anim_view.setMinFrame(296);
                head_anim_view.setMaxFrame(343);
                break;
            case 5:
                head_anim_view.setAnimation("lottie/activity_1_7.json");
                head_anim_view.setMinFrame(344);
                head_anim_view.setMaxFrame(368);
                break;
            case 6:
                head_anim_view.setAnimation("lottie/activity_1_7.json");
                head_anim_view.setMinFrame(369);
                head_anim_view.setMaxFrame(853);
                break;
            case 7:
                head_anim_view.setAnimation("lottie/activity_8_14.json");
                head_anim_view.setMinFrame(0);
                head_anim_view.setMaxFrame(45);
                break;
            case 8:
                head_anim_view.setAnimation("lottie/activity_8_14.json");
                head_anim_view.setMinFrame(51);
                head_anim_view.setMaxFrame(89);
                break;
            case 9:
                head_anim_view.setAnimation("lottie/activity_8_14.json");
                head_anim_view.setMinFrame(101);
                head_anim_view.setMaxFrame(139);
                break;
            case 10:
                head_anim_view.setAnimation("lottie/activity_8_14.json");
                head_anim_view.setMinFrame(150);
                head_anim_view.setMaxFrame(199);
                break;
            case 11:
                head_anim_view.setAnimation("lottie/activity_8_14.json");
                head_anim_view.setMinFrame(201);
                head_anim_view.setMaxFrame(239);
                break;
            case 12:
                head_anim_view.setAnimation("lottie/activity_8_14.json");
                head_anim_view.setMinFrame(251);
                head_anim_view.setMaxFrame(288);
                break;
            case 13:
                head_anim_view.setAnimation("lottie/activity_8_14.json");
                head_anim_view.setMinFrame(300);
                head_anim_view.setMaxFrame(591);
                break;
            case 14:
                head_anim_view.setAnimation("lottie/activity_15_21.json");
                head_anim_view.setMinFrame(0);
                head_anim_view.setMaxFrame(175);
                break;
            case 15:
                head_anim_view.setAnimation("lottie/activity_15_21.json");
                head_anim_view.setMinFrame(176);
                head_anim_view.setMaxFrame(214);
                break;
            case 16:
                head_anim_view.setAnimation("lottie/activity_15_21.json");
                head_anim_view.setMinFrame(214);
                head_anim_view.setMaxFrame(275);
                break;
            case 17:
                head_anim_view.setAnimation("lottie/activity_15_21.json");
                head_anim_view.setMinFrame(276);
                head_anim_view.setMaxFrame(300);
                break;
            case 18:
                head_anim_view.setAnimation("lottie/activity_15_21.json");
                head_anim_view.setMinFrame(301);
                head_anim_view.setMaxFrame(350);
                break;
            case 19:
                head_anim_view.setAnimation("lottie/activity_15_21.json");
                head_anim_view.setMinFrame(351);
                head_anim_view.setMaxFrame(419);
                break;
            case 20:
                head_anim_view.setAnimation("lottie/activity_15_21.json");
                head_anim_view.setMinFrame(420);
                head_anim_view.setMaxFrame(640);
                break;
            // No frame window is set for this stage.
            case 21:
                head_anim_view.setAnimation("lottie/activity_22.json");
                break;
            case 22:
                head_anim_view.setAnimation("lottie/activity_22_28.json");
                head_anim_view.setMinFrame(0);
                head_anim_view.setMaxFrame(60);
                break;
            case 23:
                head_anim_view.setAnimation("lottie/activity_22_28.json");
                head_anim_view.setMinFrame(125);
                head_anim_view.setMaxFrame(183);
                break;
            case 24:
                head_anim_view.setAnimation("lottie/activity_22_28.json");
                head_anim_view.setMinFrame(225);
                head_anim_view.setMaxFrame(283);
                break;
            case 25:
                head_anim_view.setAnimation("lottie/activity_22_28.json");
                head_anim_view.setMinFrame(325);
                head_anim_view.setMaxFrame(372);
                break;
            case 26:
                head_anim_view.setAnimation("lottie/activity_22_28.json");
                head_anim_view.setMinFrame(375);
                head_anim_view.setMaxFrame(419);
                break;
            case 27:
                head_anim_view.setAnimation("lottie/activity_22_28.json");
                head_anim_view.setMinFrame(425);
                head_anim_view.setMaxFrame(731);
                break;
            case 28:
                head_anim_view.setAnimation("lottie/activity_key_head.json");
                break;
        }
    }

    /**
     * Plays the stage's audio clip and starts the header animation for one pass. The clip number
     * is the stage index plus one: stage 0 plays activity_1.mp3, and stage 27 plays
     * activity_28.mp3. Stage 28 also shows a LottiePopup with its own sound and animation, and it
     * plays activity_29.mp3 only after that popup closes. Indices above 28 only reset the repeat
     * count.
     */
    public void playStageAudio() {
        head_anim_view.setRepeatCount(0);
        switch (stageIndex) {
            case 0:
                audioPlayer.playAsset(activity, "audio/activity_1.mp3");
                head_anim_view.playAnimation();
                break;
            case 1:
                audioPlayer.playAsset(activity, "audio/activity_2.mp3");
                head_anim_view.playAnimation();
                break;
            case 2:
                audioPlayer.playAsset(activity, "audio/activity_3.mp3");
                head_anim_view.playAnimation();
                break;
            case 3:
                audioPlayer.playAsset(activity, "audio/activity_4.mp3");
                head_anim_view.playAnimation();
                break;
            case 4:
                audioPlayer.playAsset(activity, "audio/activity_5.mp3");
                head_anim_view.playAnimation();
                break;
            case 5:
                audioPlayer.playAsset(activity, "audio/activity_6.mp3");
                head_anim_view.playAnimation();
                break;
            case 6:
                audioPlayer.playAsset(activity, "audio/activity_7.mp3");
                head_anim_view.playAnimation();
                break;
            case 7:
                audioPlayer.playAsset(activity, "audio/activity_8.mp3");
                head_anim_view.playAnimation();
                break;
            case 8:
                audioPlayer.playAsset(activity, "audio/activity_9.mp3");
                head_anim_view.playAnimation();
                break;
            case 9:
                audioPlayer.playAsset(activity, "audio/activity_10.mp3");
                head_anim_view.playAnimation();
                break;
            case 10:
                audioPlayer.playAsset(activity, "audio/activity_11.mp3");
                head_anim_view.playAnimation();
                break;
            case 11:
                audioPlayer.playAsset(activity, "audio/activity_12.mp3");
                head_anim_view.playAnimation();
                break;
            case 12:
                audioPlayer.playAsset(activity, "audio/activity_13.mp3");
                head_anim_view.playAnimation();
                break;
            case 13:
                audioPlayer.playAsset(activity, "audio/activity_14.mp3");
                head_anim_view.playAnimation();
                break;
            case 14:
                audioPlayer.playAsset(activity, "audio/activity_15.mp3");
                head_anim_view.playAnimation();
                break;
            case 15:
                audioPlayer.playAsset(activity, "audio/activity_16.mp3");
                head_anim_view.playAnimation();
                break;
            case 16:
                audioPlayer.playAsset(activity, "audio/activity_17.mp3");
                head_anim_view.playAnimation();
                break;
            case 17:
                audioPlayer.playAsset(activity, "audio/activity_18.mp3");
                head_anim_view.playAnimation();
                break;
            case 18:
                audioPlayer.playAsset(activity, "audio/activity_19.mp3");
                head_anim_view.playAnimation();
                break;
            case 19:
                audioPlayer.playAsset(activity, "audio/activity_20.mp3");
                head_anim_view.playAnimation();
                break;
            case 20:
                audioPlayer.playAsset(activity, "audio/activity_21.mp3");
                head_anim_view.playAnimation();
                break;
            case 21:
                audioPlayer.playAsset(activity, "audio/activity_22.mp3");
                head_anim_view.playAnimation();
                break;
            case 22:
                audioPlayer.playAsset(activity, "audio/activity_23.mp3");
                head_anim_view.playAnimation();
                break;
            case 23:
                audioPlayer.playAsset(activity, "audio/activity_24.mp3");
                head_anim_view.playAnimation();
                break;
            case 24:
                audioPlayer.playAsset(activity, "audio/activity_25.mp3");
                head_anim_view.playAnimation();
                break;
            case 25:
                audioPlayer.playAsset(activity, "audio/activity_26.mp3");
                head_anim_view.playAnimation();
                break;
            case 26:
                audioPlayer.playAsset(activity, "audio/activity_27.mp3");
                head_anim_view.playAnimation();
                break;
            case 27:
                audioPlayer.playAsset(activity, "audio/activity_28.mp3");
                head_anim_view.playAnimation();
                break;
            case 28:
                head_anim_view.playAnimation();
                LottiePopup lottiePopup = new LottiePopup(activity, view_parent);
                lottiePopup.show("audio/activity_key.mp3", "lottie/activity_key.json");
                // The last clip waits until this popup is dismissed.
                lottiePopup.setOnDismissListener(new LottiePopup.DismissCallback() {
                    @Override
                    public void onDismiss() {
                        audioPlayer.playAsset(activity, "audio/activity_29.mp3");
                    }
                });
                break;
        }
    }

    /**
     * Subclasses call this once their result is in. With no task bean it returns before setting
     * the flag, so a later call can still run. Otherwise the first call does the work and every
     * later call returns at once.
     */
    public void showResult() {
        if (taskDetail == null) {
            return;
        }

        if (resultShown) {
            return;
        }
        resultShown = true;

        // If isFinish is anything other than "Y", including null, the power popup comes first and
        // the stage audio starts only when that popup is dismissed. A finished task goes straight
        // to the audio.
        if (!TextUtils.equals(taskDetail.getIsFinish(), "Y")) {
            resultDialog = new ActivityPowerPopup(activity, view_parent);
            resultDialog.show();
            resultDialog.setOnDismissListener(new ActivityPowerPopup.DismissCallback() {
                @Override
                public void onDismiss() {
                    playStageAudio();
                }
            });
        } else {
            playStageAudio();
        }
    }

    /**
     * Closes the power popup if one was created; finished tasks never create one, so this does
     * nothing for them.
     */
    public void dismissResult() {
        if (resultDialog != null) {
            resultDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the audio player when the fragment's view is destroyed.
        audioPlayer.release();
    }
}
