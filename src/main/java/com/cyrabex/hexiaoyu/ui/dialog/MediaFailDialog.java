/*
 * Two-button failure prompt shown as a full-screen translucent dialog. The static helpers build it
 * with arguments, make it non-cancelable and show it at once, ignoring an IllegalStateException
 * from show. Callers attach an ActionListener to the returned dialog afterwards. onViewCreated
 * applies optional labels from the arguments, and each button click dismisses the dialog first and
 * then calls onExit for pass_tv or onRetry for refresh_tv.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;

public class MediaFailDialog extends DialogFragment implements View.OnClickListener {
    private TextView    passButton;   //通过
    private TextView    refreshButton;//刷新
    private TextView    titleTv;

    private ActionListener actionListener;

    /**
     * isHidePass true hides the pass button, leaving only the retry button. The dialog is returned
     * even when show threw, in which case it is not on screen.
     */
    public static MediaFailDialog showWithPassOption(QLActivity activity, boolean isHidePass) {
        MediaFailDialog dialog = new MediaFailDialog();

        Bundle args = new Bundle();
        args.putBoolean("disablePassButton", isHidePass);
        dialog.setArguments(args);


        dialog.setCancelable(false);
        try {
            dialog.show(activity.getSupportFragmentManager(), "");

        } catch (IllegalStateException e) {

        }
        return dialog;
    }

    /**
     * 当btn1是"退出"时 title修改为指定的字符串
     */
    public static MediaFailDialog showWithButtonLabels(QLActivity activity, boolean isHidePass, String btn1, String btn2) {
        // btn1 labels the pass button, which triggers onExit, and btn2 labels the refresh button,
        // which triggers onRetry; an empty label keeps the layout's text.
        MediaFailDialog dialog = new MediaFailDialog();
        Bundle args = new Bundle();
        args.putBoolean("disablePassButton", isHidePass);
        args.putString("btn1", btn1);
        args.putString("btn2", btn2);
        dialog.setArguments(args);


        dialog.setCancelable(false);
        try {
            dialog.show(activity.getSupportFragmentManager(), "");

        } catch (IllegalStateException e) {

        }
        return dialog;
    }

    public static MediaFailDialog show(QLActivity activity) {
        return showWithPassOption(activity,false);
    }

    public static MediaFailDialog showWithLabels(QLActivity activity, String btn1, String btn2) {
        return showWithButtonLabels(activity, false, btn1, btn2);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setTransparentStatusBar();

        titleTv = view.findViewById(R.id.title_tv);
        passButton = (TextView) view.findViewById(R.id.pass_tv);
        refreshButton = (TextView) view.findViewById(R.id.refresh_tv);
        FontUtils.applyLanting(refreshButton);
        FontUtils.applyLanting(passButton);

        refreshButton.setOnClickListener(this);
        passButton.setOnClickListener(this);

        FontUtils.applyLanting(titleTv);

        // Without arguments the layout's default labels and title stay, and both buttons are
        // visible.
        if (getArguments() != null) {
            if (getArguments().getBoolean("disablePassButton", false)) {
                passButton.setVisibility(View.GONE);
            }
            String btn1 = getArguments().getString("btn1", "");
            String btn2 = getArguments().getString("btn2", "");
            if (!TextUtils.isEmpty(btn1)) {
                passButton.setText(btn1);
                //当btn1时"退出"时 title修改为指定的字符串
                if (TextUtils.equals(btn1, "退出")) {
                    titleTv.setText("网络异常，请检查网络后重试（退出后下次将重新开始擂台赛）");
                }
            }
            if (!TextUtils.isEmpty(btn2)) {
                refreshButton.setText(btn2);
            }
        }




    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        return inflater.inflate(R.layout.dialog_media_fail, container, false);
    }

    /**
     * From API 21 on, lets the dialog content lay out behind the status bar and makes the bar
     * transparent. It returns without change if the dialog or its window is not available yet.
     */
    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getDialog() == null) {
                return;
            }

            Window window = getDialog().getWindow();
            if (window == null) {
                return;
            }

            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Both buttons dismiss before calling the listener; with no listener set, a click only closes
     * the dialog.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refresh_tv:
                dismiss();
                if (actionListener != null) {
                    actionListener.onRetry();
                }
                break;
            case R.id.pass_tv:
                dismiss();
                if (actionListener != null) {
                    actionListener.onExit();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns this so it can be chained onto the show helpers; a click before it is set only
     * dismisses.
     */
    public MediaFailDialog setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    public interface ActionListener {
        void onRetry();  /*重试按钮*/
        void onExit();   /*退出按钮*/
    }
}
