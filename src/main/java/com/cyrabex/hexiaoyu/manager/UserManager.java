/*
 * Holds the current user's session data in a lazily created singleton: user info, baby info, bind
 * info, membership info, and the selected camp and baby ids. User info, camp id and baby id are
 * backed by PreferenceHelper. Setters can write them through, and getters reload from preferences
 * when the in-memory value is missing. Camp and baby ids are stored per user, under a key prefix
 * plus getUserInfo().getUserId(), so each such read or write also consults the user info. Setting
 * a camp id also triggers ConfigDataManager.loadConfigs.
 */
package com.cyrabex.hexiaoyu.manager;

import android.text.TextUtils;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.book.VipBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.GetBabyInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.UserBindInfoBean;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

/**
 * <pre>
 *     desc   : 管理当前用户信息
 * </pre>
 */
public class UserManager {

    private static UserManager instance;

    private UserInfoBean userInfo;
    private GetBabyInfoBean babyInfo;
    private UserBindInfoBean bindInfo;
    private boolean babyBound;
    private boolean userBindVerified;
    /** The membership info last loaded by the book screens (v1/membership/getMembershipUserInfo). */
    private VipBean vipBean;


    private UserManager() {
    }

    /**
     * Creates an empty VipBean on first access so callers never get null; unlike user info, it is
     * not persisted.
     */
    public VipBean getVipInfo() {
        if (vipBean == null) {
            vipBean = new VipBean();
        }
        return vipBean;
    }

    public void setVipBean(VipBean vipBean) {
        this.vipBean = vipBean;
    }

    public GetBabyInfoBean getBabyInfo() {
        if (babyInfo == null) {
            babyInfo = new GetBabyInfoBean();
        }
        return babyInfo;
    }

    public boolean isBabyBound() {
        return babyBound;
    }

    public void setBabyBound(boolean babyBound) {
        this.babyBound = babyBound;
    }

    public boolean isUserBindVerified() {
        return userBindVerified;
    }

    public void setUserBindVerified(boolean userBindVerified) {
        this.userBindVerified = userBindVerified;
    }

    public void setBabyInfo(GetBabyInfoBean babyInfo) {
        this.babyInfo = babyInfo;
    }

    /**
     * Writes the JSON form of the user info to preferences, so getUserInfo can rebuild it after
     * the in-memory copy is gone.
     */
    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        //保存本地缓存
        String jsonstring = JsonUtil.getGson().toJson(userInfo);
        PreferenceHelper
                .getInstance(MyApplication.getInstance().context)
                .putString(PreferenceHelper.userCacheKey, jsonstring);
    }

    public UserInfoBean getUserInfo() {
        // Reloads both when there is no object and when the sid is empty; an empty cache gives a
        // blank bean, which after clearUserInfo keeps isLoggedIn false.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getSid())) {
            //先尝试从本地缓存取
            String jsonstring = PreferenceHelper.getInstance(MyApplication.getInstance().context).getString(
                    PreferenceHelper.userCacheKey, "");
            if (jsonstring == null || jsonstring.length() == 0) {
                userInfo = new UserInfoBean();
            } else {
                userInfo = JsonUtil.getInstance().fromJson(jsonstring, UserInfoBean.class);
            }
        }
        return userInfo;
    }

    public UserBindInfoBean getBindInfo() {
        return bindInfo;
    }

    public void setBindInfo(UserBindInfoBean bindInfo) {
        this.bindInfo = bindInfo;
    }

    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    public boolean isLoggedIn() {
        // Being logged in means only that the user info, possibly reloaded from cache, has a
        // non-empty sid.
        return !TextUtils.isEmpty(getUserInfo().getSid());
    }

    /**
     * Public, so ActivityStack.logout can null it directly and force the next getCampId to read
     * the per-user cache.
     */
    public Long campId;

    public void setCampId(Long campId, boolean saveToCache) {
        // A null argument is ignored: the old id is kept and configs are not reloaded.
        if (campId != null) {
            this.campId = campId;
            if (saveToCache) {
                //保存本地缓存
                PreferenceHelper
                        .getInstance(MyApplication.getInstance().context)
                        .putLong(PreferenceHelper.campIdCacheKey + getUserInfo().getUserId(), campId);
            }
            //刷新参数配置
            ConfigDataManager.getInstance().loadConfigs();
        }
    }

    public Long getCampId() {
        // Falls back to 0 when nothing is cached for this user, so after the first call the field
        // is never null; ConfigDataManager treats 0 as no camp.
        if (campId == null) {
            //先尝试从本地缓存取
            campId = PreferenceHelper.getInstance(MyApplication.getInstance().context).getLong(
                    PreferenceHelper.campIdCacheKey + getUserInfo().getUserId(), 0L);
        }
        return campId;
    }

    public Long babyId;

    public void setBabyId(Long babyId, boolean saveToCache) {
        // Null is ignored; the id is cached under the mathCourseIdCacheKey prefix for the current
        // user id.
        if (babyId != null) {
            this.babyId = babyId;
            if (saveToCache) {
                //保存本地缓存
                PreferenceHelper
                        .getInstance(MyApplication.getInstance().context)
                        .putLong(PreferenceHelper.mathCourseIdCacheKey + getUserInfo().getUserId(), babyId);
            }
        }
    }

    /**
     * Course id of the special-topic plan last shown by CourseMenuFragment; null values are ignored.
     */
    public Long specialCourseId;

    public void saveSpecialCourseId(Long specialCourseId) {
        // A null argument leaves the previous id unchanged.
        if (specialCourseId != null) {
            this.specialCourseId = specialCourseId;
        }
    }

    public Long getBabyId() {
        // Same per-user lookup as getCampId, defaulting to 0 when nothing is stored.
        if (babyId == null) {
            //先尝试从本地缓存取
            babyId = PreferenceHelper.getInstance(MyApplication.getInstance().context).getLong(
                    PreferenceHelper.mathCourseIdCacheKey + getUserInfo().getUserId(), 0L);
        }
        return babyId;
    }


    public void clearUserInfo() {
        // Uses an empty bean rather than null and blanks the cached JSON, so getUserInfo cannot
        // revive the old session; camp and baby ids are left for the caller to reset.
        userInfo = new UserInfoBean();
        //清空本地缓存
        PreferenceHelper
                .getInstance(MyApplication.getInstance().context)
                .putString(PreferenceHelper.userCacheKey, "");
    }
}
