/*
 * Name and avatar url of one robot; getHeadImage returns the headImgUrl field.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.play;

import java.io.Serializable;

public class RobotBean implements Serializable {

    private String headImgUrl;
    private String name;

    public String getHeadImage() {
        return headImgUrl;
    }

    public String getName() {
        return name;
    }
}
