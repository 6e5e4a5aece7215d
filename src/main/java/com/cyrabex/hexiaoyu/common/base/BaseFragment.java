package com.cyrabex.hexiaoyu.common.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cyrabex.hexiaoyu.helper.EmptyView;
import com.cyrabex.hexiaoyu.helper.loading.LoadingOverlay;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's pages. It inflates getLayoutId(), binds the ButterKnife fields and then hands
 * the root view to initView. activity and context are the host QLActivity (every page lives in
 * one); isPrepared is true from initView until the view is destroyed.
 * Loading is the host's loading dialog (showLoading()) or a LoadingOverlay inside a container
 * (showLoading(ViewGroup)); hideLoading() removes both. Empty states use EmptyView.
 */
public abstract class BaseFragment extends Fragment {

    protected QLActivity activity;
    protected QLActivity context;
    protected View rootView;
    protected Unbinder unbinder;
    protected boolean isPrepared;
    protected boolean debug = com.cyrabex.hexiaoyu.BuildConfig.DEBUG;

    private LoadingOverlay loadingOverlay;
    private EmptyView emptyView;

    protected abstract int getLayoutId();

    protected abstract void initView(Bundle savedInstanceState, View rootView);

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.activity = (QLActivity) context;
        this.context = activity;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView(savedInstanceState, rootView);
        isPrepared = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isPrepared = false;
        if (loadingOverlay != null) {
            loadingOverlay.hide();
        }
    }

    /** Unbinds here, not in onDestroyView: pages use their views after super.onDestroyView(). */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    public void showLoading() {
        if (activity != null) {
            activity.showLoading();
        }
    }

    public void showLoading(ViewGroup parent) {
        if (loadingOverlay == null) {
            loadingOverlay = new LoadingOverlay(activity);
        }
        loadingOverlay.show(parent);
    }

    public void hideLoading() {
        if (activity != null) {
            activity.hideLoading();
        }
        if (loadingOverlay != null) {
            loadingOverlay.hide();
        }
    }

    /** Ends a pull-to-refresh; a page with a refresh view overrides this, others have none to end. */
    public void hideRefresh() {
    }

    public void showEmpty(ViewGroup container, String title) {
        getEmptyView().showEmpty(container, title);
    }

    public void showEmptyWithAction(ViewGroup container, int iconResId, String title, String actionText,
                                    EmptyView.OnEmptyClickListener listener) {
        getEmptyView().showEmptyWithAction(container, iconResId, title, actionText, listener);
    }

    public void hideEmptyView() {
        if (emptyView != null) {
            emptyView.hide();
        }
    }

    /** Shows the page's content again: drops the empty / error view. */
    public void showContent() {
        hideEmptyView();
    }

    private EmptyView getEmptyView() {
        if (emptyView == null) {
            emptyView = new EmptyView(activity);
        }
        return emptyView;
    }
}
