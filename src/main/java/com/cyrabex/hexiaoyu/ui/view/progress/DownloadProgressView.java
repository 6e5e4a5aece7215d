/*
 * Shows download progress as a horizontal bar inside a RelativeLayout. initView inflates the
 * layout and reads the full bar width from a dimension resource. setProgress scales that width by
 * a 0–100 percentage and resizes the progress image to match.
 */
package com.cyrabex.hexiaoyu.ui.view.progress;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cyrabex.hexiaoyu.R;

/**
 *下载带进度条的view
 *
 */

public class DownloadProgressView extends RelativeLayout {

    /**
     * Log tag for the progress messages written by setProgress.
     */
    private static String TAG = "DownloadProgressView";

    private Context context;
    private View progressBgView;
    private ImageView progressImageView;

    private float maxWidth;

    public DownloadProgressView(Context context) {
        super(context);
        initView(context, null);
    }

    public DownloadProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    public DownloadProgressView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs){
        this.context = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_download_with_progress, this);
        progressBgView = view.findViewById(R.id.progress_bg_view);
        progressImageView = view.findViewById(R.id.progress_iv);

        // getDimension converts the dp resource to pixels for the current screen, so maxWidth is
        // the bar width in px at 100%.
        maxWidth = getResources().getDimension(R.dimen.dp_150);

    }

    /**
     * 设置缓冲条进度
     * @param progress
     */
    public void setProgress(int progress){
        Log.d(TAG,"setProgress: " + progress);

        // The multiplication happens before dividing by 100 and the cast truncates. For example,
        // progress 40 with a maxWidth of 450 px gives 18000 / 100 = 180 px.
        int width = (int) ((progress * maxWidth)/100f);

        RelativeLayout.LayoutParams params = (LayoutParams) progressImageView.getLayoutParams();
        params.width = width;
        // The params are reassigned instead of only being mutated, so the view requests a new
        // layout and the bar redraws at its new width.
        progressImageView.setLayoutParams(params);

    }
}
