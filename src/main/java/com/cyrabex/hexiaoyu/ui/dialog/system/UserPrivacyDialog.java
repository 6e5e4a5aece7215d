/*
 * Shows the user agreement text from the cached parameter config in a centered, fixed-size dialog
 * and acts on the user's choice. Declining exits the whole app. Agreeing posts the agreement
 * version to the server, then closes the dialog whether the request succeeds or fails. The caller
 * learns through PrivacyDismissListener whenever the dialog closes itself, including when no
 * config is available, so it can carry on.
 */
package com.cyrabex.hexiaoyu.ui.dialog.system;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.manager.ActivityStack;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.ParamConfigBean;
import com.cyrabex.hexiaoyu.model.protocol.param.main.UserPrivacyParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;

/**
 * 用户协议弹窗
 */
public class UserPrivacyDialog extends DialogFragment {

    private TextView titleTv, contentTv, tipsTv, exitTv, agreeTv;

    private QLActivity activity;
    private ParamConfigBean config;
    private PrivacyDismissListener dismissListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host is kept for sizing the window and opening the policy page; it must be a
        // QLActivity for this cast.
        activity = (QLActivity) getActivity();
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window win = getDialog().getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The width leaves 80 dp of the screen unused. For example, on a 1080 px screen at 3 px
        // per dp, the width is 1080 - 240 = 840 px; the height is fixed at 525 dp.
        lp.width = ScreenUtil.getScreenWidth(activity) - ScreenUtil.dpToPx(activity,80f);
        lp.height = ScreenUtil.dpToPx(activity,525f);
        win.setAttributes(lp);
        // With a null parent the layout gets no container layout params, and the window attributes
        // set above decide the size.
        View view = inflater.inflate(R.layout.dialog_user_privacy, null);
        LogHelper.logPageView("userPrivacy");
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        titleTv = view.findViewById(R.id.title_tv);
        contentTv = view.findViewById(R.id.content_tv);
        tipsTv = view.findViewById(R.id.tips_tv);
        exitTv = view.findViewById(R.id.exit_tv);
        agreeTv = view.findViewById(R.id.agree_tv);

        bindViews();
        initData();
    }

    private void bindViews() {
        config = ConfigDataManager.getInstance().getParamConfig();
        // With no config there is nothing to show, so the dialog closes and the listener fires at
        // once, letting the caller proceed.
        if (config == null) {
            dismiss();
            if (dismissListener != null) {
                dismissListener.onDismiss();
            }
            return;
        }
        FontUtils.setFont(titleTv);
        FontUtils.setFont(exitTv);
        FontUtils.setFont(agreeTv);

        contentTv.setText(config.getAPP_SERVICE_CONTRACT_CONTENT());
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());
        tipsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is read on each tap; if it is empty, the link does nothing.
                String url = config.getAPP_PRIVACY_POLICY_URL();
                if (!TextUtils.isEmpty(url)) {
                    WebViewBrowserActivity.start(activity, url);
                }
            }
        });
        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logClick("userPrivacy","userPrivacyDisagree");
                // Declining leaves the app through ActivityStack, and the dismiss listener is not
                // called.
                ActivityStack.getInstance().exitApp();
            }
        });
        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logClick("userPrivacy","userPrivacyAgree");
                agreePrivacy();
            }
        });

    }

    private void agreePrivacy() {
        String version = config.getAPP_SERVICE_CONTRACT_VERSION();
        // With no version, the agree tap does nothing and the dialog stays open.
        if (TextUtils.isEmpty(version)) {
            return;
        }
        String url = "v1/user/updateUserStatus";
        HttpRequestClient.sendPostRequest(url, new UserPrivacyParams(version), Object.class, new HttpRequestClient.ResultHandler<Object>(this) {
            @Override
            public void onSuccess(Object o) {
                UserPrivacyDialog.this.dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }

            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                // Failure is handled the same as success, so a failed request does not keep the
                // user stuck in this dialog.
                UserPrivacyDialog.this.dismiss();
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must be called before the view is created; otherwise the no-config path in bindViews runs
     * with no listener.
     */
    public void setDismissListener(PrivacyDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    private void initData() {}

    /**
     * Called after the dialog dismisses itself, either for a missing config or after the agree
     * request completes.
     */
    public interface PrivacyDismissListener {
        void onDismiss();
    }

}
