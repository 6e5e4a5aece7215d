/*
 * Exposes a single QR code URL string through a getter; nothing in the class assigns it.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.helper;

public class GetXinHuaQrCodeBean {

    private String qlCodeUrl;

    public String getQlCodeUrl() {
        return qlCodeUrl;
    }
}
