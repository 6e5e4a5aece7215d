/*
 * Stand-in for youth Banner (com.youth.banner), not the library: only what this app calls.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    /** position is the index in the list given to Banner.setImages. */
    void OnBannerClick(int position);
}
