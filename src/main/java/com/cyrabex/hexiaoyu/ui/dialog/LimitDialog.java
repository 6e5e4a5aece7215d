package com.cyrabex.hexiaoyu.ui.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.FontUtils;

/**
 * Shown by the course task adapters when the trial limit is reached: within 15 days of the start
 * time only 45 different courses open. sure_tv and the back key close it.
 */
public class LimitDialog extends Dialog {

    public LimitDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        setContentView(R.layout.dialog_limit);
        TextView contentTv = findViewById(R.id.content_tv);
        TextView sureTv = findViewById(R.id.sure_tv);
        FontUtils.applyLanting(contentTv);
        FontUtils.applyLanting(sureTv);
        sureTv.setOnClickListener(v -> dismiss());

        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ActionBar.LayoutParams.MATCH_PARENT;
        params.height = ActionBar.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable());
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
