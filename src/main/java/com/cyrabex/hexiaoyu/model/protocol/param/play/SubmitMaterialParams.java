/*
 * Holds the same values as the no-score submission, plus a score and score-detail string for a
 * scored submission.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

public class SubmitMaterialParams {
    /**
     * Like the no-score form, but it also takes score and scoreDetail, and both may be null
     * because they are boxed or String types.
     */
    public SubmitMaterialParams(Long campId, Long courseId, Long taskDetailId, String url, Double duration, Double score, String scoreDetail) {
        this.campId = campId;
        this.courseId = courseId;
        this.taskDetailId = taskDetailId;
        this.url = url;
        this.duration = duration;
        this.score = score;
        this.scoreDetail = scoreDetail;
    }

    private Long campId;
    private Long courseId;
    private Long taskDetailId;
    private String url;
    private Double duration;
    private Double score;
    private String scoreDetail;
}
