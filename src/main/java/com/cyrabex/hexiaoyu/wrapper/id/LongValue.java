package com.cyrabex.hexiaoyu.wrapper.id;

/**
 * 一个 long 值的事件，如兑换的关卡 id
 */
public class LongValue {

    private final long value;

    public LongValue(long value) {
        this.value = value;
    }
}
