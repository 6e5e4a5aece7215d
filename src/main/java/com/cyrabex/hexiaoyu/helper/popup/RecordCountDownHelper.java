/*
 * Puts a full-size countdown overlay into a RelativeLayout container and updates the number it
 * shows. show inflates a new overlay each time, replacing any earlier one, and keeps its count
 * view; updateCount writes numbers into it; hide removes it. With any other kind of container,
 * show and hide add or remove nothing.
 */
package com.cyrabex.hexiaoyu.helper.popup;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.FontUtils;

public class RecordCountDownHelper {

    View countDownView;
    /**
     * Set by show and cleared by hide, but not read anywhere in this class.
     */
    boolean visible;
    TextView countText;

    private Activity activity;
    private RelativeLayout container;

    public RecordCountDownHelper(Activity activity, View container) {
        this.activity = activity;
        // A container of any other type leaves the field null, which disables show and hide.
        if (container instanceof RelativeLayout) {
            this.container = (RelativeLayout) container;
        }
        init();
    }

    private void init() {

    }

    public void show() {
        if (container != null) {
            // Each call replaces any overlay added by an earlier call with a newly inflated view.
            if (countDownView != null) {
                container.removeView(countDownView);
            }
            countDownView = LayoutInflater.from(activity).inflate(R.layout.popup_record_count_down, null);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            container.addView(countDownView, params);

            TextView titleText = countDownView.findViewById(R.id.recording_title);
            countText = countDownView.findViewById(R.id.count_tv);

            FontUtils.applyLanting(titleText);
            FontUtils.applyLanting(countText);
            visible = true;
        }

    }

    /**
     * Writes the number as text, e.g. 3 shows "3"; before the first successful show there is no
     * count view and nothing happens.
     */
    public void updateCount(int count) {
        if (countText != null) {
            countText.setText(count + "");
        }
    }

    public void hide() {
        // Only a RelativeLayout container holds an overlay; otherwise container is null here.
        if (container != null) {
            container.removeView(countDownView);
        }
        visible = false;
    }

}
