/*
 * Wraps a list of RobotBean entries, returned as is and possibly null.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.play;

import java.util.List;

public class RobotListBean {
    private List<RobotBean> robotList;

    public List<RobotBean> getRobotList() {
        return robotList;
    }
}
