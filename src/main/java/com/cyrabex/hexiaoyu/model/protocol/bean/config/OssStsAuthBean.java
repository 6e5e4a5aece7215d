/*
 * Getter-only holder for temporary OSS credentials read from JSON; expiration is kept as the raw
 * string, so any expiry check has to parse it first.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.config;

/**
 * OSS 临时授权（STS）
 */
public class OssStsAuthBean {

    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String expiration;
    private String ossUrl;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getOssUrl() {
        return ossUrl;
    }
}
