/*
 * Shows the help center: an installed-version label, a new-version marker, and entries for
 * customer service, the privacy policy, version update and account cancellation. On create it
 * fetches version info into versionInfo, which the update tap later passes to UpdateChecker. The
 * marker's visibility also decides whether that tap does anything. Link targets come from the
 * parameter config held by ConfigDataManager, with fallbacks when those values are empty.
 */
package com.cyrabex.hexiaoyu.ui.activity.helper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.ParamConfigBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.VersionUpdateBean;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.init.LoginActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.util.UpdateChecker;

@Deprecated
public class HelperCenterActivity extends QLActivity implements View.OnClickListener {
    @BindView(R.id.have_new_version_iv)
    View have_new_version_iv;
    @BindView(R.id.current_verison_tv)
    TextView current_verison_tv;
    /**
     * Fallback for the customer service link, used only when the config value is empty or null.
     */
    private String customerServiceUrl = "https://read.service.example/official/orther/customer";
    /**
     * Null until the version request returns; it is stored even when the response has no item.
     */
    private VersionUpdateBean versionInfo;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        current_verison_tv.setText("1.2.4");
        initContentView();
    }

    private void initContentView() {
        UpdateChecker.requestVersionInfo(this, new UpdateChecker.OnVersionLoadedListener() {
            @Override
            public void onVersionLoaded(VersionUpdateBean versionUpdateBean) {
                versionInfo = versionUpdateBean;
                VersionUpdateBean.VersionBean item = versionUpdateBean.getItem();
                // Without an item, the marker keeps whatever visibility the layout gives it.
                if (item == null) {
                    return;
                }
                // 124 为当前版本号
                if (124 >= item.getVersionNum()) {
                    // Equal or older server versions hide the marker. For example, 124 hides it,
                    // while 125 takes the branch below and shows it.
                    have_new_version_iv.setVisibility(View.GONE);
                } else {
                    have_new_version_iv.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_helper_center;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.customer_ll:
                ParamConfigBean config = ConfigDataManager.getInstance().getParamConfig();
                String customerService = config.getAPP_CUSTOMER_SERVICE_CONTACT();
                WebViewBrowserActivity.start(this, TextUtils.isEmpty(customerService)
                        ? customerServiceUrl : customerService);
                break;
            case R.id.agreement_ll:
                ParamConfigBean paramConfigBean = ConfigDataManager.getInstance().getParamConfig();
                if (!TextUtils.isEmpty(paramConfigBean.getAPP_PRIVACY_POLICY_URL())) {
                    // Writes the static field on LoginActivity, so every other reader of that
                    // field sees the config URL too. When the config value is empty, the earlier
                    // value is kept and opened.
                    LoginActivity.privacyPolicyUrl = paramConfigBean.getAPP_PRIVACY_POLICY_URL();
                }
                WebViewBrowserActivity.start(this,LoginActivity.privacyPolicyUrl);
                break;
            case R.id.verison_update_ll:
                // A tap does nothing while the marker is hidden, which after a loaded response
                // means no newer version exists.
                if (have_new_version_iv.getVisibility() == View.GONE) {
                    return;
                }
                UpdateChecker.showUpdateIfNeeded(this, versionInfo);
                break;
            case R.id.delete_user_tv:
                CancellationActivity.start(this);
                break;
        }
    }
}
