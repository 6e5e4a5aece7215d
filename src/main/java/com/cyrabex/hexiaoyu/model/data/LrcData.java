/*
 * One timed text line: its time as display text, the same time in milliseconds, and the line's
 * text.
 */
package com.cyrabex.hexiaoyu.model.data;

import androidx.annotation.NonNull;

public class LrcData implements Comparable<LrcData> {
    public String times;//时间
    public long time;//时间的毫秒数
    public String text;//文本

    public long nectTimeDuration;//下一句播放时间

    public LrcData(String times, String text, long time) {
        this.times = times;
        this.time = time;
        this.text = text;
    }

    public String getTimes() {
        return times;
    }

    public long getTime() {
        return time;
    }

    public String getText() {
        return text;
    }

    @Override
    public int compareTo(@NonNull LrcData o) {
        o.nectTimeDuration=time-o.getTime();
        return (int) (time - o.getTime());
    }

}
