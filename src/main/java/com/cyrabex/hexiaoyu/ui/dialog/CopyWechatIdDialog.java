/*
 * Copies a WeChat ID, passed as a string argument, to the system clipboard as soon as the view is
 * created. It offers a button that opens the WeChat app and a cancel icon. The copy needs no user
 * tap and repeats each time the view is created. The static show builds the argument bundle, makes
 * the dialog non-cancelable and attaches it.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.helper.WechatHelper;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

/**
 * 复制微信号弹窗
 */
public class CopyWechatIdDialog extends DialogFragment {

    private QLActivity activity;
    private TextView goWechatTextView;
    private ImageView cancelImageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires a QLActivity host; this reference is used to reach the clipboard
        // service.
        activity = (QLActivity) getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The window background is set transparent so only the inflated layout's own shapes show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        return inflater.inflate(R.layout.dialog_copy_wechatid, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        copyWechatIdToClipboard();
    }

    private void initViews(View view) {
        goWechatTextView = view.findViewById(R.id.tv_goto_wechat);
        cancelImageView = view.findViewById(R.id.iv_cancel);
        // Opening WeChat does not dismiss; the dialog stays until the cancel icon is tapped.
        goWechatTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WechatHelper.openWeChatApp();
            }
        });
        cancelImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With state loss allowed, this dismissal does not throw if the activity state was
                // already saved.
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * 复制微信号到剪贴板
     */
    private void copyWechatIdToClipboard() {
        Bundle bundle = getArguments();
        // Missing arguments or an empty or null ID skip the copy and leave the clipboard
        // unchanged.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("wechatId"))) {
            String wechatId = bundle.getString("wechatId");
            ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
            // The primary clip is replaced with plain text holding the ID under the label "Label".
            ClipData mClipData = ClipData.newPlainText("Label", wechatId);
            cm.setPrimaryClip(mClipData);
        }
    }

    public static CopyWechatIdDialog show(QLActivity activity, String wechatId) {
        CopyWechatIdDialog copyWechatIdDialog = new CopyWechatIdDialog();
        Bundle bundle = new Bundle();
        bundle.putString("wechatId", wechatId);
        copyWechatIdDialog.setArguments(bundle);
        // Back and outside touches are ignored, so the cancel icon is the only way out.
        copyWechatIdDialog.setCancelable(false);
        // An IllegalStateException from show is swallowed, and the instance is returned without
        // being shown.
        try {
            copyWechatIdDialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {
        }
        return copyWechatIdDialog;
    }

}
