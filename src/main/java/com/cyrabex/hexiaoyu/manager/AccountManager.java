/*
 * Keeps the signed-in user and a baby-info bean in a lazily created singleton, and stores the user
 * as JSON in preferences so it survives restarts. getUser reloads the user from that stored copy
 * whenever the in-memory user is missing or has an empty sid. Login state depends only on that sid
 * being non-empty. The stored camp id is kept per user by adding the user id to a fixed prefix, so
 * it goes through getUser.
 */
package com.cyrabex.hexiaoyu.manager;

import android.text.TextUtils;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

/**
 * 管理本地帐号信息
 */
public class AccountManager {

    private static AccountManager sInstance;

    private UserInfoBean userInfo;

    private GetBabyInfoBean babyInfoBean;

    private AccountManager() {
    }

    public GetBabyInfoBean getBabyInfoBean() {
        // Never returns null: an empty bean is created on first access and kept until
        // setBabyInfoBean replaces it.
        if (babyInfoBean == null) {
            babyInfoBean = new GetBabyInfoBean();
        }
        return babyInfoBean;
    }

    public void setBabyInfoBean(GetBabyInfoBean babyInfoBean) {
        this.babyInfoBean = babyInfoBean;
    }

    public void setUser(UserInfoBean user) {
        userInfo = user;
        // The whole user is written as JSON under one key and replaces any user stored before.
        String json = JsonUtil.getGson().toJson(user);
        PreferenceHelper.getInstance(MyApplication.getInstance().context)
                .putString(PreferenceHelper.userCacheKey, json);
    }

    public UserInfoBean getUser() {

        // A user in memory without a sid counts as absent. After logOut this reads the emptied
        // stored copy and produces a fresh empty user, so isLogin stays false.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getSid())) {
            String cache = PreferenceHelper.getInstance(MyApplication.getInstance().context)
                    .getString(PreferenceHelper.userCacheKey, "");
            if (cache == null || cache.length() == 0) {
                userInfo = new UserInfoBean();
            } else {
                userInfo = JsonUtil.getInstance().fromJson(cache, UserInfoBean.class);
            }
        }
        return userInfo;
    }

    public static AccountManager getInstance() {
        if (sInstance == null) {
            sInstance = new AccountManager();
        }
        return sInstance;
    }

    /**
     * 是否已经登录
     *
     * @return true：已经登录 false：尚未登录
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(getUser().getSid());
    }


    /**
     * 缓存购买的训练营
     */
    public void setCacheCampId(Long cacheCampId) {
        // A null id is ignored, and any value stored earlier for this user stays in place.
        if (cacheCampId != null) {
            PreferenceHelper.getInstance(MyApplication.getInstance().context)
                    .putLong(PreferenceHelper.campIdCacheKey + getUser().getUserId(),
                            cacheCampId);
        }
    }

    /**
     * 获取缓存的购买的训练营
     */
    public Long getCacheCampId() {
        // Returns 0 when nothing was stored under the current user's id, for example before
        // setCacheCampId or after the user id has changed.
        return PreferenceHelper.getInstance(MyApplication.getInstance().context)
                .getLong(PreferenceHelper.campIdCacheKey + getUser().getUserId(), 0L);
    }


    /**
     * 注销
     */
    public void logOut() {
        // Clears the user in memory and the stored JSON. The per-user camp id entry is left as it
        // is.
        userInfo = new UserInfoBean();
        PreferenceHelper.getInstance(MyApplication.getInstance().context)
                .putString(PreferenceHelper.userCacheKey, "");

    }

}
