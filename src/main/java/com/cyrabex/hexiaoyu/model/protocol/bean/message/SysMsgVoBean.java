/*
 * Describes one system message: its id, business type, commenter, time, text and read flag. Only
 * readFlag can be changed after creation.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.message;

public class SysMsgVoBean {

    /**
     * These are known businessType values. The field is a plain String, so this class does not
     * reject other values.
     */
    public static final String TYPE_RECOMMEND = "recommend";
    public static final String TYPE_FAVOR = "favor";

    private long msgId;
    private String businessType;
    private String commenterName;
    private long createTime;
    private String content;
    private String readFlag;

    public long getMsgId() {
        return msgId;
    }

    public String getBusinessType() {
        return businessType;
    }

    public String getCommenterName() {
        return commenterName;
    }

    public String getReadFlag() {
        return readFlag;
    }

    public void setReadFlag(String readFlag) {
        this.readFlag = readFlag;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getContent() {
        return content;
    }
}
