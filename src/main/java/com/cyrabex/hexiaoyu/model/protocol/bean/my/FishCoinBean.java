/*
 * Holds a single balance as a long, which reads 0 when never set.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.my;

public class FishCoinBean {

    private long balance;

    public long getBalance() {
        return balance;
    }
}
