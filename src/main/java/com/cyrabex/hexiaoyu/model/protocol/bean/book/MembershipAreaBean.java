/*
 * Member area entry with an id and a name, both read-only; unset values stay 0 and null.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.book;

/**
 * 会员专区信息
 */

public class MembershipAreaBean {
    private long id;
    private String name;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
