/*
 * Wraps one nullable camp id, set only by the constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.param.main;

public class IntroImageParams {
    private Long campId;

    public IntroImageParams(Long campId) {
        this.campId = campId;
    }
}
