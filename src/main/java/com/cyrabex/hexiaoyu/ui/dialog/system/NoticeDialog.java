/*
 * Shows a full-screen notice that the user cannot cancel. It displays a message from the caller,
 * and its OK button closes the error dialog tracked by ErrorDialogManager and sends the host
 * QLActivity to login. showNotice stores the message in the fragment arguments, and onViewCreated
 * reads it back into the content view, so the dialog must be created through that factory.
 */
package com.cyrabex.hexiaoyu.ui.dialog.system;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.manager.dialog.ErrorDialogManager;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

/**
 * desc: 系统的提示弹窗
 */
public class NoticeDialog extends DialogFragment implements View.OnClickListener {

    private TextView titleTv, contentTv, okTv;

    /**
     * The dialog is returned even when showing failed, so the caller may get an instance that
     * never appears.
     */
    public static NoticeDialog showNotice(QLActivity activity, String msg) {
        NoticeDialog dialog = new NoticeDialog();
        Bundle args = new Bundle();
        args.putString("msg",msg);
        dialog.setArguments(args);
        dialog.setCancelable(false);
        try {
            // show can throw IllegalStateException, for example once the activity has saved its
            // state; the exception is printed and the notice is dropped.
            dialog.show(activity.getSupportFragmentManager(), "");
        }catch (IllegalStateException e) {
            e.printStackTrace();
        }
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_sys_notice, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on the "msg" argument set by showNotice; a dialog built without arguments would
        // fail here.
        String msg = getArguments().getString("msg");
        titleTv = view.findViewById(R.id.notice_title_tv);
        contentTv = view.findViewById(R.id.notice_tv);
        okTv = view.findViewById(R.id.ok_btn_tv);
        FontUtils.setFont(titleTv);
        FontUtils.setFont(okTv);
        okTv.setOnClickListener(this);

        contentTv.setText(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ok_btn_tv:
                // The tracked error dialog is dismissed before goLogin runs; the host must be a
                // QLActivity for the cast to succeed.
                ErrorDialogManager.getInstance().dismiss();
                ((QLActivity)getActivity()).goLogin();
                break;
        }

    }
}
