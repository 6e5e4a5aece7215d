/*
 * A DialogFragment that shows the planet's rule page in a full-screen, dimmed, transparent dialog.
 * The rule url travels in the fragment arguments, and onCreateDialog reads it back, builds the
 * window, and loads the url into the rule_wv web view. close_iv or a tap outside closes it, and
 * show ignores a repeat under the same tag.
 */
package com.cyrabex.hexiaoyu.ui.dialog.planet;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.cyrabex.hexiaoyu.R;

/**
 * The reading planet's rules: the album's rule page in a full-screen popup.
 */
public class PlanetRuleDialog extends DialogFragment {

    /**
     * The url goes into the arguments rather than a field, so a fragment recreated by the
     * FragmentManager still finds it.
     */
    public static PlanetRuleDialog newInstance(String ruleUrl) {
        PlanetRuleDialog fragment = new PlanetRuleDialog();
        Bundle args = new Bundle();
        args.putString("ruleUrl", ruleUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // A tag that is already added skips the show. An exception from super.show, such as one
        // thrown after state saving, is printed, and no dialog appears.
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
        // Missing arguments give a null url, which the check below treats like an empty one.
        String ruleUrl = getArguments() != null ? getArguments().getString("ruleUrl") : null;
        Dialog dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_planet_rule);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        // The dim, like the MATCH_PARENT size, is set after setContentView on the window's own
        // attributes.
        layoutParams.dimAmount = 0.71f;
        window.setAttributes(layoutParams);
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // This is the platform android.webkit.WebView, not the one WebViewBrowserActivity uses,
        // and no JS bridge is attached.
        WebView webView = dialog.findViewById(R.id.rule_wv);
        // An empty or null url leaves the web view blank, while the close button still works.
        if (!TextUtils.isEmpty(ruleUrl)) {
            webView.loadUrl(ruleUrl);
        }
        dialog.findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss closes the popup even if the host's state is already
                // saved.
                dismissAllowingStateLoss();
            }
        });
        return dialog;
    }
}
