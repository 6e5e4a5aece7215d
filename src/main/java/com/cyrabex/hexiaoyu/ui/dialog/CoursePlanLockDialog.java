/*
 * A non-cancelable lock notice with a confirm button and a close icon, shown in a FragmentManager
 * kept on the instance. The static show overloads create and display it at once. newInstance
 * creates it without showing, so a LockDialogListener can be attached first. Each button dismisses
 * first and then calls the listeners set at that time: close goes to onCloseClick, and confirm
 * goes to ConfirmListener and then onMoreCourseClick.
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
import androidx.fragment.app.FragmentManager;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.util.FontUtils;

public class CoursePlanLockDialog extends DialogFragment implements View.OnClickListener {
    private TextView sureTextView;
    private ImageView closeImageView;
    private CoursePlanLockDialog.ConfirmListener confirmListener;
    private LockDialogListener lockListener;
    /**
     * The manager is held as a plain field rather than in the arguments bundle, and showDialog
     * uses it.
     */
    private FragmentManager fragmentManager;

    public static CoursePlanLockDialog show(QLActivity activity) {
        // This overload uses the activity's support fragment manager.
        return show(activity.getSupportFragmentManager());
    }

    public static CoursePlanLockDialog show(FragmentManager fragmentManager) {
        // Listeners set on the returned dialog afterwards still work, because onClick reads them
        // only at tap time.
        CoursePlanLockDialog dialog = newInstance(fragmentManager);
        dialog.showDialog();
        return dialog;
    }

    /**
     * Not shown yet: show(LockDialogListener) shows it in fragmentManager.
     */
    public static CoursePlanLockDialog newInstance(FragmentManager fragmentManager) {
        CoursePlanLockDialog dialog = new CoursePlanLockDialog();
        dialog.fragmentManager = fragmentManager;
        Bundle bundle = new Bundle();
        // The arguments bundle is left empty.
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * The listener is set before showing, so it is in place before the first tap.
     */
    public CoursePlanLockDialog show(LockDialogListener listener) {
        setListener(listener);
        showDialog();
        return this;
    }

    private void showDialog() {
        try {
            // This uses the empty tag. An IllegalStateException from show is swallowed, leaving
            // the dialog unshown with no error for the caller.
            show(fragmentManager, "");
        } catch (IllegalStateException e) {
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen translucent style is applied in onCreate, before the dialog window is
        // built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sureTextView = view.findViewById(R.id.sure_tv);
        closeImageView = view.findViewById(R.id.close_iv);
        sureTextView.setOnClickListener(this);
        closeImageView.setOnClickListener(this);
        FontUtils.applyLanting(sureTextView);
        FontUtils.applyLanting((TextView) view.findViewById(R.id.content_tv));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_course_plan_lock, container, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_iv:
                // Dismiss comes before the callback, so the listener runs while this dialog is
                // already closing.
                dismiss();
                if (lockListener != null) {
                    lockListener.onCloseClick();
                }
                break;
            case R.id.sure_tv:
                dismiss();
                // When both listeners are set, both fire on confirm, with ConfirmListener first.
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                if (lockListener != null) {
                    lockListener.onMoreCourseClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * This is independent of LockDialogListener; either, both or neither may be set.
     */
    public CoursePlanLockDialog setConfirmListener(CoursePlanLockDialog.ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
        return this;
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    /**
     * Called after the dialog is dismissed; set with setListener or show(LockDialogListener).
     */
    public CoursePlanLockDialog setListener(LockDialogListener listener) {
        this.lockListener = listener;
        return this;
    }

    /**
     * onMoreCourseClick for the confirm button, onCloseClick for the close button.
     */
    public interface LockDialogListener {
        void onMoreCourseClick();

        void onCloseClick();
    }
}
