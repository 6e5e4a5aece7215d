/*
 * Holds one theatre role picture url. The url is fixed by the constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.play;

import java.io.Serializable;

/**
 * 小剧场的角色图
 */
public class DrawConfigToBean implements Serializable {

    private String url;

    public DrawConfigToBean(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
