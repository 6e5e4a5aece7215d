/*
 * Holds a text with its pinyin, toned pinyin, an mp3 url and an integer threshold; all read-only,
 * and threshold reads 0 when absent.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.play;

public class GetPinyinDetailBean {

    private String mp3Url;
    private String pinYin;
    private String pinYinTone;
    private String text;
    private int threshold;

    public String getMp3Url() {
        return mp3Url;
    }

    public String getPinYin() {
        return pinYin;
    }

    public String getPinYinTone() {
        return pinYinTone;
    }

    public String getText() {
        return text;
    }

    public int getThreshold() {
        return threshold;
    }
}
