/*
 * Shows a full-screen notice that a purchased album has expired. The notice has a membership
 * branch and a non-membership branch, and each branch sets its own text and plays its own voice
 * clip from the app assets. `newInstance` packs the VIP page URL and the membership flag into the
 * arguments, and `onCreateDialog` reads them back before it builds the window. `setupViews` then
 * picks the branch and starts playback into `audioPlayer`. The two buttons and `onCancel` each
 * stop that shared player, so audio ends however the dialog closes.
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
import com.cyrabex.hexiaoyu.util.StatusBarUtil;
import com.cyrabex.hexiaoyu.helper.AudioPlayer2;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;

import java.io.IOException;

public class AlbumLockDialog extends DialogFragment {
    TextView titleView;
    TextView buttonView;
    /**
     * Only the exact string "Y" counts as a member; TextUtils.equals also accepts null, so a
     * missing flag falls into the non-member branch.
     */
    private String isMembership;
    private String vipSkuUrl;


    private Dialog dialog;
    private Window window;
    private WindowManager.LayoutParams layoutParams;

    private AudioPlayer2 audioPlayer;

    /**
     * Both values go into the arguments Bundle, so a recreated fragment can still read them in
     * onCreateDialog under the same keys.
     */
    public static AlbumLockDialog newInstance(String vipSkuUrl, String isMembership) {
        AlbumLockDialog fragment = new AlbumLockDialog();
        Bundle args = new Bundle();
        args.putString("vipSkuUrl", vipSkuUrl);
        args.putString("isMembership", isMembership);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A call is skipped when a fragment with this tag is already added, which keeps repeated
        // calls from stacking copies; an exception from super.show is only printed, and nothing is
        // shown.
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
        // Without arguments, both fields stay null, so the open button would pass a null URL on
        // the non-member path.
        if (getArguments() != null) {
            vipSkuUrl = getArguments().getString("vipSkuUrl");
            isMembership = getArguments().getString("isMembership");
        }
        // The window is stretched to fill the screen and its background made transparent, so only
        // the layout's own content is visible over the dim.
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
        return dialog;
    }

    /**
     * Adjusts the window after it exists: on Android P and later it lets content lay out into a
     * short-edge display cutout, and it marks the window not focusable before the status bar
     * helper is applied.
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
        titleView = dialog.findViewById(R.id.title_tv);
        buttonView = dialog.findViewById(R.id.btn_tv);

        // Members get a pointer to the library and a plain close button; everyone else gets a VIP
        // offer and a matching clip.
        if (TextUtils.equals(isMembership, "Y")) {
            titleView.setText("商品已到期，无法阅读。请前往\n绘本馆，有更多精彩绘本等着你哦！");
            buttonView.setText("我知道了");
            playAudio("audio/read_self_book_vip.mp3");
        } else {
            titleView.setText("商品已到期，无法阅读。加入绘本\nVIP，解锁所有精彩绘本，等你哦！");
            buttonView.setText("开通会员全场绘本畅读");
            playAudio("audio/read_self_book_novip.mp3");
        }
        dialog.findViewById(R.id.open_vip_fl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only non-members are sent to the VIP page; for members this button just closes
                // the dialog.
                if (!TextUtils.equals(isMembership, "Y")) {
                    WebViewBrowserActivity.start(v.getContext(), vipSkuUrl);
                }
                // Playback is stopped here because dismiss() alone does not reach onCancel.
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                dismiss();
            }
        });

        dialog.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPlayer != null) {
                    audioPlayer.stop();
                }
                dismiss();
            }
        });
    }

    /**
     * If the asset cannot be opened, the IOException is printed and no new player is created, so
     * the null checks elsewhere skip stopping.
     */
    private void playAudio(String path) {
        try {
            AssetFileDescriptor afd = getActivity().getAssets().openFd(path);
            audioPlayer = new AudioPlayer2();
            audioPlayer.play(afd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Back presses and outside touches cancel the dialog without passing through the button
     * handlers, so playback is stopped here for those paths.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialogInterface) {
        super.onCancel(dialogInterface);
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }
}
