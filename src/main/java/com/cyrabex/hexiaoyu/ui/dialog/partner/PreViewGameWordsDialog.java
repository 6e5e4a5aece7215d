/*
 * A full-screen dialog that previews a list of words laid out in a wrapping flexbox grid. show()
 * stores the list in the fragment arguments, makes the dialog non-cancelable and shows it,
 * swallowing an IllegalStateException. Once the view exists, the close icon and the root layout
 * are both wired to dismissAllowingStateLoss. The flexbox RecyclerView then gets its adapter, and
 * loadWords hands it the list read back from the arguments.
 */
package com.cyrabex.hexiaoyu.ui.dialog.partner;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayoutManager;
import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.adapter.partner.PreWordsAdapter;

import java.util.ArrayList;

public class PreViewGameWordsDialog extends DialogFragment {
    private View rootLayout;
    private View closeView;
    private RecyclerView flexRecyclerView;

    private PreWordsAdapter wordsAdapter;
    /**
     * Non-cancelable, so the back key does not close it and only the two click handlers in
     * initViews do; the list goes through arguments so it survives recreation.
     */
    public static PreViewGameWordsDialog show(QLActivity activity, ArrayList<String> list) {
        PreViewGameWordsDialog dialog = new PreViewGameWordsDialog();
        Bundle bundle  =new Bundle();
        bundle.putStringArrayList("wordList",list);
        dialog.setArguments(bundle);
        dialog.setCancelable(false);
        try {
            dialog.show(activity.getSupportFragmentManager(), "");
        } catch (IllegalStateException e) {
            // ignore
        }
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applied in onCreate so the full-screen translucent style takes effect when the Dialog is
        // built.
        setStyle(STYLE_NORMAL, R.style.AppTheme_Dialog_FullScreen_Translucent);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_partner_game_words_pre, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        setTransparentStatusBar();


    }


    private void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without a hosting Dialog there is no window, so nothing is changed.
            if (getDialog() == null) return;
            Window window = getDialog().getWindow();
            if (window == null) return;
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    private void initViews(View view) {
        rootLayout = view.findViewById(R.id.rool_layout);
        closeView = view.findViewById(R.id.colse_iv);
        // dismissAllowingStateLoss avoids the exception a plain dismiss raises once the activity
        // state is saved.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreViewGameWordsDialog.this.dismissAllowingStateLoss();
            }
        });
        // A tap on the root layout closes the dialog just like the close icon.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PreViewGameWordsDialog.this.dismissAllowingStateLoss();
            }
        });

        flexRecyclerView = view.findViewById(R.id.flex_recyclerview);
        // Built from the RecyclerView's own context and configured with raw int codes for wrap,
        // direction, item alignment and content justification.
        FlexboxLayoutManager flexboxLayoutManager = new FlexboxLayoutManager(flexRecyclerView.getContext());
        flexboxLayoutManager.setFlexWrap(1);
        flexboxLayoutManager.setFlexDirection(0);
        flexboxLayoutManager.setAlignItems(4);
        flexboxLayoutManager.setJustifyContent(0);
        flexRecyclerView.setLayoutManager(flexboxLayoutManager);
        // The adapter is attached before loadWords, so the words go to the adapter the list
        // already uses.
        wordsAdapter = new PreWordsAdapter();
        flexRecyclerView.setAdapter(wordsAdapter);
        loadWords();
    }

    private void loadWords() {
        // Whatever show() stored, null included, is passed to the adapter unchanged.
        ArrayList<String> wordList = getArguments().getStringArrayList("wordList");

        wordsAdapter.setWords(wordList);

    }
}
