/*
 * Holds one isPop string with a getter and setter; it is null until set.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.courseplan;

public class GetTeacherPopBean {

    private String isPop;

    public void setIsPop(String isPop) {
        this.isPop = isPop;
    }

    public String getIsPop() {
        return isPop;
    }

}
