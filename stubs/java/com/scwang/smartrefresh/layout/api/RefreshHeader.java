/*
 * Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout), not the library.
 */
package com.scwang.smartrefresh.layout.api;

import android.view.View;

/** A view shown above the content while it is pulled down and while a refresh runs. */
public interface RefreshHeader {
    View getView();
}
