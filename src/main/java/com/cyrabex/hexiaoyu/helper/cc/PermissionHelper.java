/*
 * Answers a game's permission check: the requested type maps to one Android permission, the result
 * is worked out with or without a current activity, and an onCheckPermission message with the type
 * and result goes back under the request id.
 */
package com.cyrabex.hexiaoyu.helper.cc;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.PermissionUtil;
import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.model.data.cc.CCReqData;
import com.cyrabex.hexiaoyu.model.data.cc.CCTypeConstants;
import com.cyrabex.hexiaoyu.model.data.cc.params.CCCheckPermissonData;
import com.cyrabex.hexiaoyu.model.data.cc.rsp.CCOnCheckPermission;

import org.cocos2dx.javascript.CCJSBManager;

/**
 * 游戏查询权限: 已有则答true, 没有则向用户申请并答false
 */
public class PermissionHelper {

    public void check(String json) {
        CCReqData<CCCheckPermissonData> req = JsonUtil.getInstance().fromJson(json,
                new TypeToken<CCReqData<CCCheckPermissonData>>() {
                }.getType());
        String type = req.getParams() == null ? "" : req.getParams().getPermissionType();
        // record gives RECORD_AUDIO, camera gives CAMERA, and any other or missing type gives
        // WRITE_EXTERNAL_STORAGE.
        String permission = "record".equals(type) ? Manifest.permission.RECORD_AUDIO
                : "camera".equals(type) ? Manifest.permission.CAMERA : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        Activity activity = CCJSBManager.getInstance().currentActivity();
        boolean granted;
        if (activity != null) {
            // With an activity the check goes through PermissionUtil, which can prompt the user.
            granted = PermissionUtil.checkAndRequest(new String[]{permission}, activity);
        } else {
            // Without an activity nothing can be requested, so only the current grant state is
            // checked.
            granted = ContextCompat.checkSelfPermission(MyApplication.context, permission) == PackageManager.PERMISSION_GRANTED;
        }
        GameManager.getInstance().sendToJs(new CCReqData<>(req.getId(), CCTypeConstants.onCheckPermission,
                new CCOnCheckPermission(type, granted)).toJson());
    }
}
