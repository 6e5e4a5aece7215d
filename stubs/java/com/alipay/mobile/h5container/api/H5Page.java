/*
 * Stand-in for Alipay mPaaS Nebula (com.alipay.mobile.h5container), not the SDK: one open H5 page.
 */
package com.alipay.mobile.h5container.api;

public interface H5Page {
    /** Closes the page. */
    void exitPage();
}
