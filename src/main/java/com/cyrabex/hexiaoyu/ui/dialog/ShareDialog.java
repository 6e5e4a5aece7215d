/*
 * Shows a bottom-sheet dialog with two WeChat share targets and a cancel button. newInstance
 * stores the ShareData in the arguments, and onCreateDialog reads it back, builds a full-width
 * dialog anchored to the bottom with a transparent background, and wires the menu clicks. Each
 * share click tags the data with a type string, notifies the optional ShareListener, hands the
 * data to WechatHelper.share and then dismisses. With no data, a click only dismisses.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.WechatHelper;
import com.cyrabex.hexiaoyu.model.data.ShareData;

public class ShareDialog extends DialogFragment {

    private Window window;
    private Dialog dialog;
    private WindowManager.LayoutParams layoutParams;

    private ShareData shareData;
    private ShareListener listener;

    public interface ShareListener {
        void onWxFriendClick();

        void onWxFriendCircleClick();
    }

    /**
     * The listener is optional, is only notified, and is called before the share is sent.
     */
    public void setOnClickListener(ShareListener listener) {
        this.listener = listener;
    }

    public static ShareDialog newInstance(ShareData shareData) {
        ShareDialog dialog = new ShareDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", shareData);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null || !fragment.isAdded()) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (getArguments() != null) {
            shareData = (ShareData) getArguments().getSerializable("data");
        }

        // The BottomDialog style, bottom gravity and MATCH_PARENT width together make the panel
        // span the screen width and sit at the bottom edge.
        dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share);
        dialog.setCanceledOnTouchOutside(true);
        window = dialog.getWindow();
        layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        layoutParams.dimAmount = 0.4f;
        window.setBackgroundDrawableResource(android.R.color.transparent);

        setupMenuListeners();

        return dialog;
    }

    private void setupMenuListeners() {
        dialog.findViewById(R.id.menu1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type is written into the shared ShareData object before it goes to
                // WechatHelper, so the helper can tell the friend target from the moments target.
                if (shareData != null) {
                    shareData.setType("wx_friend");
                    if (listener != null) {
                        listener.onWxFriendClick();
                    }
                    WechatHelper.share(getContext(), shareData);
                }

                // Dismisses whether or not there was data to share.
                dismiss();
            }
        });
        dialog.findViewById(R.id.menu2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (shareData != null) {
                    shareData.setType("wx_friend_circle");
                    if (listener != null) {
                        listener.onWxFriendCircleClick();
                    }
                    WechatHelper.share(getContext(), shareData);
                }

                dismiss();
            }
        });
        dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }
}
