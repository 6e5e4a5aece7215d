/*
 * Carries how many robot entries are wanted.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

public class RobotListParams {

    public RobotListParams(int needNum) {
        this.needNum = needNum;
    }

    private int needNum;
}
