/*
 * Displays one team member slot: a rounded avatar with a white border, the member's name and a
 * read-book count. It is empty after inflation and gets filled by bindData.
 */
package com.cyrabex.hexiaoyu.ui.view.planet;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.model.protocol.bean.planet.TeamMemberBean;

public class JoinTeamMemberView extends FrameLayout {

    private Context context;
    private RoundedImageView headImage;
    private TextView nameText;
    private TextView numberText;

    public JoinTeamMemberView(Context context) {
        super(context);

        this.context = context;
        initViews();
    }

    public JoinTeamMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.context = context;
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(context).inflate(R.layout.view_join_team_member,
                JoinTeamMemberView.this, true);
        headImage = view.findViewById(R.id.iv_head);
        nameText = view.findViewById(R.id.tv_name);
        numberText = view.findViewById(R.id.tv_number);
    }

    public void bindData(TeamMemberBean item, String status) {
        // The count is hidden only when nothing has been read and the status is not "END". Once
        // the team has ended, even 0 shows as "已读0本". A null status counts as not ended.
        if (item.getReadNumber() == 0 && !TextUtils.equals("END", status)) {
            numberText.setVisibility(View.GONE);
        } else {
            numberText.setVisibility(View.VISIBLE);
            numberText.setText("已读" + item.getReadNumber() + "本");
        }
        // Border width and opaque white ARGB color are applied on each bind.
        headImage.setBorderWidth(3.0F);
        headImage.setBorderColor(0xffffffff);
        ImageLoader2.loadImage(headImage, item.getHeadImg());
        nameText.setText(item.getName());
    }
}
