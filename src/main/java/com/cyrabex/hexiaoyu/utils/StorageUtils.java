package com.cyrabex.hexiaoyu.utils;

import android.os.StatFs;

import com.cyrabex.hexiaoyu.MyApplication;

/**
 * Free space in the app's own files directory.
 */
public class StorageUtils {

    /** Free bytes in the files directory. */
    public static long getFreeSpace() {
        return new StatFs(MyApplication.getInstance().context.getFilesDir().getPath()).getAvailableBytes();
    }

    /** True when a game's resources (100 MB) still fit. */
    public static boolean hasFreeSpace() {
        return hasEnoughSpace(100L);
    }

    /** True when at least the given number of megabytes is free. */
    public static boolean hasEnoughSpace(long megabytes) {
        StatFs stat = new StatFs(MyApplication.getInstance().context.getFilesDir().getPath());
        return stat.getAvailableBytes() >= megabytes * 1024 * 1024;
    }
}
