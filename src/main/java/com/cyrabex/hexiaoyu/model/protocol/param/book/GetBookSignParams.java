/*
 * Book-sign request parameters built from a book code and a device id. The two-argument
 * constructor leaves readType null, and the three-argument one sets it as well.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.book;

public class GetBookSignParams {
    private String bookCode;
    private String deviceId;
    private String readType;

    public GetBookSignParams(String bookCode, String deviceId) {
        this.bookCode = bookCode;
        this.deviceId = deviceId;
    }

    public GetBookSignParams(String bookCode, String deviceId, String readType) {
        this.bookCode = bookCode;
        this.deviceId = deviceId;
        this.readType = readType;
    }
}
