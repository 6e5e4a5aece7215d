/*
 * Describes a web resource by name with an old and a new hash string and an extract file path;
 * getIndexPath returns that extract path.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.play;

public class WebResourceBean {
    private String oldHashCode;
    private String newHashCode;
    private String extractFilePath;
    private String resourceName;

    public String getNewHashCode() {
        return newHashCode;
    }

    public String getOldHashCode() {
        return oldHashCode;
    }

    public String getResourceName() {
        return resourceName;
    }

    public String getIndexPath() {
        return extractFilePath;
    }
}
