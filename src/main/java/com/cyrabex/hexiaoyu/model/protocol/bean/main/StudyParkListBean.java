/*
 * Holds the name, int res value and tip flag for one study park entry, each set and read through
 * plain accessors.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

/**
 * 学习乐园的一个入口
 */
public class StudyParkListBean {

    private String name;
    private int res;
    /**
     * False by default, so the tip stays hidden until setShowTip(true) is called.
     */
    private boolean showTip;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRes() {
        return res;
    }

    public void setRes(int res) {
        this.res = res;
    }

    public boolean isShowTip() {
        return showTip;
    }

    public void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }
}
