package com.cyrabex.hexiaoyu.event;

/**
 * 数学奖励请求
 */
public class MathRewardEvent {
}
