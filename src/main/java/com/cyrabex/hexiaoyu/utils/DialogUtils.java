package com.cyrabex.hexiaoyu.utils;

/**
 * Shared dialog callbacks.
 */
public class DialogUtils {

    /** Told when the user closes a dialog. */
    public interface DismissCallback {
        void onDismiss();
    }
}
