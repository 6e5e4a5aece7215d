package com.cyrabex.hexiaoyu.event.message;

/**
 * 系统消息已读，消息数需刷新
 */
public class UpdateMsgCountEvent {
}
