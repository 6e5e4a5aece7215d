/*
 * Carries the course task id whose configuration is requested.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

/**
 * 任务配置参数
 */
public class TaskConfigParams {


    public TaskConfigParams(Long courseTaskId) {
        this.courseTaskId = courseTaskId;
    }

    private Long courseTaskId;
}
