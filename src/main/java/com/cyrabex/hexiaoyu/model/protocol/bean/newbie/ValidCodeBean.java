/*
 * Wraps one read-only flag: true means activated, false means awaiting activation.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.newbie;

public class ValidCodeBean {

    /**activatedStatus：true-已激活 false-待激活**/
    private boolean activatedStatus;

    public boolean isActivatedStatus() {
        return activatedStatus;
    }
}
