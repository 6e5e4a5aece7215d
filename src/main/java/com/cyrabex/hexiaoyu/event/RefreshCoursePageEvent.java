package com.cyrabex.hexiaoyu.event;

/**
 * 课程任务完成，课程页据此刷新
 */
public class RefreshCoursePageEvent {
}
