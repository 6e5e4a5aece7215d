/*
 * Holds one task detail's question count and right-answer count, and is used as a list element in
 * UserTaskStudyParams.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

/**
 * 任务学习提交
 */
public class StudyDataParams {

    /**
     * The counts come before the id here, unlike the field order. For example, new
     * StudyDataParams(10, 8, 55L) records 10 questions, 8 right, for detail 55. Swapping the two
     * int arguments still compiles.
     */
    public StudyDataParams(int topicNum, int rightTopicNum, long taskDetailId) {
        this.topicNum = topicNum;
        this.rightTopicNum = rightTopicNum;
        this.taskDetailId = taskDetailId;
    }

    private long taskDetailId;
    private int topicNum;
    private int rightTopicNum;

    public long getTaskDetailId() {
        return taskDetailId;
    }

    public void setTaskDetailId(long taskDetailId) {
        this.taskDetailId = taskDetailId;
    }

    public int getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(int topicNum) {
        this.topicNum = topicNum;
    }

    public int getRightTopicNum() {
        return rightTopicNum;
    }

    public void setRightTopicNum(int rightTopicNum) {
        this.rightTopicNum = rightTopicNum;
    }
}
