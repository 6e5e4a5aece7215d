package com.cyrabex.hexiaoyu.ui.fragment.courseplan;

import com.cyrabex.hexiaoyu.model.data.CourseCatalogRspData;

/**
 * A course-plan page tells its side menu (CourseMenuFragment) which unit it moved to, or that the
 * unit it would move to is not bought.
 */
public interface OnSwitchListener {
    void onSwitch(long unitId);

    void onCatalogNotBought(CourseCatalogRspData catalog);
}
