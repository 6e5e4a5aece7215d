/*
 * Generic message holding an optional id, a type name and typed params, which toJson turns into a
 * JSON string through JsonUtil.
 */
package com.cyrabex.hexiaoyu.model.data.cc;

import com.cyrabex.hexiaoyu.common.display.JsonUtil;

public class CCReqData<T> {

    private String id;

    private String type;

    private T params;

    /**
     * Leaves id null; use the three-argument constructor when a message needs an id.
     */
    public CCReqData(String type, T params) {
        this.type = type;
        this.params = params;
    }

    public CCReqData(String id, String type, T params) {
        this.id = id;
        this.type = type;
        this.params = params;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public T getParams() {
        return params;
    }

    public String toJson() {
        return JsonUtil.getInstance().toJson(this);
    }
}
