/*
 * Builds a RelativeLayout node from one of two layouts, chosen by whether mode equals "flow". In
 * flow mode it shows a position label and styles the label and its dashed line as open or closed.
 * A closed node can later be switched to the open look with setFlowOpened. bind turns the node
 * into an avatar-and-title card with an optional click listener. Fonts on the three text views are
 * set through FontUtils.
 */
package com.cyrabex.hexiaoyu.ui.view.play;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.makeramen.roundedimageview.RoundedImageView;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.view.textview.ScaleWordTextView;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.util.ImageLoader2;

public class MindMapItemView extends RelativeLayout {

    private Context context;
    private TextView positionView;
    private TextView titleView;
    private View lineView;
    private RoundedImageView avatarView;
    private View itemView;
    private ScaleWordTextView scaleView;
    private String mode;
    private String position;
    private boolean open;

    /**
     * This constructor is the only one that sets mode, position and open. The XML constructor
     * leaves mode null, so that node gets the default layout and no flow styling.
     */
    public MindMapItemView(@NonNull Context context, String mode, String position, boolean open) {
        super(context);
        this.context = context;
        this.mode = mode;
        this.position = position;
        this.open = open;
        initViews();
    }

    public MindMapItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    private void initViews() {
        if (TextUtils.equals(mode, "flow")) {
            // Inflating with this as root attaches the layout and returns this view itself.
            // itemView, and therefore the click listener set in bind, covers the whole node.
            itemView = LayoutInflater.from(context).inflate(R.layout.view_mindmap_flow_item, this);
        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.view_mindmap_item, this);
        }
        avatarView = itemView.findViewById(R.id.head_iv);
        lineView = itemView.findViewById(R.id.view);
        titleView = itemView.findViewById(R.id.title_tv);
        positionView = itemView.findViewById(R.id.position_tv);
        scaleView = itemView.findViewById(R.id.scale_tv);
        // The scale view starts out selecting, with mark size 25 and the given mark colour.
        scaleView.setMarkSize(25f);
        scaleView.setMarkTextColor("#ff9600");
        scaleView.setSelecting(true);
        FontUtils.applyLanting(titleView);
        FontUtils.applyLanting(scaleView);
        FontUtils.applyLanting(positionView);

        if (TextUtils.equals(mode, "flow")) {
            positionView.setVisibility(VISIBLE);
            positionView.setText(position);
            if (open) {
                positionView.setBackgroundResource(R.drawable.bg_flow_open);
                lineView.setBackgroundResource(R.drawable.bg_rect_ff9600_dash_line__radius_60);
            } else {
                // A closed flow node hides the scale view, turns selecting off and sets its
                // unselected background to 0. The open look differs only in the backgrounds of the
                // position label and the line.
                scaleView.setVisibility(GONE);
                scaleView.setSelecting(false);
                scaleView.setUnSelectingBg(0);
                positionView.setBackgroundResource(R.drawable.bg_flow_close);
                lineView.setBackgroundResource(R.drawable.bg_rect_ffe237_dash_line__radius_60);
            }
        }
    }

    /**
     * Restores the open backgrounds and brings back the scale view that a closed node hid and
     * unselected.
     */
    public void setFlowOpened() {
        positionView.setBackgroundResource(R.drawable.bg_flow_open);
        lineView.setBackgroundResource(R.drawable.bg_rect_ff9600_dash_line__radius_60);

        scaleView.setSelecting(true);
        scaleView.setVisibility(VISIBLE);
    }

    /**
     * Hides the scale view, removes the line background, gives the avatar a white border of width
     * 4, loads the avatar through ImageLoader2 and shows the title. A null listener leaves any
     * earlier click listener in place.
     */
    public void bind(String avatarUrl, String title, OnClickListener listener) {
        scaleView.hide();
        lineView.setBackground(null);
        avatarView.setBorderColor(Color.WHITE);
        avatarView.setBorderWidth(4f);

        ImageLoader2.loadImage(avatarView, avatarUrl);

        titleView.setVisibility(VISIBLE);
        titleView.setText(title);

        if (listener != null) {
            itemView.setOnClickListener(listener);
        }
    }
}
