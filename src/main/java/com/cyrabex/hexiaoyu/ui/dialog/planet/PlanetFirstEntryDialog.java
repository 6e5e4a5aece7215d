/*
 * Plays a one-time welcome for the planet screen, shown once per user. `isFirstEntry` reads a
 * per-user preference flag that defaults to true. `onCreateDialog` clears that flag as soon as the
 * dialog is built, so later checks return false. `setupViews` wires the close button and starts
 * the welcome clip. When the clip finishes, the completion listener pauses the Lottie animation
 * and dismisses the dialog. `onDismiss` stops the player, whichever way the dialog closes.
 */
package com.cyrabex.hexiaoyu.ui.dialog.planet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.AssetFileDescriptor;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.StatusBarUtil;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.helper.AudioPlayer2;
import com.cyrabex.hexiaoyu.manager.UserManager;

import java.io.IOException;

public class PlanetFirstEntryDialog extends DialogFragment {

    private Dialog dialog;
    private Window window;
    private WindowManager.LayoutParams layoutParams;

    private AudioPlayer2 audioPlayer;
    private LottieAnimationView lottieView;

    public static PlanetFirstEntryDialog newInstance() {
        PlanetFirstEntryDialog fragment = new PlanetFirstEntryDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The key holds the current user's id, so each account gets its own first entry; an absent key
     * reads as true, which is the case before the dialog has ever been created for that user.
     */
    public static boolean isFirstEntry() {
        return PreferenceHelper.getInstance().getBoolean("planet_first_entry_" + UserManager.getInstance().getUserInfo().getUserId(), true);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A normal show fails with IllegalStateException once the host state is saved; in that
        // case the fragment is added through a transaction that allows state loss, so the welcome
        // still appears.
        try {
            super.show(manager, tag);
        } catch (IllegalStateException ignored) {
            // State already saved: add the fragment allowing state loss instead
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commitAllowingStateLoss();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The window is full screen with a transparent background, so only the layout's own
        // content is visible over the dim.
        dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 设置无标题
        dialog.setContentView(R.layout.dialog_planet_first_entry);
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
        // The flag is written during dialog creation, not on dismissal, so the welcome counts as
        // seen even if the user closes it immediately.
        PreferenceHelper.getInstance().putBoolean("planet_first_entry_" + UserManager.getInstance().getUserInfo().getUserId(), false);
        return dialog;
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

    /**
     * Each close path, including the button, cancel and the auto-dismiss after the clip ends,
     * reaches onDismiss, so this is the one place playback is stopped.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (audioPlayer != null) {
            audioPlayer.stop();
        }
    }

    private void setupViews() {
        // The animation view is kept in a field so the completion listener can pause it when the
        // clip ends.
        lottieView = dialog.findViewById(R.id.lottie_npc);
        dialog.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        playAudio("audio/first_entry_planet.mp3");
    }

    private void playAudio(String path) {
        try {
            // A missing asset only prints the IOException; then no completion listener exists, and
            // the dialog stays open until the user closes it.
            AssetFileDescriptor afd = getActivity().getAssets().openFd(path);
            audioPlayer = new AudioPlayer2();
            audioPlayer.setOnCompletionListener(new AudioPlayer2.OnCompletionListener() {
                @Override
                public void onCompletion() {
                    // dismissAllowingStateLoss is used because the clip can end after the host has
                    // saved its state, when a plain dismiss would throw.
                    if (lottieView != null) {
                        lottieView.pauseAnimation();
                    }
                    dismissAllowingStateLoss();
                }
            });
            audioPlayer.play(afd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
