/*
 * Runs a fixed sequence of startup steps for an activity, each started from the previous step's
 * callback. It loads the child's detail info, checks whether the user has accepted the current
 * service contract, runs the update check, shows the day's advert, and finally passes
 * nextDialogCode to the listener. A failed request skips only its own step. Each optional dialog
 * continues the chain when confirmed, cancelled or dismissed, so the dialogs appear one after
 * another. The early returns in checkPrivacyContract and the finishing check end the whole
 * sequence.
 */
package com.cyrabex.hexiaoyu.helper;

import android.text.TextUtils;

import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.util.DateUtils;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;
import com.cyrabex.hexiaoyu.util.UpdateChecker;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.AdvertBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.UserPrivacyBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.DetailInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.model.protocol.param.main.UserPrivacyParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.account.NewbieRegisterActivity;
import com.cyrabex.hexiaoyu.ui.dialog.AdvertisingDialog;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.ui.dialog.UserPrivacyDialog;

public class StartupChecker {
    
    private QLActivity activity;
    /**
     * Passed to OnNextDialogListener at the end of the sequence. It is public and static, so
     * changing it affects every instance.
     */
    public static int nextDialogCode = 5;
    private OnNextDialogListener nextDialogListener;

    public StartupChecker(QLActivity activity) {
        this.activity = activity;
    }

    /**
     * Only sends the first request, so this returns before any step completes.
     */
    public void start() {
        requestDetailInfo();
    }

    private void requestDetailInfo() {
        HttpRequestClient.sendPostRequest("v1/userbaby/getDetailInfo", new NoDataParams(), DetailInfoBean.class,
                new HttpRequestClient.ResultHandler(activity) {

                    @Override
                    public void onSuccess(Object obj) {
                        handleDetailInfo((DetailInfoBean) obj);
                    }

                    public void handleDetailInfo(DetailInfoBean bean) {
                        // Both infos are stored before the check below, so they are kept even when
                        // the registration prompt appears.
                        UserManager.getInstance().setBabyInfo(bean.getBabyInfo());
                        UserManager.getInstance().setBindInfo(bean.getUserInfo());

                        // A missing name or grade shows the prompt. Confirming opens
                        // NewbieRegisterActivity and continues the chain at once, while cancelling
                        // continues without opening it.
                        if (TextUtils.isEmpty(bean.getBabyInfo().getName()) || TextUtils.isEmpty(bean.getBabyInfo().getGrade())) {
                            TipsDialog.show(activity, 1).setConfirmListener(new TipsDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    NewbieRegisterActivity.start(activity);
                                    checkPrivacyContract();
                                }
                            }).setCancelListener(new TipsDialog.CancelListener() {
                                @Override
                                public void onCancel() {
                                    checkPrivacyContract();
                                }
                            });
                        } else {
                            checkPrivacyContract();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // After the base handler's own failure handling, the privacy check still
                        // runs.
                        checkPrivacyContract();
                    }
                });
    }

    /**
     * Without a logged-in user, a loaded param config or a non-empty contract version, this
     * returns. The update check, the advert and the next-dialog callback are then not reached.
     */
    private void checkPrivacyContract() {
        if (!UserManager.getInstance().isLoggedIn()) {
            return;
        }
        if (ConfigDataManager.getInstance().getParamConfig() == null) {
            return;
        }
        String version = ConfigDataManager.getInstance().getParamConfig().getAPP_SERVICE_CONTRACT_VERSION();
        if (TextUtils.isEmpty(version)) {
            return;
        }
        HttpRequestClient.sendPostRequest("v1/user/getUserStatus", new UserPrivacyParams(version),
                UserPrivacyBean.class,
                new HttpRequestClient.ResultHandler(activity) {

                    @Override
                    public void onSuccess(Object obj) {
                        handleUserPrivacy((UserPrivacyBean) obj);
                    }

                    public void handleUserPrivacy(UserPrivacyBean bean) {
                        // A closing activity ends the chain here instead of getting a dialog.
                        if (activity.isFinishing()) return;
                        // Only status "N" shows the privacy dialog and waits for its dismissal.
                        // Any other status, including null, continues at once.
                        if (TextUtils.equals(bean.getContractStatus(), "N")) {
                            UserPrivacyDialog dialog = UserPrivacyDialog.newInstance();
                            dialog.show(activity.getSupportFragmentManager(), "");
                            dialog.setDismissListener(new UserPrivacyDialog.DismissListener() {
                                @Override
                                public void onDismiss() {
                                    runAfterPrivacy();
                                }
                            });
                        } else {
                            runAfterPrivacy();
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        runAfterPrivacy();
                    }
                });
    }

    private void runAfterPrivacy() {
        // The advert request waits for the update checker's finish callback.
        UpdateChecker.checkVersionUpdate(activity, new UpdateChecker.OnUpdateFinishListener() {
            @Override
            public void onFinish() {
                requestAdvert();
            }
        });
    }

    private void requestAdvert() {
        // The key is <userId>_advert and is read once, before the request. The stored value is
        // <yyyy-MM-dd>_<advertId>, so each advert shows at most once per user per day.
        final String history = PreferenceHelper.getInstance(activity).getString(UserManager.getInstance().getUserInfo().getUserId()
                + "_advert", "");
        HttpRequestClient.sendPostRequest("v1/common/getAdvertising", new NoDataParams(), AdvertBean.class,
                new HttpRequestClient.ResultHandler(activity) {

                    @Override
                    public void onSuccess(Object obj) {
                        handleAdvert((AdvertBean) obj);
                    }

                    public void handleAdvert(AdvertBean bean) {
                        final String time = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy-MM-dd");
                        String value = time + "_" + bean.getId();
                        // Example: with history "<today>_42" and advert id 42 the dialog is
                        // skipped. Id 42 on a later day, or a different id today, shows it.
                        if (TextUtils.equals(history, value)) {
                            notifyNextDialog();
                        } else {
                            // No image means nothing is stored, so the same advert can still show
                            // later that day once it has an image.
                            if (TextUtils.isEmpty(bean.getAdImg())) {
                                notifyNextDialog();
                            } else {
                                PreferenceHelper.getInstance(activity).putString(UserManager.getInstance().getUserInfo().getUserId()
                                        + "_advert", value);
                                LogHelper.logPageView("homepagePopAdShow");
                                AdvertisingDialog.show(activity, bean).setDismissListener(new AdvertisingDialog.DismissListener() {
                                    @Override
                                    public void onDismiss() {
                                        notifyNextDialog();
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        notifyNextDialog();
                    }
                });
    }

    private void notifyNextDialog() {
        if (nextDialogListener != null) {
            nextDialogListener.onNextDialog(nextDialogCode);
        }
    }

    public void setOnShowNextDialogListener(OnNextDialogListener nextDialogListener) {
        this.nextDialogListener = nextDialogListener;
    }

    public interface OnNextDialogListener {

        void onNextDialog(int nextCode);
    }

}
