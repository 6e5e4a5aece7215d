/*
 * Congratulates the user on finishing every book in a planet album, shown once per user and album.
 * `hasShown` and `onCreateDialog` share a preference key built from the user id and the album id.
 * The membership flag picks one of two layouts, texts and voice clips, and sends non-members to
 * the VIP page. All playback goes through `audioPlayer`. `stopAudio` stops the player and clears
 * it, and both `onDismiss` and `onDestroyView` call it, so the clip cannot outlive the dialog.
 */
package com.cyrabex.hexiaoyu.ui.dialog.planet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.StatusBarUtil;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.helper.AudioPlayer2;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;

import java.io.IOException;

public class PlanetReadALLDialog extends DialogFragment {
    TextView titleView;
    TextView buttonView;
    private long albumId;
    private String isMembership;
    private String vipSkuUrl;


    private Dialog dialog;
    private Window window;
    private WindowManager.LayoutParams layoutParams;

    private AudioPlayer2 audioPlayer;

    /**
     * Only the key's presence is checked; the user id and album id are appended without a
     * separator, so user 7 and album 42 give the suffix "742", and onCreateDialog writes the same
     * key.
     */
    public static boolean hasShown(long albumId) {
        return PreferenceHelper.getInstance().contains("plannet_read_all_diglog_id_"
                + UserManager.getInstance().getUserInfo().getUserId()
                + albumId);
    }

    /**
     * albumId, the membership flag and the VIP URL travel in the arguments Bundle and are read
     * back in onCreateDialog under the same keys.
     */
    public static PlanetReadALLDialog newInstance(long albumId, String isMembership, String vipSkuUrl) {
        PlanetReadALLDialog fragment = new PlanetReadALLDialog();
        Bundle args = new Bundle();
        args.putLong("albumId", albumId);
        args.putString("isMembership", isMembership);
        args.putString("vipSkuUrl", vipSkuUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A call is skipped when a fragment with this tag is already added; an exception from
        // super.show is printed, and the dialog is not shown.
        Fragment vFragment = manager.findFragmentByTag(tag);
        if (vFragment == null || !vFragment.isAdded()) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Without arguments, albumId stays 0, so the stored key ends in "0", and isMembership
        // stays null, which counts as non-member.
        if (getArguments() != null) {
            albumId = getArguments().getLong("albumId");
            isMembership = getArguments().getString("isMembership");
            vipSkuUrl = getArguments().getString("vipSkuUrl");
        }
        dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        dialog.setContentView(R.layout.dialog_planet_read_all);
        dialog.setCanceledOnTouchOutside(true); // 外部是否可点击
        window = dialog.getWindow();
        layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        layoutParams.dimAmount = 0.71f; // 背景透明度
        window.setBackgroundDrawableResource(android.R.color.transparent);
        applyWindowFlags();

        setupViews();
        // The key is written when the dialog is built, not when it closes, so a quick close still
        // marks the album as done.
        PreferenceHelper.getInstance().putBoolean("plannet_read_all_diglog_id_"
                + UserManager.getInstance().getUserInfo().getUserId()
                + albumId, true);
        return dialog;
    }

    /**
     * Audio is stopped before the superclass handles dismissal, covering the button, cancel and
     * any other close.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialogInterface) {
        stopAudio();
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onDestroyView() {
        stopAudio();
        super.onDestroyView();
    }

    /**
     * The player is nulled after stopping, so a second call from onDestroyView after onDismiss
     * does nothing.
     */
    private void stopAudio() {
        if (audioPlayer != null) {
            audioPlayer.stop();
            audioPlayer = null;
        }
    }

    /**
     * On Android P and later, content may lay out into a short-edge cutout; the window is also
     * made not focusable before the status bar helper is applied.
     */
    private void applyWindowFlags() {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // After Android P, need to explicity request that the window allow layout into
            // the cutout area.
            WindowManager.LayoutParams attrs = window.getAttributes();
            attrs.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attrs);
        }
        window.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

        StatusBarUtil.applyTo(dialog.getWindow());
    }

    private void setupViews() {
        // The event is logged inside setupViews, so it fires each time the dialog is created, not
        // once per album.
        LogHelper.logEvent("HBooklist", "Booklist_finish");
        View contentView = dialog.findViewById(R.id.content_rl);
        View openVipView = dialog.findViewById(R.id.open_vip_fl);
        titleView = dialog.findViewById(R.id.title_tv);
        buttonView = dialog.findViewById(R.id.btn_tv);

        // Members get a shorter card (dp_220) and a narrower button (dp_170) for two lines of
        // text; non-members get dp_250 and dp_260 for three lines and the longer button label.
        if (TextUtils.equals(isMembership, "Y")) {
            contentView.getLayoutParams().height = ScreenUtil.getDimenPx(getActivity(), R.dimen.dp_220);
            openVipView.getLayoutParams().width = ScreenUtil.getDimenPx(getActivity(), R.dimen.dp_170);

            titleView.setText("太棒了！恭喜你完成阅读星球的绘本阅\n读！绘本馆有更多精彩绘本等着你！");
            buttonView.setText("我知道了");
            playAudio("audio/read_all_book_vip.mp3");
        } else {
            contentView.getLayoutParams().height = ScreenUtil.getDimenPx(getActivity(), R.dimen.dp_250);
            openVipView.getLayoutParams().width = ScreenUtil.getDimenPx(getActivity(), R.dimen.dp_260);

            titleView.setText("太棒了！恭喜你完成所有绘本阅读！\n加入绘本VIP，解锁所有精彩绘本，\n等你哦！");
            buttonView.setText("开通会员全场绘本畅读");
            playAudio("audio/read_all_book_novip.mp3");
        }
        dialog.findViewById(R.id.open_vip_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-members are sent to the VIP page; playback is stopped explicitly.
                if (!TextUtils.equals(isMembership, "Y")) {
                    WebViewBrowserActivity.start(v.getContext(), vipSkuUrl);
                }
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                dismiss();
            }
        });

        dialog.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the close button logs a click; the open button path sends no event.
                LogHelper.logClick("HBooklist", "Booklist_finish_click");
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                dismiss();
            }
        });
    }

    private void playAudio(String path) {
        try {
            // A missing asset prints the IOException and leaves audioPlayer null, so stopAudio and
            // the click handlers skip it.
            AssetFileDescriptor afd = getActivity().getAssets().openFd(path);
            audioPlayer = new AudioPlayer2();
            audioPlayer.play(afd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
