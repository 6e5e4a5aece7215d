/*
 * Pairs baby info with user binding info. Each getter replaces a null field with a new empty bean
 * and stores it, so callers never get null, and later calls return that same object.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.newbie;

public class DetailInfoBean {

    private GetBabyInfoBean babyInfo;
    private UserBindInfoBean userInfo;

    public GetBabyInfoBean getBabyInfo() {
        if (babyInfo == null) {
            babyInfo = new GetBabyInfoBean();
        }
        return babyInfo;
    }

    public UserBindInfoBean getUserInfo() {
        if (userInfo == null) {
            userInfo = new UserBindInfoBean();
        }
        return userInfo;
    }
}
