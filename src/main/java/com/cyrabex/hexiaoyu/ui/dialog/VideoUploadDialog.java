/*
 * Shows a non-cancelable progress dialog while a video uploads. newInstance shows it at once and
 * catches the IllegalStateException that a show after state saving throws. The caller then feeds
 * byte counts to setProgress, which scales them to the bar's 0–100 range.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;

public class VideoUploadDialog extends DialogFragment {
    private TextView nameView;
    private ProgressBar progressBar;
    private Handler handler;

    public static VideoUploadDialog newInstance(QLActivity activity) {
        VideoUploadDialog dialog = new VideoUploadDialog();
        dialog.setCancelable(false);

        try {
            dialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {

        }

        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nameView = view.findViewById(R.id.name_tv);
        progressBar = view.findViewById(R.id.progress);
        FontUtils.applyLanting(nameView);

        // A maximum of 100 matches the percentage computed in setProgress.
        progressBar.setMax(100);

        handler = new Handler();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.loading_dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        return inflater.inflate(R.layout.dialog_video_upload, container, false);
    }

    public void setProgress(long bytes, long total) {
        // Calls made before the view exists are dropped.
        if (progressBar == null) {
            return;
        }

        // Multiplying before dividing keeps precision in long arithmetic: 3,000,000 of 12,000,000
        // bytes gives 300,000,000 / 12,000,000 = 25. total must be above zero, since integer
        // division by zero throws.
        int progress = (int) (100 * bytes / total);

        progressBar.setProgress(progress);
    }
}
