/*
 * Wraps one message's detail in a nested object reached through getMsgDetailVo, which returns null
 * if the outer field was never set. The message carries a commenter name and avatar, a business
 * type and id, optional image and media URLs with a duration, a read flag and a creation time.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.message;

public class MsgDetailBean {

    private MsgDetailVoBean msgDetailVo;

    public MsgDetailVoBean getMsgDetailVo() {
        return msgDetailVo;
    }

    /**
     * This non-static inner class depends on an enclosing MsgDetailBean. It has only getters, so
     * no field, readFlag included, can be changed through its methods.
     */
    public class MsgDetailVoBean {
        private long id;
        private String commenterName;
        private String headImg;
        private String businessType;
        private long businessId;
        private long userId;
        private String msgContent;
        private String imgUrl;
        private String mediaUrl;
        private double duration;
        private String readFlag;
        private long createTime;

        public long getId() {
            return id;
        }

        public String getCommenterName() {
            return commenterName;
        }

        public String getHeadImg() {
            return headImg;
        }

        public long getBusinessId() {
            return businessId;
        }

        public String getBusinessType() {
            return businessType;
        }

        public long getUserId() {
            return userId;
        }

        public String getMsgContent() {
            return msgContent;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getMediaUrl() {
            return mediaUrl;
        }

        public double getDuration() {
            return duration;
        }

        public String getReadFlag() {
            return readFlag;
        }

        public long getCreateTime() {
            return createTime;
        }
    }
}
