/*
 * Carries a compress status int, for which the class defines start as 1 and end as 2.
 */
package com.cyrabex.hexiaoyu.model.data.cc.rsp;

public class CCFileCompressStatusData{
    public static int start = 1;
    public static int end = 2;

    private int status;

    public CCFileCompressStatusData(int status) {
        this.status = status;
    }
}
