/*
 * Holds camp, course, a numeric score and a score-detail string for saving a user's score.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

/**
 * 保存用户得分参数
 */
public class SaveUserScoreParams {


    /**
     * All four are boxed or reference types, so a caller can pass null for any of them.
     */
    public SaveUserScoreParams(Long campId, Long courseId, Double score, String scoreDetail) {
        this.campId = campId;
        this.courseId = courseId;
        this.score = score;
        this.scoreDetail = scoreDetail;
    }

    private Long campId;
    private Long courseId;
    private Double score;
    private String scoreDetail;
}
