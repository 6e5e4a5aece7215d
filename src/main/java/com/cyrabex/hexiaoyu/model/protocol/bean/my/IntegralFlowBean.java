/*
 * Describes one entry of a points history: its time, memo, point amount, subject and type.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.my;

public class IntegralFlowBean {

    /**
     * These are the expected values of type. The class applies no sign to point, so callers must
     * read type to know the direction.
     */
    public static final String TYPE_ADD = "add";
    public static final String TYPE_SUB = "sub";

    private long accountTime;
    private String memo;
    private long point;
    private String subject;
    private String type;

    public long getAccountTime() {
        return accountTime;
    }

    public String getMemo() {
        return memo;
    }

    public long getPoint() {
        return point;
    }

    public String getSubject() {
        return subject;
    }

    public String getType() {
        return type;
    }

}
