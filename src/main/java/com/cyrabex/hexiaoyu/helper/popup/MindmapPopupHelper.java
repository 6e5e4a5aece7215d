/*
 * Shows a full-screen popup with the result of a mind map answer. It first shows a Lottie
 * animation chosen by whether getCorrect() is "Y", and for a correct answer it then shows a card
 * with a picture, text and audio. show(false) first plays a result sound from assets, and the
 * shared firstPlay flag lets the single completion listener tell that sound apart from the card
 * audio. show(true) skips the sound and goes straight to showResult. Playback errors or a missing
 * network open MediaFailDialog, whose Exit dismisses the popup, and dismissing always releases the
 * player.
 */
package com.cyrabex.hexiaoyu.helper.popup;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.NetworkUtils;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.helper.VideoPlayerManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.play.CourseTaskDetailExtBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

import java.lang.reflect.Field;

/**
 * 用全屏PopupWindow显示思维导图题的答题结果
 */
public class MindmapPopupHelper {

    private QLActivity activity;
    private View anchorView;
    private PopupWindow popupWindow;
    private CourseTaskDetailExtBean taskDetail;
    /**
     * One player serves both the result sound and the card audio, so a release in showResult,
     * stopAudio or onDismiss stops whichever is playing.
     */
    private VideoPlayerManager audioPlayer = new VideoPlayerManager();
    /**
     * True until the result sound completes or a manual show clears it, so the next completion is
     * known to end the card audio.
     */
    private boolean firstPlay = true;

    private ImageView headImage;
    private TextView nameText;
    private View analysisLayout;
    private String audioPath;
    /**
     * Asset path of the result sound, set only by a non-manual show; while it is null, retryAudio
     * replays the card audio instead.
     */
    private String resultAudioId;
    private LottieAnimationView animationView;
    /**
     * Set by show; when true, dismissing does not notify dismissListener.
     */
    private boolean manual;

    public MindmapPopupHelper(QLActivity activity, View v, CourseTaskDetailExtBean task,String audio)
    {
        this.activity = activity;
        this.anchorView = v;
        this.taskDetail = task;
        this.audioPath = audio;
        initPopup();
    }

    private void initPopup()
    {
        View v = LayoutInflater.from(activity).inflate(R.layout.popup_mindmap, null);
        animationView = v.findViewById(R.id.recording_anim_iv);
        analysisLayout = v.findViewById(R.id.analysis_fl);
        headImage = v.findViewById(R.id.head_iv);
        nameText = v.findViewById(R.id.name_tv);
        TextView knowTv = v.findViewById(R.id.know_tv);
        FontUtils.applyLanting(knowTv);
        knowTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(popupWindow != null)
                {
                    popupWindow.dismiss();
                }
            }
        });
        animationView.setVisibility(View.VISIBLE);

        popupWindow = new PopupWindow(v);
        popupWindow.setClippingEnabled(false);
        popupWindow.setWidth(ScreenUtil.getScreenWidth(activity));
        // Adds the status bar height so the popup can cover that area too; show later replaces
        // this height.
        popupWindow.setHeight(ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity));
        popupWindow.setOutsideTouchable(false);
        setLayoutInScreen();

        // Any value other than "Y", including null, selects the error animation; the completion
        // listener below makes the same choice.
        if(TextUtils.equals(taskDetail.getCorrect(),"Y")){
            animationView.setAnimation("lottie/mindmap_success.json");
        }else{
            animationView.setAnimation("lottie/mindmap_erro.json");
        }

        audioPlayer.setOnCompletionListener(new VideoPlayerManager.OnPlayerCompletionListener() {
            @Override
            public void onPlayerCompletion() {
                //第一次播放结束:答对则显示卡片内容,答错则关闭弹窗
                if(firstPlay)
                {
                    firstPlay = false;
                    if(TextUtils.equals(taskDetail.getCorrect(),"Y")){
                        showResult();
                    }else{
                        // A wrong answer has no card to show, so the popup closes as soon as the
                        // result sound ends.
                        MindmapPopupHelper.this.dismiss();
                    }
                }
                else
                {
                    //第二次播放结束则隐藏弹窗
                    MindmapPopupHelper.this.dismiss();
                }
            }
        });

        audioPlayer.setOnErrorListener(new VideoPlayerManager.OnPlayerErrorListener() {
            @Override
            public void onPlayerError() {
                // Retry here does not replay at once: it calls retryAudio, which opens a second
                // dialog whose Retry does the replay.
                MediaFailDialog.showWithPassOption(activity,false).setActionListener(new MediaFailDialog.ActionListener() {
                    @Override
                    public void onRetry() {
                        retryAudio();
                    }

                    @Override
                    public void onExit() {
                        dismiss();
                    }
                });
            }
        });
    }

    /**
     * Retry replays the result sound while it has not yet completed. Otherwise it plays the card
     * audio only when the network is available, else it opens the dialog again,
     * repeating until the network returns or the user exits.
     */
    private void retryAudio(){
        MediaFailDialog.showWithPassOption(activity,false).setActionListener(new MediaFailDialog.ActionListener() {
            @Override
            public void onRetry() {
                // Still on the first play with a result sound known means that sound never
                // completed, so it is replayed rather than the card audio.
                if(firstPlay && resultAudioId != null){
                    audioPlayer.playAsset(activity,resultAudioId);
                }else if(NetworkUtils.isNetworkAvailable(activity)){
                    if(!TextUtils.isEmpty(audioPath))
                        audioPlayer.play(audioPath);
                }else{
                    retryAudio();
                }
            }

            @Override
            public void onExit() {
                dismiss();
            }
        });
    }

    /**
     * 显示分析结果
     */
    private void showResult()
    {
        // If the activity is finishing or the views or data are missing, only the player is
        // released and the card is not shown.
        if(activity.isFinishing() || taskDetail == null || animationView == null)
        {
            if(audioPlayer!=null){
                audioPlayer.release();
            }
            return;
        }
        FontUtils.applyLanting(nameText);
        animationView.setVisibility(View.GONE);
        analysisLayout.setVisibility(View.VISIBLE);
        ImageLoader2.loadImage(headImage,taskDetail.getPicUrl());
        nameText.setText(taskDetail.getContent());
        if(NetworkUtils.isNetworkAvailable(activity)){
            // An empty audio path leaves nothing to play, so the popup closes immediately instead
            // of waiting for a completion.
            if(!TextUtils.isEmpty(audioPath))
                audioPlayer.play(audioPath);
            else
                dismiss();
        }else{
            MediaFailDialog.showWithPassOption(activity,false).setActionListener(new MediaFailDialog.ActionListener() {
                @Override
                public void onRetry() {
                    retryAudio();
                }

                @Override
                public void onExit() {
                    dismiss();
                }
            });
        }
    }

    private void setLayoutInScreen()
    {
        // Uses reflection to switch on PopupWindow's private mLayoutInScreen flag; if the field is
        // missing or not accessible, the error is printed and the popup keeps its default layout.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            try {
                Field layoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                layoutInScreen.setAccessible(true);
                layoutInScreen.set(popupWindow,true);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }


    public void show(boolean isManual)
    {
        // In manual mode firstPlay becomes false, so the completion of the card audio started by
        // showResult dismisses the popup.
        this.manual = isManual;
        if (manual) {
            // 主动触发时跳过结果音效,直接显示卡片
            firstPlay = false;
        } else {
            // 播放答题结果音效
            int rad = (int) (Math.random() * 4 + 1);
            String audioId = TextUtils.equals(taskDetail.getCorrect(),"Y") ?
                    "audio/overall_success" + rad + ".mp3" : "audio/mindmap_erro.mp3";
            resultAudioId = audioId;
            audioPlayer.playAsset(activity,audioId);
        }

        // Uses the larger of the anchor height plus 500 and the screen plus status bar height plus
        // 500; for example an anchor of 1800 with a 1920 screen and a 60 status bar gives 2300
        // against 2480, so 2480.
        int height = anchorView.getHeight() + 500;
        int screenHeight = ScreenUtil.getScreenHeight(activity) + ScreenUtil.getStatusBarHeight(activity) + 500;
        if(height < screenHeight){
            height = screenHeight;
        }
        popupWindow.setHeight(height);
        popupWindow.showAtLocation(anchorView, Gravity.CENTER,0,0);

        // The dismiss listener is set on every show, so each dismissal path, including the know
        // button and the audio callbacks, releases the player.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if(audioPlayer!=null){
                    Log.e("orchid", "stop4");
                    audioPlayer.release();
                }
                if(!manual){
                    if(dismissListener != null)
                    {
                        dismissListener.onDismissed();
                    }
                }
            }
        });
        if (manual) {
            // showResult runs only after the popup is shown, so the card content is set on views
            // that are already displayed.
            showResult();
        }
    }

    public void dismiss() {
        // Checks isShowing so that calls from audio or dialog callbacks after the popup has
        // already closed do nothing.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public void stopAudio(){
        Log.e("orchid", "stop3");
        if(audioPlayer!=null){
            audioPlayer.release();
        }
    }

    private DismissListener dismissListener;
    public void setOnDismissListener(DismissListener dismiss)
    {
        this.dismissListener = dismiss;
    }
    public interface DismissListener
    {
        void onDismissed();
    }
}
