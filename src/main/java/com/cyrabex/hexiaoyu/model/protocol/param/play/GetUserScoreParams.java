/*
 * Carries camp and course ids for a user score lookup; either may be null.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

/**
 * 获取用户得分参数
 */
public class GetUserScoreParams {


    public GetUserScoreParams(Long campId, Long courseId) {
        this.campId = campId;
        this.courseId = courseId;
    }

    private Long campId;
    private Long courseId;
}
