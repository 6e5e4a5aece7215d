package com.cyrabex.hexiaoyu.event;

/**
 * 本次任务未得满分
 */
public class NotFullScoreEvent {
}
