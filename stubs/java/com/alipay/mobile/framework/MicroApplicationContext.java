/*
 * Stand-in for Alipay mPaaS (com.alipay.mobile.framework), not the SDK: the services of the mPaaS
 * host, found by interface name.
 */
package com.alipay.mobile.framework;

import com.alipay.mobile.h5container.service.H5Service;

public class MicroApplicationContext {
    private final H5Service h5Service = new H5Service();

    /** The service registered under the name, or null; this host has the H5 service only. */
    public Object findServiceByInterface(String name) {
        return H5Service.class.getName().equals(name) ? h5Service : null;
    }
}
