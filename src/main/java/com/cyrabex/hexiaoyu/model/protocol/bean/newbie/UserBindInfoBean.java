/*
 * Holds a user's binding details: a numeric type and a string user type, a bind status, a
 * password, a phone number, a user id and a URL. It implements Serializable so instances can be
 * written with Java serialization.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.newbie;

import java.io.Serializable;

public class UserBindInfoBean implements Serializable {

    private int type;

    private String userType;

    private String wechatBindStatus;

    private String password;

    private String phoneNum;

    private long userId;

    private String parentKidUrl;

    public long getUserId() {
        return userId;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * This is the only setter, so the phone number can be changed in place while every other field
     * stays as it was filled.
     */
    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getPassword() {
        return password;
    }

    public String getParentKidUrl() {
        return parentKidUrl;
    }

    public String getWechatBindStatus() {
        return wechatBindStatus;
    }

    public int getType() {
        return type;
    }

    public String getUserType() {
        return userType;
    }
}
