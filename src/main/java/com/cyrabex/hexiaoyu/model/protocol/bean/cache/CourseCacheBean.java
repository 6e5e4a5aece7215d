/*
 * Read-only holder that pairs a cache version number with a list of resource strings.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.cache;

import java.util.List;

public class CourseCacheBean {

    private long versionId;
    /**
     * Has no default value, so getResourceList returns null when it was never set.
     */
    private List<String> resourceList;

    public long getVersionId() {
        return versionId;
    }

    public List<String> getResourceList() {
        return resourceList;
    }
}
