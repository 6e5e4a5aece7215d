/*
 * Carries the text whose pinyin details are requested.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.play;

/**
 * 获取拼音详情参数
 */
public class GetPinyinDetailParams {

    public GetPinyinDetailParams(String text) {
        this.text = text;
    }

    private String text;
}
