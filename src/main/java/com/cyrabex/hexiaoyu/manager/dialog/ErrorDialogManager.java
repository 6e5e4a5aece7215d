/*
 * Keeps at most one message dialog through a lazily created singleton. Each show dismisses the
 * dialog still on screen before building a new one with a single confirm button, and dismiss
 * closes it and drops the reference.
 */
package com.cyrabex.hexiaoyu.manager.dialog;

import android.app.AlertDialog;

import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

/**
 * Shows the server's error message (state code 10014) in a dialog on the top screen, one at a
 * time.
 */
public class ErrorDialogManager {

    private static ErrorDialogManager instance;
    private AlertDialog dialog;

    public static synchronized ErrorDialogManager getInstance() {
        if (instance == null) {
            instance = new ErrorDialogManager();
        }
        return instance;
    }

    public void showErrorDialog(QLActivity activity, String message) {
        // A null or finishing activity cannot host the window, so the message is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so the old dialog and its activity are no
        // longer referenced.
        dialog = null;
    }
}
