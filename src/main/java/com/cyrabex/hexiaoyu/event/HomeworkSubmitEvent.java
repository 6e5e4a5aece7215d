package com.cyrabex.hexiaoyu.event;

/**
 * 作业提交成功
 */
public class HomeworkSubmitEvent {
}
