/*
 * A DialogFragment whose dialog is built entirely in onCreateDialog. The window fills the screen,
 * has a transparent background and dims what lies behind it. The layout's btn_tv button closes it,
 * and so does a tap outside. show skips a second copy under the same tag.
 */
package com.cyrabex.hexiaoyu.ui.dialog.planet;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyrabex.hexiaoyu.R;

/**
 * Praise shown back on a planet book's page once the book has been read to its last page.
 */
public class PlanetReadOneBookFinishDialog extends DialogFragment {

    public static PlanetReadOneBookFinishDialog newInstance() {
        return new PlanetReadOneBookFinishDialog();
    }

    /**
     * If a fragment with this tag is already added, nothing happens, so repeated calls do not
     * stack praise dialogs. Any exception from super.show is caught and printed, in which case the
     * dialog simply does not appear.
     */
    @Override
    public void show(FragmentManager manager, String tag) {
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment == null || !fragment.isAdded()) {
            try {
                super.show(manager, tag);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // The BottomDialog style is the theme; the size and background set below take precedence
        // over it for this window.
        Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_planet_read_one_book_finish);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // A dim of 0.71 darkens the screen behind the full-screen window.
        layoutParams.dimAmount = 0.71f;
        window.setAttributes(layoutParams);
        // A transparent window background lets only the layout's own shapes show over the dim.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        dialog.findViewById(R.id.btn_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss closes the dialog without throwing, even after the host
                // has saved its state.
                dismissAllowingStateLoss();
            }
        });
        return dialog;
    }
}
