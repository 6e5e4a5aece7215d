/*
 * Stand-in for Alipay mPaaS Nebula (com.alipay.mobile.h5container), not the SDK: keeps the open H5
 * pages, the newest on top.
 */
package com.alipay.mobile.h5container.service;

import com.alipay.mobile.h5container.api.H5Page;

import java.util.ArrayList;
import java.util.List;

public class H5Service {
    private final List<H5Page> pages = new ArrayList<>();

    /** The newest open page, or null. */
    public synchronized H5Page getTopH5Page() {
        return pages.isEmpty() ? null : pages.get(pages.size() - 1);
    }

    public synchronized void addPage(H5Page page) {
        pages.add(page);
    }

    public synchronized void removePage(H5Page page) {
        pages.remove(page);
    }
}
