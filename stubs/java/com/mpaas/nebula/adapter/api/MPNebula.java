/*
 * Stand-in for Alipay mPaaS Nebula (com.mpaas.nebula.adapter.api.MPNebula), not the SDK: a plain
 * stand-in. An H5 view is a WebView showing the params' "url" (a path is looked up in the app's
 * assets, as the offline package is not here); plugin registrations are kept and logged, and no JS
 * bridge calls them.
 */
package com.mpaas.nebula.adapter.api;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.alipay.mobile.h5container.api.H5Page;
import com.alipay.mobile.h5container.service.H5Service;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class MPNebula {
    private static final String TAG = "MPNebula";
    private static final Map<String, String> PLUGINS = new HashMap<>();

    /** Remembers which plugin class answers each of the actions. */
    public static synchronized void registerH5Plugin(String className, String bundleName, String scope, String[] actions) {
        for (String action : actions) {
            PLUGINS.put(action, className);
        }
        Log.d(TAG, "plugin " + className + " (" + scope + ") for " + Arrays.toString(actions));
    }

    public static View getH5View(Activity activity, Bundle params) {
        final WebView view = new WebView(activity);
        String url = params.getString("url", "");
        view.loadUrl(url.contains("://") ? url : "file:///android_asset" + (url.startsWith("/") ? "" : "/") + url);
        final H5Service service = (H5Service) LauncherApplicationAgent.getInstance().getMicroApplicationContext()
                .findServiceByInterface(H5Service.class.getName());
        service.addPage(new H5Page() {
            @Override
            public void exitPage() {
                service.removePage(this);
                if (view.getParent() instanceof ViewGroup) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }
                view.destroy();
            }
        });
        return view;
    }
}
