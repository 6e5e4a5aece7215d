package com.cyrabex.hexiaoyu.wrapper.data;

/**
 * 微信分享成功
 */
public class WeiXinShareEvent {
}
