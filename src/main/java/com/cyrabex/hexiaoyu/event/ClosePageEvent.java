package com.cyrabex.hexiaoyu.event;

/**
 * 网页关闭，订阅者据此刷新页面
 */
public class ClosePageEvent {
}
