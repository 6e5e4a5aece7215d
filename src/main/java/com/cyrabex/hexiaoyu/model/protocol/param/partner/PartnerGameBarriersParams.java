/*
 * Carries the catalog id of the section whose levels are listed.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.partner;

/**
 * 获取分区内的各个关的情况
 */
public class PartnerGameBarriersParams {

    public PartnerGameBarriersParams(long catalogId) {
        this.catalogId = catalogId;
    }

    private long catalogId;
}
