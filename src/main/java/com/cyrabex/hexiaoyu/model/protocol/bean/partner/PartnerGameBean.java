/*
 * Holds one game's title, image and id, all read-only through getters.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.partner;

public class PartnerGameBean {

    private String gameTitle;
    private String gameImg;
    private long id;

    public String getGameImg() {
        return gameImg;
    }

    public String getGameTitle() {
        return gameTitle;
    }

    public long getId() {
        return id;
    }
}
