/*
 * Holds one daily report recording: its text, its duration, its answer string and whether it is
 * playing now.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.message;

/**
 * 日报里的一条跟读/口语录音：content 文本，duration 秒数，answer 录音地址；playing 为本地播放状态
 */
public class DailyReportRecordBean {

    private String content;
    private double duration;
    private String answer;
    /**
     * Only this field has a setter, so callers can flip the playing state while the other three
     * stay as they were filled.
     */
    private boolean playing;

    public String getContent() {
        return content;
    }

    public double getDuration() {
        return duration;
    }

    public String getAnswer() {
        return answer;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }
}
