/*
 * Carries one read-only flag telling whether the user has a math course.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.my;

/**
 * Class Note:
 * 校验用户是否数学课程
 */
public class HasMathCourseBean {
    private boolean hasMathCourse;

    public boolean isHasMathCourse() {
        return hasMathCourse;
    }
}
