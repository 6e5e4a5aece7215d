/*
 * Immutable reply pairing a permission type with whether that permission is granted.
 */
package com.cyrabex.hexiaoyu.model.data.cc.rsp;

public class CCOnCheckPermission {

    private String permissionType;
    private boolean isPermission;

    public CCOnCheckPermission(String permissionType, boolean isPermission) {
        this.permissionType = permissionType;
        this.isPermission = isPermission;
    }

}
