/*
 * Holds a single signature string for a picture book, read through getSignature.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.book;

/**
 * 绘本签名信息
 */
public class BookSignBean {
    private String signature;//签名

    public String getSignature() {
        return signature;
    }
}
