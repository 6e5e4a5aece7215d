/*
 * A bottom-anchored menu dialog whose content is a RecyclerView of BottomMenuData rows fed to
 * BottomMenuAdapter. newInstance stores an int type in the arguments. onCreateDialog builds the
 * window, and initViews then reads that type and fills the list only for type 0. The item listener
 * is passed into the adapter when the list is built, so it must be set before the dialog is shown.
 */
package com.cyrabex.hexiaoyu.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.WrapContentLinearLayoutManager;
import com.cyrabex.hexiaoyu.model.data.BottomMenuData;
import com.cyrabex.hexiaoyu.ui.adapter.BottomMenuAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 底部菜单弹出框
 */
public class BottomMenuDialog extends DialogFragment {
    private Dialog dialog;
    private Window window;
    private BottomMenuAdapter adapter;

    private WindowManager.LayoutParams windowParams;//窗口布局参数
    private RecyclerView recyclerView;
    private BottomMenuAdapter.OnItemSelectListener itemClickListener;
    /**
     * This list is cleared and refilled by loadMenuItems and handed to the adapter as its data.
     */
    private List<BottomMenuData> menuData = new ArrayList<>();
    private int type;

    public static BottomMenuDialog newInstance(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        BottomMenuDialog menuDialog = new BottomMenuDialog();
        menuDialog.setArguments(bundle);
        return menuDialog;
    }

    /**
     * The adapter takes the listener held at the time loadMenuItems runs, so a listener set after
     * the dialog is built does not reach it. It returns this so it can be chained after
     * newInstance.
     */
    public BottomMenuDialog setItemClickListener(BottomMenuAdapter.OnItemSelectListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Showing is skipped when a fragment with the same tag is already added, so repeated calls
        // do not stack two menus.
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment != null && fragment.isAdded()) {
            return;
        }
        super.show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // style id
        dialog = new Dialog(getContext(), R.style.BottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // layout id
        dialog.setContentView(R.layout.dialog_bottom_menu);
        dialog.setCanceledOnTouchOutside(true);
        window = dialog.getWindow();
        // The window's own params object is edited and written back. Bottom gravity, match-parent
        // width and wrap-content height give a full-width sheet at the screen bottom.
        windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
        // 设置黑暗度
        windowParams.dimAmount = 0.4f;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        initViews();
        return dialog;
    }

    private void initViews() {
        if (getArguments() != null) {
            // Missing arguments leave type at 0, which still loads the menu.
            type = getArguments().getInt("type", 0);
        }
        recyclerView = dialog.findViewById(R.id.recyclerview);

        dialog.findViewById(R.id.cancel_tv).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });

        // Any other type leaves the list empty.
        if (type == 0) {
            loadMenuItems();
        }
    }

    public void loadMenuItems() {
        // Clearing first stops a repeated call from doubling the two rows.
        menuData.clear();
        // There are two fixed rows, with values 0 and 1.
        menuData.add(new BottomMenuData("男", 0));
        menuData.add(new BottomMenuData("女", 1));
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        if(getContext() != null){
            recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        }
        // The adapter receives the dialog, the row list and the listener as they are at this
        // moment.
        adapter = new BottomMenuAdapter(getContext(), dialog, menuData, itemClickListener);
        recyclerView.setAdapter(adapter);
    }

}
