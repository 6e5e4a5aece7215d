/*
 * Reply for an album selection: the image as a base64 string, its file path, and whether it was
 * compressed.
 */
package com.cyrabex.hexiaoyu.model.data.cc.rsp;

public class CCOnAlbumSelectData {
    private String base64DataStr;
    private String filePath;
    private boolean isCompress;

    public CCOnAlbumSelectData(String base64DataStr, String filePath, boolean isCompress) {
        this.base64DataStr = base64DataStr;
        this.filePath = filePath;
        this.isCompress = isCompress;
    }
}
