/*
 * Keeps at most one media-failure dialog open. Each show first dismisses the dialog from the
 * previous call, then opens a new one with the labels 返回 and 刷新 wired to the given listener.
 */
package com.cyrabex.hexiaoyu.manager.dialog;

import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.MediaFailDialog;

public class MediaFailDialogManager {
    private static MediaFailDialogManager instance;
    private MediaFailDialog dialog;

    public static MediaFailDialogManager getInstance() {
        if (instance == null) {
            instance = new MediaFailDialogManager();
        }
        return instance;
    }

    private MediaFailDialogManager() {
    }

    public void show(QLActivity activity, MediaFailDialog.ActionListener actionListener) {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        dialog = MediaFailDialog.showWithLabels(activity, "返回", "刷新").setActionListener(actionListener);
    }

}
