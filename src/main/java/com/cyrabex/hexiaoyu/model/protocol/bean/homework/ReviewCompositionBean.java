/*
 * Holds a list of camps for composition review, each with a camp name, a camp id, the number of
 * compositions and the comment count.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.homework;

import java.util.List;

/**
 * 批阅作文数据结构
 */

public class ReviewCompositionBean {
    private List<CompositionDetailBean> campCompositionList;

    public List<CompositionDetailBean> getCampCompositionList() {
        return campCompositionList;
    }

    /**
     * A non-static inner class, so an instance needs an enclosing ReviewCompositionBean.
     */
    public class CompositionDetailBean {
        private String campName;
        private long campId;
        /*作文总数*/
        private int num;
        /*提交作文总数*/
        private int commentNum;

        public long getCampId() {
            return campId;
        }

        public String getCampName() {
            return campName;
        }

        public int getNum() {
            return num;
        }

        /**
         * Nothing checks that this count stays at or below getNum.
         */
        public int getCommentNum() {
            return commentNum;
        }
    }
}
