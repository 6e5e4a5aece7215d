/*
 * Serializable wrapper around one VersionBean that describes an app version: platform, title,
 * numeric version, content, update type and download URL.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.config;

import java.io.Serializable;

public class VersionUpdateBean implements Serializable {

    private VersionBean item;

    public VersionBean getItem() {
        return item;
    }

    /**
     * Non-static inner class, so serializing a VersionBean also serializes its enclosing
     * VersionUpdateBean, which requires both classes to implement Serializable.
     */
    public class VersionBean implements Serializable {
        private String systemType;//安卓还是ios
        private String title;//版本名
        /**
         * Primitive int, so it defaults to 0 when unset.
         */
        private int versionNum;//版本号
        private String content;//版本内容
        private String updateType;//是否是更新的
        private String apkUrl;//apk下载地址

        public String getSystemType() {
            return systemType;
        }

        public String getTitle() {
            return title;
        }

        public int getVersionNum() {
            return versionNum;
        }

        public String getContent() {
            return content;
        }

        public String getUpdateType() {
            return updateType;
        }

        public String getApkUrl() {
            return apkUrl;
        }
    }
}
