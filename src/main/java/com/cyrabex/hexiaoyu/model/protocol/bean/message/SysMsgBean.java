/*
 * Wraps a list of system messages and a total count in a nested MsgVoBean. The total is stored on
 * its own and is not derived from the list's size.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.message;

import java.util.List;

public class SysMsgBean {

    private MsgVoBean msgVo;

    public MsgVoBean getMsgVo() {
        return msgVo;
    }

    public class MsgVoBean {
        private int total;
        private List<SysMsgVoBean> msgVoList;

        public int getTotal() {
            return total;
        }

        public List<SysMsgVoBean> getMsgVoList() {
            return msgVoList;
        }
    }
}
