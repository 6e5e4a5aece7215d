/*
 * Serializable unsubscribe-confirmation data: a scene as an int code, a dialog title and a
 * description text. All fields are read-only and filled by deserialization.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

import java.io.Serializable;

public class UnSubscribeBean implements Serializable{
    /**
     * scene : 3
     * title : 真的残忍地要取消订阅吗？
     * desc : 取消订阅后需要重新在首页订阅
     */

    private int scene;
    private String title;
    private String desc;

    public int getScene() {
        return scene;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }
}
