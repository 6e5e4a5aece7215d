/*
 * Shows a full-screen prompt with a close icon and a buy button. Tapping close dismisses the
 * dialog, and tapping buy calls MainActivity.start with the dialog's context. The layout is set
 * before the window is resized, and then both text views get the FontUtils.applyLanting font.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.ui.activity.MainActivity;

public class BuyCourseDialog extends Dialog {
    public BuyCourseDialog(@NonNull Context context) {
        super(context, R.style.loading_dialog);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_buy_course);
        initWindow();
        findViewById(R.id.close_iv).setOnClickListener(this::onCloseClick);
        TextView contentTv = findViewById(R.id.content_tv);
        TextView toBuyTv = findViewById(R.id.to_buy_tv);
        FontUtils.applyLanting(contentTv);
        FontUtils.applyLanting(toBuyTv);
        toBuyTv.setOnClickListener(this::onBuyClick);
    }

    private void onCloseClick(View view) {
        dismiss();
    }
    private void onBuyClick(View view) { MainActivity.start(getContext()); }

    private void initWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window fills the screen, and the default ColorDrawable has color 0, so it is fully
        // transparent and the layout supplies the visible backdrop.
        params.width = ActionBar.LayoutParams.MATCH_PARENT;
        params.height = ActionBar.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable());
        // The back key cancels the dialog, but a touch outside the content does not.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
    }
}
