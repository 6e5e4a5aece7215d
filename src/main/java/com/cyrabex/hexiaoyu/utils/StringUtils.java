/*
 * Small string helpers: split text after its first two characters, parse an int with a fallback,
 * and copy text to the clipboard.
 */
package com.cyrabex.hexiaoyu.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

public class StringUtils {

    /**
     * Text of four or more characters, such as "ABCDE", becomes "AB\nCDE". Null, empty or shorter
     * text is returned unchanged.
     */
    public static String checkIfNeedNewline(String text) {
        if (!TextUtils.isEmpty(text) && text.length() >= 4) {
            String str1 = text.substring(0, 2);
            String str2 = text.substring(2);
            return str1 + "\n" + str2;
        } else {
            return text;
        }
    }

    /**
     * Any failure, such as null or "12a", logs the error and returns the default value.
     */
    public static int parseInt(String str, int defualtValue) {
        int result = defualtValue;
        try {
            result = Integer.parseInt(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
