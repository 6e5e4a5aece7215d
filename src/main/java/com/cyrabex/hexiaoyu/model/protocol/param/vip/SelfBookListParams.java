/*
 * Request body that names one shelf area by id.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.vip;

/**
 * 书架分区下的书单
 */
public class SelfBookListParams {

    private long areaId;

    public SelfBookListParams(long areaId) {
        this.areaId = areaId;
    }
}
