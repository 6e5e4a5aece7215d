/*
 * Immutable event object carrying one int value fixed at construction.
 */
package com.cyrabex.hexiaoyu.event;

/**
 * 切换课程页的语文(0)/数学(1)
 */
public class IntValue {

    private final int value;

    public IntValue(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
