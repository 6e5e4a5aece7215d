/*
 * Pairs a list of comment summaries with a separate total count. The getter returns the field as
 * is, so it is null when the list was never set.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.message;

import java.util.List;

public class CommentsBrevityBean {

    private List<CommentBrevityBean> commentBrevityVoList;
    private int total;

    public List<CommentBrevityBean> getCommentBrevityVoList() {
        return commentBrevityVoList;
    }

    public int getTotal() {
        return total;
    }
}
