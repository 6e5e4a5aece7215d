/*
 * Shows a full-screen, non-cancelable yes/no prompt whose title is chosen by an integer type.
 * showTips and showTipsWithMessage store the type and message in the arguments and show the
 * fragment. onViewCreated picks the title, wires both buttons to onClick and makes the status bar
 * transparent. Each button dismisses the dialog and then calls its optional listener. The listener
 * setters return the dialog so they can be chained after the show call.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.FontUtils;

public class NewTipsDialog extends DialogFragment implements View.OnClickListener {
    private TextView titleTv;
    private TextView cancelTv;
    private TextView sureTv;
    private int type;

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public static NewTipsDialog showTips(FragmentActivity activity, int type) {
        // Delegates with an empty message, so both entry points go through the same arguments and
        // show path.
        return showTipsWithMessage(activity, "", type);
    }

    public static NewTipsDialog showTipsWithMessage(FragmentActivity activity, String message, int type) {
        NewTipsDialog newTipsDialog = new NewTipsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("message", message);
        newTipsDialog.setArguments(bundle);
        newTipsDialog.setCancelable(false);
        try {
            // An IllegalStateException from show is dropped, and the caller still gets the unshown
            // instance to attach listeners to.
            newTipsDialog.show(activity.getSupportFragmentManager(), "");

        } catch (IllegalStateException e) {
        }
        return newTipsDialog;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing type reads as 0, which selects the first prompt text.
        type = getArguments().getInt("type", 0);
        cancelTv = view.findViewById(R.id.cancel_tv);
        titleTv = view.findViewById(R.id.title_tv);
        sureTv = view.findViewById(R.id.sure_tv);
        FontUtils.applyFont(sureTv);
        FontUtils.applyFont(cancelTv);
        sureTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        // Types 0, 1 and 2 each set their own title. Any other value matches no case and leaves
        // whatever title the layout provides.
        switch (type) {
            case 0:
                FontUtils.setText(titleTv, "确定一键已读所有未读报告吗？");
                break;
            case 1:
                FontUtils.setText(titleTv, "是否清除缓存？");
                break;
            case 2:
                FontUtils.setText(titleTv, "确定一键已读所有未读消息吗？");
                break;
        }
        setTransparentStatusBar();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    /**
     * 设置状态栏透明
     */
    private void setTransparentStatusBar() {
        // These window calls need API 21 or later. Both early returns let the method run safely
        // when no dialog or no window exists yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getDialog() == null) {
                return;
            }
            Window window = getDialog().getWindow();
            if (window == null) {
                return;
            }
            // Laying the content out behind the status bar, together with drawing a transparent
            // bar background, lets the full-screen dialog extend to the top edge.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_new_tips, container, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sure_tv:
                // The dialog is dismissed before the listener runs, so a listener that opens
                // another dialog does so after this one is gone.
                dismiss();
                if (confirmListener != null)
                    confirmListener.onConfirm();
                break;
            case R.id.cancel_tv:
                dismiss();
                if (cancelListener != null)
                    cancelListener.onCancel();
                break;
        }
    }

    /**
     * Returning this lets a caller write
     * showTips(...).setConfirmListener(...).setCancelListener(...).
     */
    public NewTipsDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public NewTipsDialog setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }
}
