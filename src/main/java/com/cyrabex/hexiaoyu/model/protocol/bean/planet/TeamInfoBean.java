/*
 * Describes one team for an album: the current user's name, avatar, role and read number, the
 * member list as TeamMemberBean items, and how many invitations are still needed. All fields are
 * read-only.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.planet;

import java.io.Serializable;
import java.util.List;

public class TeamInfoBean implements Serializable {

    private long albumId;
    private String headImg;
    private String name;
    /**
     * A String here, whereas TeamMemberBean stores readNumber as a long.
     */
    private String readNumber;
    private String role;
    private long userId;
    private List<TeamMemberBean> bookTeamMemberVoList;
    private int needInviteNum;
    private String status;
    /**
     * Boxed Long, so it can be null when absent; albumId and userId are primitives and read 0
     * instead.
     */
    private Long teamId;

    public long getAlbumId() {
        return albumId;
    }

    public List<TeamMemberBean> getBookTeamMemberVoList() {
        return bookTeamMemberVoList;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getName() {
        return name;
    }

    public String getReadNumber() {
        return readNumber;
    }

    public String getRole() {
        return role;
    }

    public long getUserId() {
        return userId;
    }

    public int getNeedInviteNum() {
        return needInviteNum;
    }

    public String getStatus() {
        return status;
    }

    public Long getTeamId() {
        return teamId;
    }
}
