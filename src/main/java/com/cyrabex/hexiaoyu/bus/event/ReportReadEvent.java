package com.cyrabex.hexiaoyu.bus.event;

/**
 * 报告已读，报告消息数需刷新
 */
public class ReportReadEvent {
}
