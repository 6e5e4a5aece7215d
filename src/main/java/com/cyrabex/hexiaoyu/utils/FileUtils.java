package com.cyrabex.hexiaoyu.utils;

import android.text.TextUtils;

public class FileUtils {

    /**
     * 获取带后缀名的文件名
     *
     * @param filePath 文件路径
     */
    public static String getFileNameWithSuffix(String filePath) {
        String name = "";
        if (!TextUtils.isEmpty(filePath)) {
            int start = filePath.lastIndexOf("/");
            // A path with no slash, or one ending in a slash, yields an empty string.
            if (start != -1) {
                name = filePath.substring(start + 1);
            }
        }
        return name;
    }
}
