package com.cyrabex.hexiaoyu.model.protocol.bean.log;

/** Properties of one log entry (LogDataBean); no caller reads members of it. */
public class LogPropertiesBean {
}
