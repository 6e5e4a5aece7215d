/*
 * Describes a homework submission: camp, course and homework ids, a type, and a list of media
 * materials built from the nested class.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.homework;

import java.util.List;

public class SubmitHomeworkParams {

    private long campId;

    private long courseId;

    private Long homeworkId;

    private List<HomeworkMaterialParams> homeworkMaterialList;

    private String type;

    public SubmitHomeworkParams(long campId, long courseId, Long homeworkId, List<HomeworkMaterialParams> homeworkMaterialList, String type) {
        this.campId = campId;
        this.courseId = courseId;
        this.homeworkId = homeworkId;
        // Stores the caller's list reference without copying, so later changes to that list show
        // up here.
        this.homeworkMaterialList = homeworkMaterialList;
        this.type = type;
    }

    /**
     * Static, so materials can be built without an outer instance; duration is a primitive double.
     */
    public static class HomeworkMaterialParams {
        private String mediaUrl;
        private String mediaType;
        private double duration;

        public HomeworkMaterialParams(String mediaUrl, String mediaType, double duration) {
            this.mediaUrl = mediaUrl;
            this.mediaType = mediaType;
            this.duration = duration;
        }
    }
}
