/*
 * Holds two integer point counts for the current user, the total and today's share, each with a
 * getter and setter.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

public class RewardPointBean {
    /**当前用户总积分*/
    private int point;
    /**当前用户今日获取积分*/
    private int todayPoint;

    public int getPoint() {
        return point;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public int getTodayPoint() {
        return todayPoint;
    }

    public void setTodayPoint(int todayPoint) {
        this.todayPoint = todayPoint;
    }
}
