/*
 * Holds the page and an optional business type for a system-message list request.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.message;

import com.cyrabex.hexiaoyu.model.protocol.param.PageParams;

/**
     * 获取系统消息列表
     */
    public class GetSysMsgParams {

        public GetSysMsgParams(PageParams page) {
            // The page-only form delegates here with businessType null, so callers that need no
            // filter leave that field unset.
            this(page, null);
        }

        public GetSysMsgParams(PageParams page, String businessType) {
            this.page = page;
            this.businessType = businessType;
        }

        private PageParams page;
        private String businessType;
    }
