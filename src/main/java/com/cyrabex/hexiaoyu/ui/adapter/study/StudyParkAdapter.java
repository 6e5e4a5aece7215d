/*
 * Binds the study-park entries through BaseQuickAdapter, showing each entry's name, icon and
 * optional tip dot. Only the entry whose name equals "学习点评" shows a count badge, driven by
 * commentCount. setCommentCount stores a new count and rebinds every row.
 */
package com.cyrabex.hexiaoyu.ui.adapter.study;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.StudyParkListBean;

import java.util.List;

public class StudyParkAdapter extends BaseQuickAdapter<StudyParkListBean, BaseViewHolder> {

    /**
     * Starts at 0, so the badge stays hidden until setCommentCount is called with a positive
     * value.
     */
    int commentCount;

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
        notifyDataSetChanged();
    }

    public StudyParkAdapter(List<StudyParkListBean> data) {
        super(R.layout.item_study_park_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudyParkListBean item) {
        // setGone hides the tip dot whenever isShowTip is false.
        helper.setGone(R.id.point_iv, !item.isShowTip());
        helper.setText(R.id.tv_name, item.getName());
        helper.setImageResource(R.id.iv_icon, item.getRes());
        TextView commentTip = helper.getView(R.id.count_tv);
        if ("学习点评".equals(item.getName())) {
            if (commentCount > 0) {
                // The badge is capped at three characters: 7 shows "7", 150 shows "99+". Zero or a
                // negative count hides the badge.
                commentTip.setText(commentCount > 99 ? "99+" : (commentCount + ""));
                commentTip.setVisibility(View.VISIBLE);
            } else {
                commentTip.setVisibility(View.GONE);
            }
        } else {
            commentTip.setVisibility(View.GONE);
        }
    }
}
