/*
 * Three message counters, activeNum, noticeNum and workNum, each a plain int with getter and
 * setter; each stays 0 until set.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.message;

/**
 * Class Note:
 * 学习消息数量类
 */

public class SysMsgNumBean {

    private int activeNum;
    private int noticeNum;
    private int workNum;

    public int getActiveNum() {
        return activeNum;
    }

    public void setActiveNum(int activeNum) {
        this.activeNum = activeNum;
    }

    public int getNoticeNum() {
        return noticeNum;
    }

    public void setNoticeNum(int noticeNum) {
        this.noticeNum = noticeNum;
    }

    public int getWorkNum() {
        return workNum;
    }

    public void setWorkNum(int workNum) {
        this.workNum = workNum;
    }
}
