/*
 * Wraps the draw config list, returned without a null check, so it may be null.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.play;

import java.util.List;

public class TaskConfigBean {
    private List<DrawConfigToBean> drawConfigList;

    public List<DrawConfigToBean> getDrawConfigList() {
        return drawConfigList;
    }
}
