/*
 * Checks runtime permissions, requests only the missing ones, and after the system answers builds
 * a message naming the denied permissions and shows a dialog that leads to the app settings page.
 * checkAndRequest comes first; a false result means a request is pending, and the caller's
 * onRequestPermissionsResult must then pass its arrays to handleDeniedPermissions. Readable names
 * come from permissionLabels, which has three entries, and permissions without an entry are left
 * out of the message.
 */
package com.cyrabex.hexiaoyu.common.display;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.collection.SimpleArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 权限申请工具类
 */
public class PermissionUtil {

    private static List<String> permissionList = new ArrayList<>();
    private static final SimpleArrayMap<String, Integer> permissionCodes = new SimpleArrayMap<>(1);
    /**
     * Maps a permission to the name shown in the denial message; a permission with no entry yields
     * null and is skipped.
     */
    private static final SimpleArrayMap<String, String> permissionLabels;
    static {
        permissionCodes.put(Manifest.permission.READ_EXTERNAL_STORAGE, 16);
        permissionLabels = new SimpleArrayMap<>(3);
        permissionLabels.put(Manifest.permission.CAMERA, "摄像头");
        permissionLabels.put(Manifest.permission.RECORD_AUDIO, "录音");
        permissionLabels.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, "文件存储");
    }

    /**
     * 统一检查申请权限
     */
    public static boolean checkAndRequest(String[] permissions, Activity activity) {
        // Uses request code 101, which the caller's result callback has to match.
        return checkAndRequest(permissions, activity, 101);
    }

    public static boolean checkAndRequest(String[] permissions, Activity activity, int requestCode) {
        //android6.0以下，直接授权,6.0以上判断权限
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        // Only permissions not yet granted are collected, so the system dialog never asks again
        // for ones already held.
        List<String> temp = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (ContextCompat.checkSelfPermission(activity, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
                temp.add(permissions[i]);
            }
        }

        if (temp.isEmpty()) {
            return true;
        } else {
            // The result arrives asynchronously in the Activity's onRequestPermissionsResult with
            // the same requestCode, so false here means pending, not denied.
            ActivityCompat.requestPermissions(activity, temp.toArray(new String[temp.size()]), requestCode);
        }
        return false;
    }

    /**
     * Walks grantResults by index, so permissions must be a parallel array at least as long;
     * returns true only when nothing was denied, otherwise shows the dialog and returns false.
     */
    public static boolean handleDeniedPermissions(Context context, String[] permissions, int[] grantResults) {
        List<String> deny = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && !TextUtils.isEmpty(permissions[i]))
                deny.add(permissions[i]);
        }

        if (deny.size() == 0) return true;

        StringBuilder builder = new StringBuilder();
        builder.append("你没有允许");
        for (int i = 0; i < deny.size(); i++) {
            String label = permissionLabels.get(deny.get(i));
            if (!TextUtils.isEmpty(label)) {
                // The separator goes in only once a label is already present, e.g. camera and
                // audio denied gives 你没有允许摄像头和录音 with no leading 和.
                if (builder.length() > "你没有允许".length()) {
                    builder.append("和");
                }
                builder.append(label);
            }
        }
        // The wording follows the denied count, not the number of labels shown, so a denied
        // permission without a label still switches to the plural phrasing.
        if (deny.size() == 1) {
            builder.append("权限，请前往【应用权限管理】打开此权限");
        } else {
            builder.append("权限，请前往【应用权限管理】打开");
        }

        showSettingsDialog(context, builder.toString());
        return false;
    }

    public static void showSettingsDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setPositiveButton("去设置"
                        , new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        // NEW_TASK lets the launch work even when the context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // 根据包名打开对应的设置界面
                        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                        // The package name is fixed here, so the details page opened is always
                        // that package's, whatever context is passed in.
                        Uri uri = Uri.fromParts("package", "com.cyrabex.hexiaoyu", null);
                        intent.setData(uri);
                        // A failed launch is caught and logged, so the tap then does nothing
                        // instead of crashing.
                        try {
                            context.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .setNegativeButton("知道了", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(@NonNull DialogInterface dialog, int which) {
                    }
                })
                .setCancelable(false).setMessage(message)
                .show();
    }

}
