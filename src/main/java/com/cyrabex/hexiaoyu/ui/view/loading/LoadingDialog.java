/*
 * Wraps an Android Dialog, built once in the constructor from the loading style and layout, that
 * holds a tip text and a Lottie progress view. setMessage updates the tip, hiding it when the text
 * is null or empty, and then shows the dialog. dismiss stops the animation before closing. The
 * dialog can be cancelled with back but not by tapping outside it.
 */
package com.cyrabex.hexiaoyu.ui.view.loading;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.FontUtils;

public class LoadingDialog {

    private Context context;
    private Dialog dialog;
    private TextView tipView;
    private LottieAnimationView progressView;

    public LoadingDialog(Context context) {
        this.context = context;
        init(context);
    }

    private void init(Context context) {
        dialog = new Dialog(context, R.style.loading_dialog);
        // With a null root, any layout_* attributes on the layout's root view are ignored.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_loading, null);
        dialog.setContentView(view);

        tipView = (TextView) view.findViewById(R.id.tip_view);
        FontUtils.applyLanting(tipView);
        progressView = view.findViewById(R.id.progress1);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void show() {
        try {
            // Skipping when the dialog is already showing lets setMessage be called repeatedly;
            // any exception from Dialog.show is caught and dropped.
            if (dialog != null && !dialog.isShowing()) {
                dialog.show();
            }
        } catch (Exception e) {

        }
    }

    public void setMessage(String message) {
        if (tipView != null) {
            tipView.setText(message);
            if (TextUtils.isEmpty(message)) {
                tipView.setVisibility(View.GONE);
            } else {
                tipView.setVisibility(View.VISIBLE);
            }
        }
        show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            // The progress animation is only cancelled when the dialog was actually showing.
            progressView.cancelAnimation();
            dialog.dismiss();
        }
    }
}
