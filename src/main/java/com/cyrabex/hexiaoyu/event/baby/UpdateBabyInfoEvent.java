package com.cyrabex.hexiaoyu.event.baby;

/**
 * 宝宝信息已保存或修改
 */
public class UpdateBabyInfoEvent {
}
