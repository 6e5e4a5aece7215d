/*
 * Splits LRC text into lines, reads the run of time tags at the start of each line, and adds one
 * LrcData per tag holding the tag text, the lyric and its time in milliseconds. The text kept for
 * getText is replaced on each parse, so one parser holds only the result of its last call.
 */
package com.cyrabex.hexiaoyu.util;

import android.text.TextUtils;

import com.cyrabex.hexiaoyu.model.data.LrcData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 解析 lrc 歌词："[mm:ss.xx]文本"，一行可带多个时间标签；[ti:...] 这类标签行忽略。
 * parse 之后 getText() 返回全部歌词文本连成的一段，顺序与返回的列表一致
 */
public class LrcParser {

    /**
     * Minutes and seconds take one or two digits; the optional fraction after '.' or ':' takes one
     * to three, as in [01:02.50] or [1:2].
     */
    private static final Pattern TIME_TAG = Pattern.compile("\\[(\\d{1,2}):(\\d{1,2})(?:[.:](\\d{1,3}))?\\]");

    private String text = "";

    public List<LrcData> parse(String lrc) {
        return parse(lrc, false);
    }

    /**
     * @param sortByTime 按时间排序（一行带多个时间标签时，歌词按播放顺序排列）
     */
    public List<LrcData> parse(String lrc, boolean sortByTime) {
        List<LrcData> list = new ArrayList<>();
        StringBuilder plain = new StringBuilder();
        if (!TextUtils.isEmpty(lrc)) {
            for (String rawLine : lrc.split("\\r?\\n")) {
                String line = rawLine.trim();
                Matcher matcher = TIME_TAG.matcher(line);
                List<String> times = new ArrayList<>();
                List<Long> millis = new ArrayList<>();
                int end = 0;
                // Only tags that directly follow one another from the line start count:
                // "[00:01]a[00:02]b" stops at the gap and yields one tag with content "a[00:02]b".
                while (matcher.find() && matcher.start() == end) {
                    times.add(line.substring(matcher.start() + 1, matcher.end() - 1));
                    millis.add(toMillis(matcher.group(1), matcher.group(2), matcher.group(3)));
                    end = matcher.end();
                }
                String content = line.substring(end).trim();
                // Skips empty lyrics and untimed lines that begin with '[', such as [ti:...] or
                // [ar:...] tags, which the time pattern does not match.
                if (content.isEmpty() || (times.isEmpty() && content.startsWith("["))) {
                    continue;
                }
                // In sorted mode untimed lines are left out of the text as well, because the text
                // is then rebuilt from the sorted list alone.
                if (times.isEmpty()) {
                    // 没有时间标签的文本行只显示，不参与高亮
                    if (!sortByTime) {
                        plain.append(content);
                    }
                    continue;
                }
                // A line with two tags adds two entries with the same lyric, and in unsorted mode
                // appends that lyric to the text twice.
                for (int i = 0; i < times.size(); i++) {
                    list.add(new LrcData(times.get(i), content, millis.get(i)));
                    if (!sortByTime) {
                        plain.append(content);
                    }
                }
            }
        }
        if (sortByTime) {
            // Collections.sort is stable, so entries with equal times keep their order in the
            // file.
            Collections.sort(list, new Comparator<LrcData>() {
                @Override
                public int compare(LrcData a, LrcData b) {
                    return Long.compare(a.getTime(), b.getTime());
                }
            });
            for (LrcData data : list) {
                plain.append(data.getText());
            }
        }
        text = plain.toString();
        return list;
    }

    public String getText() {
        return text;
    }

    private static long toMillis(String min, String sec, String fraction) {
        // For example [01:05.5] gives (1*60+5)*1000 = 65000, plus 500 for the fraction = 65500.
        long ms = (Long.parseLong(min) * 60 + Long.parseLong(sec)) * 1000;
        if (fraction != null) {
            // "5" = 500ms, "05" = 50ms, "005" = 5ms
            ms += Math.round(Double.parseDouble("0." + fraction) * 1000);
        }
        return ms;
    }
}
