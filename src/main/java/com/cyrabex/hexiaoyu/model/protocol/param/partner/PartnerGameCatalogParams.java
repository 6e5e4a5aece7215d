/*
 * Holds either a game id or a game type for a game-section request.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.partner;

/**
 * 获取玩伴游戏分区
 */
public class PartnerGameCatalogParams {


    public PartnerGameCatalogParams(long gameId) {
        this.gameId = gameId;
    }

    /**
     * Choosing this form sets gameId to null, and the long form leaves gameType null, so exactly
     * one is set.
     */
    public PartnerGameCatalogParams(String gameType) {

        this.gameId = null;

        this.gameType = gameType;

    }

    private Long gameId;
    private String gameType;
}
