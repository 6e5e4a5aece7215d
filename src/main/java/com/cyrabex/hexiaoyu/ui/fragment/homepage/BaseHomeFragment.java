/*
 * Base type for home-page fragments that can react to a scroll offset.
 */
package com.cyrabex.hexiaoyu.ui.fragment.homepage;

import com.cyrabex.hexiaoyu.common.base.BaseFragment;

public abstract class BaseHomeFragment extends BaseFragment {

    public void onHomeScroll(int scrollY) {
    }
}
