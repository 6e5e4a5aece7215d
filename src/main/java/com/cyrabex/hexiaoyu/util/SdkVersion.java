/*
 * Reports true on devices below API 23, Android 6.0.
 */
package com.cyrabex.hexiaoyu.util;

import android.os.Build;

public class SdkVersion {

    public static boolean isLegacyOs(){
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M;
    }

}
