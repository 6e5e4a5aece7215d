/*
 * Shows a bottom sheet that offers two other ways to sign in. onCreateDialog builds the dialog and
 * its window, then bindClickListeners wires two rows. Each row starts either the phone login
 * screen or the newbie registration screen, and then closes the sheet.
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
import com.cyrabex.hexiaoyu.ui.activity.account.NewbieRegisterActivity;
import com.cyrabex.hexiaoyu.ui.activity.init.PhoneLoginActivity;

/**
 * 其他登录方式弹窗
 */
public class OtherLoginDialog extends DialogFragment {

    /**
     * These are set in onCreateDialog. bindClickListeners looks its rows up through dialog, so it
     * only works after that method has set the content view.
     */
    private Dialog dialog;
    private Window window;
    private WindowManager.LayoutParams layoutParams;

    public static OtherLoginDialog newInstance(){
        OtherLoginDialog d = new OtherLoginDialog();
        return d;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Nothing is shown if a fragment with this tag is already added, so repeated taps cannot
        // stack a second sheet. Errors from super.show are printed and swallowed instead of being
        // thrown.
        Fragment fragmentByTag = manager.findFragmentByTag(tag);
        if (fragmentByTag == null || !fragmentByTag.isAdded()){
            try {
                super.show(manager, tag);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);//隐藏标题
        dialog.setContentView(R.layout.dialog_other_login);
        dialog.setCanceledOnTouchOutside(true); //外部点击取消
        // Pins the window to the bottom edge at full screen width, with a height that wraps the
        // layout.
        window = dialog.getWindow();
        layoutParams = window.getAttributes();
        layoutParams.gravity = Gravity.BOTTOM;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        layoutParams.dimAmount = 0.4f;
        // The window background is made transparent so only the layout's own background is drawn.
        window.setBackgroundDrawableResource(android.R.color.transparent); //透明背景

        bindClickListeners();

        return dialog;
    }

    /**
     * Each row opens its screen before dismissing, so getContext() is read while the fragment is
     * still attached.
     */
    private void bindClickListeners() {
        dialog.findViewById(R.id.phone_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneLoginActivity.start(getContext());
                dismiss();
            }
        });

        dialog.findViewById(R.id.visitor_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NewbieRegisterActivity.start(getContext());
                dismiss();
            }
        });
    }

}
