/*
 * Carries one permission type string that the getter returns unchanged, null if never set.
 */
package com.cyrabex.hexiaoyu.model.data.cc.params;

public class CCCheckPermissonData {
    private String permissionType;

    public String getPermissionType() {
        return permissionType;
    }
}
