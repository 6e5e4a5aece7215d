/*
 * Static checks for whether an Activity, a framework or AndroidX Fragment, or a Context is still
 * usable before UI work is done on it; a Context that is not an Activity always counts as alive.
 */
package com.cyrabex.hexiaoyu.common.display;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Build;

/**
 * @Description : Activity 工具类
 */
public class ActivityUtil {

    public static boolean isActivityAlive(Activity activity) {
        boolean ret = true;
        // isDestroyed needs API 17, so older devices fall back to whether the Activity's window is
        // active.
        if (Build.VERSION.SDK_INT >= 17) {
            ret = !activity.isDestroyed() && !activity.isFinishing();
        } else {
            ret = activity.getWindow().isActive();
        }
        return ret;
    }

    public static boolean isFragmentAlive(Fragment fragment) {
        return !fragment.isDetached();
    }

    public static boolean isFragmentAlive(androidx.fragment.app.Fragment fragment) {
        return !fragment.isDetached();
    }

    public static boolean isContextAlive(Context context) {
        boolean ret = true;
        if (context instanceof Activity) {
            ret = isActivityAlive((Activity) context);
        }
        return ret;
    }

}
