/*
 * A full-screen translucent confirmation dialog that is fully set up in its constructor. The
 * content layout is set first, then its two text views are bound and given the Lanting font, and
 * the ready button closes the dialog. The window is stretched to fill the screen, and on API 21
 * and later the content is laid out beneath a transparent status bar.
 */
package com.cyrabex.hexiaoyu.ui.dialog.partner;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.FontUtils;

/**
 * 默写确认弹窗
 */
public class DictationConfirmDialog extends Dialog{

    TextView contentTv;

    TextView readyTv;

    /**
     * Callers only need show(), because layout, views and window are ready once the constructor
     * returns.
     */
    public DictationConfirmDialog(Context context) {
        super(context, R.style.AppTheme_Dialog_FullScreen_Translucent);
        initView();
    }

    private void initView() {
        // Must come before bindViews, because findViewById searches the content view set here.
        setContentView(R.layout.dialog_dictation_confirm);
        bindViews();
        setupWindow();
    }

    private void bindViews() {
        contentTv = findViewById(R.id.tv_content);
        readyTv = findViewById(R.id.tv_ready);

        FontUtils.applyLanting(contentTv);
        FontUtils.applyLanting(readyTv);

        readyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DictationConfirmDialog.this.dismiss();
            }
        });
    }

    private void setupWindow() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        // The back key cancels the dialog but touches outside do not; since the window fills the
        // screen there is little outside area anyway.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setTranslucentStatusBar();
    }

    /**
     * Limited to API 21 and later, where setStatusBarColor exists; the layout flags let content
     * draw under the status bar, and the transparent color lets it show through.
     */
    private void setTranslucentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            if (window == null) return;
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

}
