/*
 * An immutable pair of text offsets; since end is inclusive, the length is end − start + 1, for
 * example 2..4 covers three characters.
 */
package com.cyrabex.hexiaoyu.model.data;

/**
 * 文本中一段的位置，end 含在内
 */
public class StrIndexData {

    private int start;
    private int end;

    public StrIndexData(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }
}
