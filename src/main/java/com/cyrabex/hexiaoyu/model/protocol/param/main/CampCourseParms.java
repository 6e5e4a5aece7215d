/*
 * Wraps one nullable camp id, set only in the constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.main;

public class CampCourseParms {

    private Long campId;

    public CampCourseParms(Long campId) {
        this.campId = campId;
    }
}
