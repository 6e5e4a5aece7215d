package com.cyrabex.hexiaoyu.util;

import android.text.TextUtils;
import android.view.View;

import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;

/**
 * Clicks that only some accounts may use. A "double white" account (the server's doubleWhite flag
 * is "Y") sees the view with the listener; every other account does not see it.
 */
public class ClickPermissionUtils {

    public static void setDoubleWhiteClickListener(View view, View.OnClickListener listener) {
        UserInfoBean userInfo = UserManager.getInstance().getUserInfo();
        if (userInfo != null && TextUtils.equals(userInfo.getDoubleWhite(), "Y")) {
            view.setVisibility(View.VISIBLE);
            view.setOnClickListener(listener);
        } else {
            view.setVisibility(View.GONE);
            view.setOnClickListener(null);
        }
    }
}
