package com.cyrabex.hexiaoyu.model.data.cc.ret;

import com.cyrabex.hexiaoyu.common.display.JsonUtil;

/**
 * Builds JSON status replies from a code and a status string through the shared JsonUtil instance.
 * Three named codes mark parameter, permission and missing-activity errors, and code 0 with "ok"
 * serves as the success reply.
 */
public class CCStatusData {
    public static final int paramsErrorCode = 101;
    public static final int permissonErrorCode = 401;
    public static final int activityNotExstErrorCode = 501;
    private String status;
    private int code;

    public CCStatusData(int code, String status) {
        this.status = status;
        this.code = code;
    }

    /**
     * Always serializes code 0 with status "ok".
     */
    public static String toOkDefaultJson(){
        return JsonUtil.getInstance().toJson(new CCStatusData(0,"ok"));
    }

    /**
     * Serializes any code and status pair as given; no check is made that the code is one of the
     * named constants.
     */
    public static String toStatusJson(int code,String status){
        return JsonUtil.getInstance().toJson(new CCStatusData(code,status));
    }
}
