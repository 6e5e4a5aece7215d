package com.cyrabex.hexiaoyu.wrapper.empty;

/**
 * 语文课程营已切换
 */
public class ChineseCampSwitchedEvent {
}
