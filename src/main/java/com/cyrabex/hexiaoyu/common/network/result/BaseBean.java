package com.cyrabex.hexiaoyu.common.network.result;

/**
 * The server's reply envelope: {state:{code,msg}, data}.
 */
public class BaseBean<T> {
    private StateBean state;
    private T data;

    public StateBean getState() {
        return state;
    }

    public T getData() {
        return data;
    }
}
