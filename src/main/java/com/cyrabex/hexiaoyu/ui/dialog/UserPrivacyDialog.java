/*
 * Shows the user-agreement dialog, filled from the parameter config held by ConfigDataManager.
 * onCreateView sizes and centres the window and logs a page view. onViewCreated finds the text
 * views, and showContent fills them and wires three actions: the tips text opens the
 * privacy-policy URL, exit quits the app through ActivityStack, and agree posts the contract
 * version to the server. The dialog closes itself and calls the DismissListener when no config is
 * available and when the agree request either succeeds or fails.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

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
import com.cyrabex.hexiaoyu.manager.ActivityStack;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.ParamConfigBean;
import com.cyrabex.hexiaoyu.model.protocol.param.main.UserPrivacyParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;

public class UserPrivacyDialog extends DialogFragment {

    /**
     * Called each time the dialog closes itself, so the caller can continue its own flow after the
     * agreement step.
     */
    public interface DismissListener{
        void onDismiss();
    }

    private QLActivity activity;
    private DismissListener dismissListener;
    /**
     * Read once in showContent and kept, so the click handlers and updateUserStatus use the same
     * config object.
     */
    private ParamConfigBean config;

    private TextView titleTv, contentTv, tipsTv, exitTv, agreeTv;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (QLActivity) getActivity();
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getDialog().getWindow();
        // Clearing the decor padding lets the content fill exactly the window size set below.
        window.getDecorView().setPadding(0, 0, 0, 0);

        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;

        // Width is the screen width minus 80dp; on a 1080px-wide screen where 80dp converts to
        // 240px, the dialog is 840px wide. The height is a fixed 525dp, whatever the content.
        int screenWidth = ScreenUtil.getScreenWidth(activity);
        int minWidth = ScreenUtil.dpToPx(activity, 80.0F);
        wlp.width = screenWidth - minWidth;
        wlp.height = ScreenUtil.dpToPx(activity, 525.0F);

        window.setAttributes(wlp);

        // Inflated without a parent, so the layout root's own size parameters are not applied; the
        // size comes from the window attributes set above.
        View contentView = inflater.inflate(R.layout.dialog_user_privacy, null);

        LogHelper.logPageView("userPrivacy");
        return contentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        titleTv = view.findViewById(R.id.title_tv);
        contentTv = view.findViewById(R.id.content_tv);
        tipsTv = view.findViewById(R.id.tips_tv);
        exitTv = view.findViewById(R.id.exit_tv);
        agreeTv = view.findViewById(R.id.agree_tv);

        showContent();

        setupViews();
    }

    private void showContent(){
        config = ConfigDataManager.getInstance().getParamConfig();

        // Without config there is nothing to show, so the dialog closes at once and the listener
        // is still called so the caller's flow goes on.
        if (config == null){
            dismiss();
            if (dismissListener != null){
                dismissListener.onDismiss();
            }
            return;
        }

        FontUtils.applyLanting(titleTv);
        FontUtils.applyLanting(exitTv);
        FontUtils.applyLanting(agreeTv);

        contentTv.setText(config.getAPP_SERVICE_CONTRACT_CONTENT());
        // Lets a long contract text scroll inside the TextView instead of being cut off.
        contentTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        tipsTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String privacyUrl = config.getAPP_PRIVACY_POLICY_URL();
                // A null or empty URL makes the tap do nothing.
                if (!TextUtils.isEmpty(privacyUrl)){
                    WebViewBrowserActivity.start(activity, privacyUrl);
                }
            }
        });

        exitTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logClick("userPrivacy", "userPrivacyDisagree");
                // Declining does not just close the dialog; it exits the whole app.
                ActivityStack.getInstance().exitApp();
            }
        });

        agreeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogHelper.logClick("userPrivacy", "userPrivacyAgree");
                updateUserStatus();
            }
        });
    }

    private void updateUserStatus(){
        String version = config.getAPP_SERVICE_CONTRACT_VERSION();
        // With no contract version, no request is sent and the dialog stays open.
        if (TextUtils.isEmpty(version)){
            return;
        }

        // Success and failure both dismiss and call the listener, so the caller continues either
        // way; on failure super.onFailure runs first.
        HttpRequestClient.sendPostRequest("v1/user/updateUserStatus", new UserPrivacyParams(version), Object.class, new HttpRequestClient.ResultHandler<Object>(this){
            @Override
            public void onFailure(Throwable e) {
                super.onFailure(e);
                dismiss();
                if (dismissListener != null){
                    dismissListener.onDismiss();
                }
            }

            @Override
            public void onSuccess(Object obj) {
                dismiss();
                if (dismissListener != null){
                    dismissListener.onDismiss();
                }
            }
        });
    }

    private void setupViews(){

    }

    /**
     * Not cancelable, so back and outside taps cannot close it; only exit, a completed agree
     * request, or missing config end it.
     */
    public static UserPrivacyDialog newInstance(){
        UserPrivacyDialog dialog = new UserPrivacyDialog();
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Must be set before the dialog closes itself, since the listener is read only at that moment.
     */
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }
}
