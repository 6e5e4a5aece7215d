/*
 * Study record whose values are kept as strings and parsed to numbers on each get, with a fixed
 * fallback when the text is null or not numeric.
 */
package com.cyrabex.hexiaoyu.model.data;

public class StudyData {

    private String topicNum;
    private String rightTopicNum;
    private String taskDetailId;
    private String studyTime;

    /**
     * Falls back to 1 rather than 0, unlike the other getters.
     */
    public int getTopicNum() {
        try {
            return Integer.parseInt(topicNum);
        } catch (Exception e) {
            return 1;
        }
    }

    /**
     * Any parse failure, including a null field, yields 0.
     */
    public int getRightTopicNum() {
        try {
            return Integer.parseInt(rightTopicNum);
        } catch (Exception e) {
            return 0;
        }
    }

    public long getTaskDetailId() {
        try {
            return Long.parseLong(taskDetailId);
        } catch (Exception e) {
            return 0;
        }
    }

    public int getStudyTime() {
        try {
            return Integer.parseInt(studyTime);
        } catch (Exception e) {
            return 0;
        }
    }

}
