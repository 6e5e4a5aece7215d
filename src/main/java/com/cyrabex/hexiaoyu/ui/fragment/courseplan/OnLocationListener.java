package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

/**
 * A course-plan page asks its side menu (CourseMenuFragment) to go to the latest unit.
 */
public interface OnLocationListener {
    void onLocate();
}
