package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

/**
 * Where a course-plan page scrolls after its list loads: to the top, to the current course, or
 * nowhere once that has been done.
 */
public enum LocateMode {
    TOP, POSITION, IDLE
}
