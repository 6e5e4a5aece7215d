package com.cyrabex.hexiaoyu.event;

/**
 * 切换首页底部 tab：0 首页，1 课程，2 报告，3 我的
 */
public class IntCode {

    private final int code;

    public IntCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
