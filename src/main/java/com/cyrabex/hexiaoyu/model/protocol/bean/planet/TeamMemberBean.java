/*
 * Read-only entry for one team member: avatar, name, role, user id and a numeric read count, which
 * is a long here rather than the String used in TeamInfoBean.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.planet;

public class TeamMemberBean {

    private String headImg;
    private String name;
    private long readNumber;
    private String role;
    private long userId;

    public String getHeadImg() {
        return headImg;
    }

    public String getName() {
        return name;
    }

    public long getReadNumber() {
        return readNumber;
    }

    public String getRole() {
        return role;
    }

    public long getUserId() {
        return userId;
    }
}
