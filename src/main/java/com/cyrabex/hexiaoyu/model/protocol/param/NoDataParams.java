package com.cyrabex.hexiaoyu.model.protocol.param;

/**
 * 无数据请求的参数
 */
public class NoDataParams {
}
