/*
 * Describes one course task: its ids within camp and course, the id of the next task, name, finish
 * state, star count and a list of CourseTaskDetailPoBean details. Only courseTaskId can be set.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.play;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

public class TaskDetaiBean implements Serializable {

    @Expose
    private Long courseTaskId;

    private Long campId;
    private Long courseId;
    private Long nextCourseTaskId;
    private String taskName;
    private String testActivityType;
    /**
     * Finish states are Strings, not booleans, so checks compare text; the count and star are ints
     * that read 0 when absent.
     */
    private String isFinishTestActivity;
    private int finishTaskCount;
    private String isFinish;
    private int star;

    private List<CourseTaskDetailPoBean> courseTaskDetailPoList;

    public Long getCourseTaskId() {
        return courseTaskId;
    }

    public void setCourseTaskId(Long courseTaskId) {
        this.courseTaskId = courseTaskId;
    }

    public Long getCampId() {
        return campId;
    }

    public Long getCourseId() {
        return courseId;
    }

    public Long getNextCourseTaskId() {
        return nextCourseTaskId;
    }

    public String getTaskName() {
        return taskName;
    }

    /**
     * No empty-list fallback, so this can return null.
     */
    public List<CourseTaskDetailPoBean> getCourseTaskDetailPoList() {
        return courseTaskDetailPoList;
    }

    public int getStar() {
        return star;
    }

    public String getIsFinish() {
        return isFinish;
    }

    public String getTestActivityType() {
        return testActivityType;
    }

    public int getFinishTaskCount() {
        return finishTaskCount;
    }

    public String getIsFinishTestActivity() {
        return isFinishTestActivity;
    }
}
