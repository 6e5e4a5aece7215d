/*
 * Stores the game's eye protection model as a string in app preferences under one fixed key,
 * written directly or from a setEyeProtection request and read back by getConfig.
 */
package com.cyrabex.hexiaoyu.helper.cc;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.model.data.cc.CCReqData;
import com.cyrabex.hexiaoyu.model.data.cc.params.CCEyeProtectionData;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

/**
 * 游戏的护眼模式设置, 存在偏好里
 */
public class EyeProtectionHelper {
    private static final String KEY = "cc_eye_protection_model";

    public void saveConfig(String model) {
        PreferenceHelper.getInstance(MyApplication.context).putString(KEY, model);
    }

    /** A setEyeProtection request from the game: its params carry the model. */
    public void setConfig(String json) {
        CCReqData<CCEyeProtectionData> req = JsonUtil.getInstance().fromJson(json,
                new TypeToken<CCReqData<CCEyeProtectionData>>() {
                }.getType());
        // A request that does not parse or lacks params leaves the stored value unchanged.
        if (req != null && req.getParams() != null) {
            saveConfig(req.getParams().getModel());
        }
    }

    public String getConfig() {
        // Empty string until a model has been saved.
        return PreferenceHelper.getInstance(MyApplication.context).getString(KEY, "");
    }
}
