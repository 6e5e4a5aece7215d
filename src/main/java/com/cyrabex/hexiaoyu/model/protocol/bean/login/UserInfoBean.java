/*
 * Holds one user's account data: a numeric id, a userType string, name, phone, sex, head image, a
 * sid, several flags and an encryptUnionId. It implements Serializable so a whole instance can be
 * passed or stored at once. Only id, name, sid, userType and encryptUnionId have setters; the
 * other fields are only read here.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.login;

import java.io.Serializable;

public class UserInfoBean implements Serializable {
    private long id;

    /**
     * userType:用户类型：NEW、SALE_PERIOD、NOT_SALE_PERIOD
     */
    private String userType;

    private String name;
    private String phoneNum;
    private String sex;
    private String headImg;

    private String sid;
    private boolean isWhite;
    private String picUrl;
    private String status;
    private String doubleWhite;
    private boolean needCheck;

    private String encryptUnionId;

    /**
     * Values userType is expected to carry; setUserType does not check its argument against them,
     * so any string is stored.
     */
    public static final String NEW = "NEW";
    public static final String SALE_PERIOD = "SALE_PERIOD";
    public static final String NOT_SALE_PERIOD = "NOT_SALE_PERIOD";

    public String getEncryptUnionId() {
        return encryptUnionId;
    }

    public void setEncryptUnionId(String encryptUnionId) {
        this.encryptUnionId = encryptUnionId;
    }

    public boolean isWhite() {
        return isWhite;
    }

    /**
     * Returns the headImg field despite the Url suffix in the getter name.
     */
    public String getHeadImgUrl() {
        return headImg;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    /**
     * The id field is exposed under the name userId in both this getter and the setter below.
     */
    public long getUserId() {
        return id;
    }

    public void setUserId(long userId) {
        this.id = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getDoubleWhite() {
        return doubleWhite;
    }

    public boolean isNeedCheck() {
        return needCheck;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

}
