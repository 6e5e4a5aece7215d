/*
 * Shows a full-screen, non-cancelable card that points the user to an assistant's WeChat account,
 * built from a GuideIndexConfigBean passed in the arguments. newInstance shows the fragment and
 * attaches the config. onViewCreated fills the name, WeChat number, text and images, choosing one
 * of two variants by the config's button style. The action button logs an event for that variant,
 * copies the WeChat number to the clipboard, and then opens WeChat if it is installed or shows a
 * toast if not. Only the close button notifies the DismissListener.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.model.protocol.bean.home.GuideIndexConfigBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

public class SalesGuideDialog extends DialogFragment {
    private QLActivity activity;
    private ImageView topIv;
    private ImageView teacherHeadIv;
    private TextView nameTv;
    private TextView desTv;
    private TextView wechatTv;
    private TextView copyAndOpenWxTv;
    private GuideIndexConfigBean guideConfig;
    private DismissListener dismissListener;
    private ImageView closeIv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
        // The host must be a QLActivity or this cast throws.
        activity = (QLActivity) getActivity();
        LogHelper.logPageView("homepageActivateAlert");
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_sales_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are checked for null, but the code below still requires a config, because
        // every view is filled from it.
        if (getArguments() != null) {
            guideConfig = (GuideIndexConfigBean) getArguments().getSerializable("GuideIndexConfigBean");
        }

        nameTv = view.findViewById(R.id.name_tv);
        desTv = view.findViewById(R.id.des_tv);
        wechatTv = view.findViewById(R.id.wechat_tv);
        closeIv = view.findViewById(R.id.iv_cancel);
        copyAndOpenWxTv = view.findViewById(R.id.copy_and_open_wx);
        topIv = view.findViewById(R.id.top_iv);
        teacherHeadIv = view.findViewById(R.id.teacher_head_iv);

        nameTv.setText(guideConfig.getTeacherName());
        wechatTv.setText("微信号：" + guideConfig.getWxNum());
        // Only an exact "teacher" style selects the join-class text and image; any other value,
        // including null, falls to the coupon variant.
        if (TextUtils.equals("teacher", guideConfig.getButtonStyle())) {
            desTv.setText("学习前务必添加\n学习助手微信");
            topIv.setImageResource(R.mipmap.ic_top_sales_guide_addclass);
        } else {
            desTv.setText("马上添加学习助手\n领取大额优惠");
            topIv.setImageResource(R.mipmap.ic_top_sales_guide_get_coupon);
        }
        ImageLoader2.loadImage(teacherHeadIv, guideConfig.getTeacherHeadImg());

        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                dismiss();
            }
        });

        copyAndOpenWxTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // This repeats the check above so the logged event matches the variant that was
                // displayed.
                if (TextUtils.equals(guideConfig.getButtonStyle(),"teacher")){
                    LogHelper.logEvent("main_home","click_joinClass_openWechat");
                } else {
                    LogHelper.logEvent("main_home","click_coupon_openWechat");
                }
                // The number is copied before the install check, so it is on the clipboard in both
                // branches; the toast only appears when WeChat cannot be opened.
                copyToClipboard(guideConfig.getWxNum());
                if (MyApplication.getWXApi().isWXAppInstalled())
                    openWeChat();
                else {
                    ToastUtils.show("复制成功");
                }
            }
        });
    }

    private void copyToClipboard(String str) {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is only a description for the clip; the copied content is the plain WeChat
        // number.
        ClipData clip = ClipData.newPlainText("simple text", str);
        clipboard.setPrimaryClip(clip);
    }

    private void openWeChat() {
        Intent intent = new Intent();
        // The launch names WeChat's launcher component explicitly instead of resolving an implicit
        // intent.
        ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // NEW_TASK starts WeChat in its own task rather than stacking it on this app's back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(cmp);
        getContext().startActivity(intent);
    }

    public static SalesGuideDialog newInstance(QLActivity activity, GuideIndexConfigBean guideConfig) {
        SalesGuideDialog dialog = new SalesGuideDialog();
        dialog.setCancelable(false);
        try {
            // The config is stored under the same key that onViewCreated reads.
            dialog.show(activity.getSupportFragmentManager(), "");
            Bundle bundle = new Bundle();
            bundle.putSerializable("GuideIndexConfigBean", guideConfig);
            dialog.setArguments(bundle);
        } catch (IllegalStateException e) {
        }
        return dialog;
    }

    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
