/*
 * Holds the general message count, which reads 0 when never set.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.message;

public class SystemMsgNumBean {

    private int generalMsgNum;

    public int getGeneralMsgNum() {
        return generalMsgNum;
    }

}
