/*
 * Holds camp, course, task detail ids, a material url and a duration for a submission that carries
 * no score.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

public class SubmitMaterialNoScoreParams {
    /**
     * Every argument is boxed or a String, so any of them may be null.
     */
    public SubmitMaterialNoScoreParams(Long campId, Long courseId, Long taskDetailId, String url, Double duration) {
        this.campId = campId;
        this.courseId = courseId;
        this.taskDetailId = taskDetailId;
        this.url = url;
        this.duration = duration;
    }

    private Long campId;
    private Long courseId;
    private Long taskDetailId;
    private String url;
    private Double duration;

}
