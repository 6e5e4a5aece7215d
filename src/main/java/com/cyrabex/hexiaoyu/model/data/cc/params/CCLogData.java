/*
 * Read-only bundle of seven string fields describing one log event: an action, page, region,
 * position, business id, page id and an extra field. No constructor or setters exist, so each
 * field reads null unless the object was populated by reflection.
 */
package com.cyrabex.hexiaoyu.model.data.cc.params;

public class CCLogData {
    private String action;
    private String page;
    private String region;
    private String position;
    private String businessId;
    private String pageId;
    private String extention;

    public String getAction() {
        return action;
    }

    public String getPage() {
        return page;
    }

    public String getRegion() {
        return region;
    }

    public String getPosition() {
        return position;
    }

    public String getBusinessId() {
        return businessId;
    }

    public String getPageId() {
        return pageId;
    }

    public String getExtention() {
        return extention;
    }
}
