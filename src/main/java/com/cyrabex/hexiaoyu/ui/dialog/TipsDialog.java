/*
 * Shows a full-screen confirmation dialog with a title and two buttons, where an integer type
 * chooses the title text and the button labels. show and showWithMessage build the dialog and
 * display it at once, while create only builds it for the caller to show. Each button dismisses
 * first and then calls its listener, and the listeners are set through chained setters that return
 * the dialog. The window is made to draw under a transparent status bar.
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

public class TipsDialog extends DialogFragment implements View.OnClickListener {
    private TextView cancelTv;
    private TextView titleTv;
    private TextView sureTv;
    private int type;
    private String message;

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    /**
     * Same as showWithMessage with an empty message, so type 9 keeps the layout's default title.
     */
    public static TipsDialog show(QLActivity activity, int type) {
        return showWithMessage(activity, "", type);
    }

    /**
     * The message is read only by type 9. An IllegalStateException from show is ignored and the
     * dialog is still returned.
     */
    public static TipsDialog showWithMessage(QLActivity activity, String message, int type) {
        TipsDialog dialog = new TipsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        bundle.putString("message", message);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        try {
            dialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {
        }
        return dialog;
    }

    /**
     * Builds without a message and without showing; the caller must call show itself.
     */
    public static TipsDialog create(QLActivity activity, int type) {
        TipsDialog dialog = new TipsDialog();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments is used without a null check; every factory here sets arguments, so
        // building a TipsDialog through its constructor alone would fail at this line.
        type = getArguments().getInt("type", 0);

        cancelTv = view.findViewById(R.id.cancel_tv);
        titleTv = view.findViewById(R.id.title_tv);
        sureTv = view.findViewById(R.id.sure_tv);

        FontUtils.applyLanting(sureTv);
        FontUtils.applyLanting(cancelTv);

        sureTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);

        // Each case sets the title through FontUtils and may relabel or hide the buttons. Types
        // not listed (7, 12 and so on) fall to default and keep the layout's own texts.
        switch (type) {
            case 0:
                FontUtils.applyLantingText(titleTv, "您是否确认退出登录");
                break;

            case 1:
                FontUtils.applyLantingText(titleTv, "请先完善资料\n可以体验更多功能～");
                break;

            case 2:
                FontUtils.applyLantingText(titleTv, "录音上传失败，\n是否重新上传。");
                break;
            // Type 3 hides cancel and leaves a single acknowledge button, so only the confirm
            // listener can fire.
            case 3:
                cancelTv.setVisibility(View.GONE);
                sureTv.setText("我知道了");
                FontUtils.applyLantingText(titleTv, "领取课程后，如课程未解锁\n即可联系老师协助处理。");
                break;
            case 4:
                FontUtils.applyLantingText(titleTv, "课程正在进行中\n是否要退出当前课程？");
                break;

            case 5:
                FontUtils.applyLantingText(titleTv, "当前照片上传失败，\n是否重新上传。");
                cancelTv.setText("重拍");
                sureTv.setText("重新上传");
                break;

            case 8:
                FontUtils.applyLantingText(titleTv, "当前视频上传失败，\n是否重新上传。");
                cancelTv.setText("重拍");
                sureTv.setText("重新上传");
                break;
            case 10:
                FontUtils.applyLantingText(titleTv, "当前写字上传失败，\n是否重新提交。");
                cancelTv.setText("重写");
                sureTv.setText("重新提交");
                break;
            case 11:
                FontUtils.applyLantingText(titleTv, "当前写字提交失败，\n是否重新提交。");
                cancelTv.setText("重写");
                sureTv.setText("重新提交");
                break;
            // Type 9 shows the caller's message when it is non-empty and labels cancel as unbind
            // and confirm as OK.
            case 9:
                message = getArguments().getString("message");
                if (!TextUtils.isEmpty(message)) {
                    FontUtils.applyLantingText(titleTv, message);
                }
                cancelTv.setText("解绑");
                sureTv.setText("确定");
                break;
            case 99:
                FontUtils.applyLantingText(titleTv, "您是否确认注销账号？");
                break;

            case 6:
                FontUtils.applyLantingText(titleTv, "记得下次回来提交作业哦，\n老师将会及时进行点评");
                cancelTv.setText("离开");
                sureTv.setText("提交作业");
                break;
            case 22:
                FontUtils.applyLantingText(titleTv, "确认要离开当前课程吗");
                cancelTv.setText("离开");
                sureTv.setText("继续");
                break;
            default:
                break;
        }
        // Runs after the view is created, when getDialog already returns the Dialog built by
        // DialogFragment.
        applyStatusBarStyle();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    /**
     * 设置状态栏样式
     */
    private void applyStatusBarStyle() {
        // The status bar calls need API 21; on older devices the window is left as it is.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (getDialog() == null) {
                return;
            }

            Window window = getDialog().getWindow();
            if (window == null) {
                return;
            }

            View decorView = window.getDecorView();
            // Lets the content lay out behind the status bar, and the transparent bar color
            // together with the system-bar flag keeps the full-screen background visible under it.
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_tips, container, false);
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed before the listener runs, so a listener that opens another
        // dialog does not stack it under this one.
        switch (v.getId()) {
            case R.id.cancel_tv:
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            case R.id.sure_tv:
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                break;
        }
    }

    public interface ConfirmListener {
        public void onConfirm();
    }

    public interface CancelListener {
        public void onCancel();
    }

    /**
     * Returns this so the setters can be chained after create or show.
     */
    public TipsDialog setConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public TipsDialog setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }
}
