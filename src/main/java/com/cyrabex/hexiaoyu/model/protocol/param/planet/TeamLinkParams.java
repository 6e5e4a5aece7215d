/*
 * Carries the album id used to fetch team member links.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.planet;

/**
 * 获取队员链接
 */
public class TeamLinkParams {

    public TeamLinkParams(long albumId) {
        this.albumId = albumId;
    }

    private long albumId;
}
