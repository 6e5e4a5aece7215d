/*
 * Mutable holder for a scene's course type, camp id, course id and senceName, each with a plain
 * getter and setter.
 */
package com.cyrabex.hexiaoyu.model.data;

public class SceneData {

    /**
     * Course type is a String here, while CourseCatalogRspData keeps courseType as an int.
     */
    private String courseType;

    private long campId;

    private long courseId;

    private String senceName;

    public String getCourseType() {
        return courseType;
    }

    public void setCourseType(String courseType) {
        this.courseType = courseType;
    }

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

    public String getSenceName() {
        return senceName;
    }

    public void setSenceName(String senceName) {
        this.senceName = senceName;
    }
}
