/*
 * Carries a study result: whether the question bank is at full score, the current score and the
 * total. The int fields read 0 when absent.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.my;

public class UserStudyResultBean {
    /**
     * 是否是满分题库
     * Y：满分题库
     * N：未到满分
     */
    private String isOrNotFullScore;
    /**
     * 当前题目分数
     */

    private int nowScore;
    /**
     * 题目总量
     */

    private int allScore;

    public String getIsOrNotFullScore() {
        return isOrNotFullScore;
    }

    public int getNowScore() {
        return nowScore;
    }

    public int getAllScore() {
        return allScore;
    }

    @Override
    public String toString() {
        // String concatenation turns an unset isOrNotFullScore into the text null, so this method
        // does not throw on a missing flag.
        return "UserStudyResultBean{" +
                "isOrNotFullScore='" + isOrNotFullScore + '\'' +
                ", nowScore=" + nowScore +
                ", allScore=" + allScore +
                '}';
    }
}
