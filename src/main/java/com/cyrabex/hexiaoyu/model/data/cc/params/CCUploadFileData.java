/*
 * Upload parameters naming a file type and path plus a compress flag; all three are read-only and
 * default to null or false.
 */
package com.cyrabex.hexiaoyu.model.data.cc.params;

public class CCUploadFileData {
    private String fileType;
    private String filePath;
    private boolean isCompress;

    public String getFileType() {
        return fileType;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isCompress() {
        return isCompress;
    }
}
