/*
 * Gathers one task's study submission: camp, course and task ids, total study time, a full-score
 * status string, and a StudyDataParams entry for each task detail.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

import java.util.List;

/**
 * 任务学习提交
 */
public class UserTaskStudyParams {

//    campId:训练营id
//    courseId:训练课程id
//    taskId: 课程 任务id
// courseStudyTime: 课程学习时长   总共
//    studyDataList-》   taskDetailId: 任务详情id
// topicNum: 题目数
// rightTopicNum: 正确题目数


    public UserTaskStudyParams(long campId, long courseId, long taskId, int courseStudyTime, String fullScoreStatus, List<StudyDataParams> studyDataList) {
        // The list is stored as the same reference the caller passed in, so later changes to that
        // list show up here too.
        this.campId = campId;
        this.courseId = courseId;
        this.taskId = taskId;
        this.studyDataList = studyDataList;
        this.courseStudyTime = courseStudyTime;
        // fullScoreStatus has no getter or setter, so it can only be set through this constructor.
        this.fullScoreStatus = fullScoreStatus;
    }

    private long campId;
    private long courseId;
    private long taskId;
    /**
     * Each element holds one task detail's question counts, and a null or empty list is stored as
     * given.
     */
    private List<StudyDataParams> studyDataList;
    private int courseStudyTime;
    private String fullScoreStatus;

    public long getCampId() {
        return campId;
    }

    public void setCampId(long campId) {
        this.campId = campId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    public int getCourseStudyTime() {
        return courseStudyTime;
    }

    public void setCourseStudyTime(int courseStudyTime) {
        this.courseStudyTime = courseStudyTime;
    }

    /**
     * This returns the stored list itself, not a copy, so changes a caller makes to the returned
     * list alter this object.
     */
    public List<StudyDataParams> getStudyDataList() {
        return studyDataList;
    }

    public void setStudyDataList(List<StudyDataParams> studyDataList) {
        this.studyDataList = studyDataList;
    }
}
