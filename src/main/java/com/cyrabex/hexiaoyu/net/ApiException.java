package com.cyrabex.hexiaoyu.net;

/**
 * A failed request: the server's (or the client's) message and status code.
 */
public class ApiException extends Exception {
    private final int status;

    public ApiException(String message, int status) {
        super(message);
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
