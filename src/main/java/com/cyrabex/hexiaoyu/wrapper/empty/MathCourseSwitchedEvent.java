package com.cyrabex.hexiaoyu.wrapper.empty;

/**
 * 数学课程已切换
 */
public class MathCourseSwitchedEvent {
}
