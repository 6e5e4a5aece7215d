/*
 * Carries the course task id for a robot answer list request.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

public class RoboAnswertListParams {

    public RoboAnswertListParams(Long courseTaskId) {
        this.courseTaskId = courseTaskId;
    }

    private Long courseTaskId;
}
