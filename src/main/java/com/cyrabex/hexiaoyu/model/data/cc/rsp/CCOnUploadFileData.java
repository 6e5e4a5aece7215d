/*
 * Upload progress reply combining progress, a completion flag, the result URL and a failure code
 * with a failure message. Every field is set in one constructor, so callers pass placeholder
 * values for the parts that do not apply.
 */
package com.cyrabex.hexiaoyu.model.data.cc.rsp;

public class CCOnUploadFileData{
    private int progress;
    private boolean isComplete;
    private String url;
    private int failCode;
    private String failMsg;

    public CCOnUploadFileData(int progress, boolean isComplete, String url, int failCode, String failMsg) {
        this.progress = progress;
        this.isComplete = isComplete;
        this.url = url;
        this.failCode = failCode;
        this.failMsg = failMsg;
    }
}
