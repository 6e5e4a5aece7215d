/*
 * Holds a single nullable camp id fixed at construction.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.main;

public class IsCampAuthParams {
    private Long campId;

    public IsCampAuthParams(Long campId) {
        this.campId = campId;
    }
}
