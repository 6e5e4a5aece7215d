/*
 * Shows a full-screen, non-cancelable prompt that offers two exits: close it, or open the
 * head-teacher list. showDialog builds and shows the fragment. onCreate caches the host activity
 * and logs a page view, then onViewCreated wires both buttons. Each exit first calls the optional
 * DismissListener and then dismisses, so a caller that sets the listener on the returned instance
 * is told about either choice.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.FontUtils;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.classpage.HeadTeacherListActivity;

public class AddHeadTeacherDialog extends DialogFragment {
    private QLActivity activity;
    private ImageView closeIv;
    private TextView addTeacherTv;
    private DismissListener dismissListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, com.cyrabex.hexiaoyu.R.style.AppTheme_Dialog_FullScreen_Translucent);
        // The host must be a QLActivity or this cast throws; the cached reference is what the add
        // button later hands to HeadTeacherListActivity.start.
        activity = (QLActivity) getActivity();
        LogHelper.logPageView("homepageActivateAlert");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.cyrabex.hexiaoyu.R.layout.dialog_add_head_teacher, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        closeIv = view.findViewById(com.cyrabex.hexiaoyu.R.id.close_iv);
        addTeacherTv = view.findViewById(com.cyrabex.hexiaoyu.R.id.add_teacher_tv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing notifies the listener the same way adding a teacher does, so callers
                // cannot tell the two exits apart through this callback.
                if (dismissListener != null)
                    dismissListener.onDismiss();
                dismiss();
            }
        });

        addTeacherTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order is log, open the list, notify, dismiss; the listener still fires even
                // though the user moved on to another screen.
                LogHelper.logEvent("homepageActivateAlert","addTeacherClick");
                HeadTeacherListActivity.start(activity);
                if (dismissListener != null)
                    dismissListener.onDismiss();
                dismiss();
            }
        });

        TextView tipsTv = view.findViewById(com.cyrabex.hexiaoyu.R.id.title_tv);
        FontUtils.applyFont(tipsTv);
        FontUtils.applyFont(addTeacherTv);
    }

    public static AddHeadTeacherDialog showDialog(QLActivity activity) {
        AddHeadTeacherDialog dialog = new AddHeadTeacherDialog();
        // Not cancelable, so back presses and outside taps are ignored and the two buttons are the
        // only ways out.
        dialog.setCancelable(false);
        try {
            // If the fragment manager throws IllegalStateException, the exception is dropped and
            // the returned instance is never shown.
            dialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {
        }
        return dialog;
    }

    public void setDismissListener(DismissListener dismissListener) {
        // The listener is held only in this field, not in the arguments, so it must be set again
        // on any instance the system recreates.
        this.dismissListener = dismissListener;
    }

    public interface DismissListener {
        void onDismiss();
    }
}
