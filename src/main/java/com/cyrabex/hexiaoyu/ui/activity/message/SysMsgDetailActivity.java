/*
 * Shows one system message, fetched by msgId, and plays its recording through the shared
 * PlayManager. onCreate reads the id, grabs the frame animation, registers playListener and posts
 * the detail request; the response fills the head image, name, text, picture, mediaUrl and the
 * duration label. Tapping my_record_rl plays mediaUrl under msgId and starts the animation and a
 * delayed loading indicator. playListener handles only events for msgId and, depending on the
 * state code, hides the loading indicator, stops the animation or offers a retry dialog.
 */
package com.cyrabex.hexiaoyu.ui.activity.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.audio2.PlayManager;
import com.cyrabex.hexiaoyu.manager.audio2.PlayStateListener;
import com.cyrabex.hexiaoyu.model.protocol.bean.message.MsgDetailBean;
import com.cyrabex.hexiaoyu.model.protocol.param.message.GetSysMsgDetailParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;
import com.cyrabex.hexiaoyu.util.ClickThrottle2;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.util.ViewAnimations;

public class SysMsgDetailActivity extends QLActivity implements View.OnClickListener {

    @BindView(R.id.head_iv)
    ImageView head_iv;


    @BindView(R.id.name_tv)
    TextView name_tv;

    @BindView(R.id.des_tv)
    TextView des_tv;

    @BindView(R.id.des_pic_iv)
    ImageView des_pic_iv;

    @BindView(R.id.my_record_rl)
    View my_record_rl;

    @BindView(R.id.audio_amin_iv)
    ImageView audio_amin_iv;

    @BindView(R.id.audio_time_tv)
    TextView audio_time_tv;


    @BindView(R.id.tips_tv)
    TextView tips_tv;


    private AnimationDrawable audioAnimation;
    /**
     * Assigned by showDetail and null until the detail response arrives.
     */
    private String mediaUrl;
    /**
     * Keys both the request and playback; playListener drops any event whose id differs. It
     * defaults to 0 when the extra is absent.
     */
    private long msgId;


    /**
     * Skips fast repeat clicks via ClickThrottle2, then passes the id under the "msgId" key.
     */
    public static void open(Context context, long msgId) {
        if (ClickThrottle2.isFastClick()) {
            return;
        }
        Intent intent = new Intent(context, SysMsgDetailActivity.class);
        intent.putExtra("msgId", msgId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        msgId = getIntent().getLongExtra("msgId", 0);

        initContentView();
        initWindow();
        applyTheme();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activivty_sys_msg_detail;
    }


    @Override
    protected void setStatusBar() {
        setStatusBarColor(getResources().getColor(R.color.color_ffe156), false);
    }

    private void initContentView() {
        // Uses the image's foreground drawable, so its src must be an AnimationDrawable or the
        // cast throws.
        audioAnimation = (AnimationDrawable) audio_amin_iv.getDrawable();
        FontUtils.applyLanting(tips_tv);
    }


    private void initWindow() {
        my_record_rl.setOnClickListener(this);
        // The listener is registered on a shared singleton and is removed when the screen
        // finishes or is destroyed.
        PlayManager.getInstance().addListener(playListener);
    }


    private void applyTheme() {
        HttpRequestClient.sendPostRequest("v1/childCamp/getSysMsgDetail", new GetSysMsgDetailParams(msgId), MsgDetailBean.class, new HttpRequestClient.ResultHandler<MsgDetailBean>(this) {
            @Override
            public void onSuccess(MsgDetailBean result) {
                handleResult(result);
            }

            public void handleResult(MsgDetailBean bean) {
                showDetail(bean);
            }
        });
    }

    private void showDetail(MsgDetailBean bean) {
        MsgDetailBean.MsgDetailVoBean msgDetailVo = bean.getMsgDetailVo();
        if (msgDetailVo == null) {
            return;
        }

        // The "recommend" business type shows a bundled icon; every other type loads headImg from
        // the network.
        if (TextUtils.equals(msgDetailVo.getBusinessType(), "recommend")) {
            head_iv.setImageResource(R.mipmap.msg_tearcher);
        } else {
            ImageLoader2.loadImage(head_iv, msgDetailVo.getHeadImg());
        }

        FontUtils.applyLanting(name_tv);
        name_tv.setText(msgDetailVo.getCommenterName());
        des_tv.setText(msgDetailVo.getMsgContent());

        ImageLoader2.loadImage(des_pic_iv, msgDetailVo.getImgUrl());

        mediaUrl = msgDetailVo.getMediaUrl();
        // Rounded up with Math.ceil, so 7.3 shows as 8''.
        long duration = (long) Math.ceil(msgDetailVo.getDuration());
        audio_time_tv.setText(duration + "''");
    }

    /**
     * Called both from a tap and from the failure dialog's retry; each call restarts playback
     * under msgId and shows the loading indicator again.
     */
    private void playRecord() {
        PlayManager.getInstance().playWithStartTime(msgId, mediaUrl);
        ViewAnimations.startFrameAnimation(audioAnimation);
        showLoadingDelayed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_record_rl:
                playRecord();
                break;
        }

    }


    private PlayStateListener playListener = new PlayStateListener() {
        @Override
        public void onStateChanged(long id, String url, int state) {
            if (id != msgId) {
                return;
            }
            // States 1 and 6 hide the loading indicator, states 4 and 6 stop the animation, and
            // only state 6 opens the failure dialog; other codes change nothing here.
            if (state == 1) {
                hideLoading();
            }
            if (state == 4) {
                ViewAnimations.stopFrameAnimation(audioAnimation);
            } else if (state == 6) {
                hideLoading();
                ViewAnimations.stopFrameAnimation(audioAnimation);
                // Retry runs playRecord again; exit leaves the screen as it is.
                MediaFailDialog.showWithPassOption(SysMsgDetailActivity.this, true).setActionListener(new MediaFailDialog.ActionListener() {
                    @Override
                    public void onRetry() {
                        playRecord();
                    }

                    @Override
                    public void onExit() {

                    }
                });

            }
        }
    };


    @Override
    protected void onPause() {
        super.onPause();
        // Playback is stopped and the listener removed here only when finishing. A paused screen that
        // is still alive keeps receiving events.
        if (isFinishing()) {
            PlayManager.getInstance().stop();
            PlayManager.getInstance().removeListener(playListener);
        }
    }

    @Override
    protected void onDestroy() {
        // Removes the listener again on destruction, covering the case where onPause ran without
        // the screen finishing.
        PlayManager.getInstance().removeListener(playListener);
        super.onDestroy();
    }
}
