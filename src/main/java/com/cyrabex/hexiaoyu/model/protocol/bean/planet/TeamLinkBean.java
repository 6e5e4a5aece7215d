/*
 * Carries the share link plus the image, title and text used when sharing a team; every field is
 * read-only and may be null when absent.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.planet;

public class TeamLinkBean {

    private String shareUrl;
    private String teamShareImage;
    private String teamShareText;
    private String teamShareTitle;

    public String getShareUrl() {
        return shareUrl;
    }

    public String getTeamShareImage() {
        return teamShareImage;
    }

    public String getTeamShareTitle() {
        return teamShareTitle;
    }

    public String getTeamShareText() {
        return teamShareText;
    }
}
