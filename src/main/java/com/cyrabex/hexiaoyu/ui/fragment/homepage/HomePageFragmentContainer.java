/*
 * Hosts one of two home-page fragments inside a child FrameLayout, chosen by the logged-in user's
 * type from UserManager. initView and refreshRealFragment both go through initRealFragmentView,
 * which builds a new child only when the type differs from the one last shown. Visibility hints
 * and scroll offsets received here are passed on to the current child. The child is swapped with a
 * child-fragment transaction, so it lives and dies with this container.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.common.display.ActivityUtil;
import com.cyrabex.hexiaoyu.manager.UserManager;

public class HomePageFragmentContainer extends BaseHomeFragment {

    private static String TAG = "HomePageFragmentContainer";

    @BindView(R.id.fragment_container)
    FrameLayout fragment_container;
    /**
     * Child currently placed in fragment_container; stays null until initRealFragmentView first
     * runs.
     */
    private BaseHomeFragment currentFragment;
    /**
     * User type the current child was built for; null before the first build, so the first call
     * always creates a child.
     */
    private String currentUserType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_homepage_container;
    }

    @Override
    protected void initView(Bundle savedInstanceState, View rootView) {
        initRealFragmentView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passed down because a nested child does not get the hint on its own;
        // HomePageNoTransferFragemnt reloads its data when it turns visible.
        if (null != currentFragment) {
            currentFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    /**
     * Re-checks the user type and swaps the child if the type changed; ignored when the activity
     * is gone or views are not bound yet.
     */
    public void refreshRealFragment() {
        if (!ActivityUtil.isActivityAlive(activity)) {
            return;
        }
        if (null == fragment_container) {
            return;
        }
        initRealFragmentView();
    }

    /**
     * 根据用户类型初始化不同的Fragment
     */
    private void initRealFragmentView() {
        String userType = UserManager.getInstance().getUserInfo().getUserType();
        // A missing or empty type falls back to "NOT_SALE_PERIOD", so logged-out users get the
        // no-transfer page.
        if (TextUtils.isEmpty(userType)) {
            Log.e(TAG, "initRealFragmentView,but userType is null,set NOT_SALE_PERIOD value as default");
            userType = "NOT_SALE_PERIOD";
        }
        // Repeated calls with an unchanged type do nothing, for example refreshing twice as
        // "NOT_SALE_PERIOD" keeps the same child instance.
        if (!TextUtils.equals(currentUserType, userType)) {
            if (TextUtils.equals("NOT_SALE_PERIOD", userType)) {
                currentFragment = new HomePageNoTransferFragemnt();
            } else {
                currentFragment = new HomePageFragment();
            }
            replaceFragment(currentFragment);
            // Stored even when replaceFragment returned without committing, so a later call with
            // the same type will not retry.
            currentUserType = userType;
            Log.d(TAG, "initRealFragmentView: " + currentUserType);
        }
    }

    private void replaceFragment(Fragment fragment) {
        if (null == fragment_container) {
            return;
        }
        // Skips when the activity is finishing or this instance is already attached, since
        // re-adding an attached fragment would throw.
        if (activity.isFinishing()
                || fragment.isAdded()) {
            return;
        }
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        // Commits even after the host has saved its state instead of throwing
        // IllegalStateException; the swap may then be lost if the state is restored.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onHomeScroll(int scrollY) {
        super.onHomeScroll(scrollY);
        currentFragment.onHomeScroll(scrollY);
    }
}
