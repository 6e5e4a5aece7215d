/*
 * Course cache request parameters that identify a course by its camp, course and version ids, all
 * set in one constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.cache;

public class CourseCacheParams {
    private long campId;
    private long courseId;
    private long versionId;

    public CourseCacheParams(long campId,long courseId,long versionId){
        this.campId = campId;
        this.courseId = courseId;
        this.versionId = versionId;
    }
}
