/*
 * Read-only transfer prompt holding a flag for whether to transfer, a content text and a jump
 * link; the flag is read through isIsTranfer.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

public class TranferBean {


    private boolean isTranfer;
    private String content;
    private String jumpUrl;

    public String getContent() {
        return content;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public boolean isIsTranfer() {
        return isTranfer;
    }
}
