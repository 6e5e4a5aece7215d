/*
 * Carries the album id of the team whose information is requested.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.planet;

public class TeamInfoParams {

    public TeamInfoParams(long albumId) {
        this.albumId = albumId;
    }

    private long albumId;
}
