/*
 * Exposes a recommend id and a list of image strings through getters only; without setters, these
 * stay 0 and null unless filled from outside.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.main;

import java.util.List;

public class IntroImageListBean {

    private long recommendId;
    /**
     * 介绍图片列表
     */
    private List<String> introImageList;

    public List<String> getIntroImageList() {
        return introImageList;
    }

    public long getRecommendId() {
        return recommendId;
    }
}
