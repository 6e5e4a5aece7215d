/*
 * Asks the server at v1/common/versionUpdate for the latest app version and decides whether to
 * show VersionUpdateDialog. In checkVersionUpdate, onFinish is called at once when no update is
 * offered or the request fails; otherwise the listener is handed to the dialog as its dismiss
 * listener. showUpdateIfNeeded applies the version checks to a bean that is already loaded.
 * requestVersionInfo only fetches the bean and forwards it unchanged.
 */
package com.cyrabex.hexiaoyu.util;

import android.text.TextUtils;

import com.cyrabex.hexiaoyu.model.protocol.bean.config.VersionUpdateBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.dialog.VersionUpdateDialog;

public class UpdateChecker {

    public static void checkVersionUpdate(final QLActivity qlActivity, final OnUpdateFinishListener listener) {
        HttpRequestClient.sendPostRequest("v1/common/versionUpdate", new NoDataParams(),
                VersionUpdateBean.class, new HttpRequestClient.ResultHandler(qlActivity) {
                    @Override
                    public void onSuccess(Object bean) {
                        handleResult((VersionUpdateBean) bean);
                    }

                    public void handleResult(VersionUpdateBean response) {
                        VersionUpdateBean.VersionBean versionBean = response.getItem();
                        if (null == versionBean) {
                            if (null != listener) {
                                listener.onFinish();
                            }
                            return;
                        }
                        // Version numbers of 124 or lower count as no update and finish right
                        // away.
                        if (124 >= versionBean.getVersionNum()) {
                            if (null != listener) {
                                listener.onFinish();
                            }
                            return;
                        }
                        String strUpdate = versionBean.getUpdateType();
                        // An update type of smallweak ends the check with no dialog.
                        if (strUpdate.equals("smallweak")) {
                            if (null != listener) {
                                listener.onFinish();
                            }
                            return;
                        }
                        // Only strong makes the dialog non-cancelable; any other value lets the
                        // user dismiss it.
                        boolean cancelable = !TextUtils.equals(strUpdate, "strong");
                        VersionUpdateDialog versionUpdateDialog
                                = VersionUpdateDialog.show(qlActivity, response, cancelable);
                        if (null != listener) {
                            // The listener is not called here, so when onFinish arrives depends on
                            // how the dialog treats its dismiss listener.
                            versionUpdateDialog.setDimsmissListener(listener);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // The base handler runs first, then onFinish lets callers waiting on it
                        // continue after a failed request.
                        super.onFailure(error);
                        if (null != listener) {
                            listener.onFinish();
                        }
                    }
                });
    }

    public static void showUpdateIfNeeded(QLActivity act, VersionUpdateBean bean) {
        VersionUpdateBean.VersionBean versionBean = bean.getItem();
        if (null == versionBean) {
            return;
        }
        // Uses the same version threshold as checkVersionUpdate, but the update type is not
        // checked and the dialog is always cancelable.
        if (124 >= versionBean.getVersionNum()) {
            return;
        }
        VersionUpdateDialog.show(act, bean, true);
    }

    public static void requestVersionInfo(final QLActivity act, final OnVersionLoadedListener listener) {
        HttpRequestClient.sendPostRequest("v1/common/versionUpdate", new NoDataParams(),
                VersionUpdateBean.class, new HttpRequestClient.ResultHandler(act) {
                    @Override
                    public void onSuccess(Object bean) {
                        handleResult((VersionUpdateBean) bean);
                    }

                    public void handleResult(VersionUpdateBean response) {
                        if (null != listener) {
                            listener.onVersionLoaded(response);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error) {
                        // On failure only the base handler runs, and the listener is never called.
                        super.onFailure(error);
                    }
                });
    }

    public interface OnUpdateFinishListener {
        void onFinish();
    }

    public interface OnVersionLoadedListener {
        void onVersionLoaded(VersionUpdateBean bean);
    }

}
