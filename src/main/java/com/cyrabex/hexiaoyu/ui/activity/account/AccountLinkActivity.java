/*
 * Shows the account's bound phone number and WeChat status, and offers four actions: open a
 * child-transfer web page, unbind the phone, bind a new one, or go on to code validation for the
 * password. onCreate calls applyTheme, which posts to v1/userbaby/getDetailInfo; on success it
 * stores the reply's user info in userInfo and calls initContentView to fill the views. userInfo
 * is shared state that stays null until that first reply, and the phone and password click
 * branches return early until then. initWindow sends the unbind request. A result from
 * BindPhoneActivity carrying its bind result code triggers a fresh fetch.
 */
package com.cyrabex.hexiaoyu.ui.activity.account;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.cyrabex.hexiaoyu.R;
import com.cyrabex.hexiaoyu.manager.ConfigDataManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.DetailInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.newbie.UserBindInfoBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;
import com.cyrabex.hexiaoyu.ui.activity.QLActivity;
import com.cyrabex.hexiaoyu.ui.activity.web.WebViewBrowserActivity;
import com.cyrabex.hexiaoyu.ui.dialog.TipsDialog;
import com.cyrabex.hexiaoyu.util.ToastUtils;

public class AccountLinkActivity extends QLActivity {

    // UI
    @BindView(R.id.bind_wecat_arrow_iv)
    View bind_wecat_arrow_iv;
    /**
     * Shows the bound number, or "无绑定" when no number is bound.
     */
    @BindView(R.id.phone_tv)
    TextView phone_tv;
    @BindView(R.id.wechat_tv)
    TextView wechat_tv;
    /**
     * Row that leads to ValidateCodeActivity; it is visible only while a phone number is bound.
     */
    @BindView(R.id.ll_password)
    View ll_password;

    // Data
    private UserBindInfoBean userInfo;

    /**
     * Sends no extras, because the screen loads all of its data itself.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AccountLinkActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_account_link;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts the network fetch; the bound views keep their layout contents until the reply
        // arrives.
        applyTheme();
    }

    // call after applyTheme
    private void initContentView() {
        // A reply whose getUserInfo is null leaves every view as it was.
        if (userInfo != null) {
            // The password row is tied to having a phone, because onClick's ll_password branch
            // needs the number for ValidateCodeActivity.
            if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
                phone_tv.setText(userInfo.getPhoneNum());
                ll_password.setVisibility(View.VISIBLE);
            } else {
                phone_tv.setText("无绑定");
                ll_password.setVisibility(View.GONE);
            }

            // Only the exact string "Y" counts as bound; null or any other value falls to the
            // unbound text.
            if (TextUtils.equals(userInfo.getWechatBindStatus(), "Y")) {
                wechat_tv.setText("已绑定");
                bind_wecat_arrow_iv.setVisibility(View.GONE);
            } else {
                wechat_tv.setText("无绑定");
                bind_wecat_arrow_iv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Posts the phone unbind request. On success it clears the phone in the cached userInfo, so a
     * later tap on ll_phone opens BindPhoneActivity instead of the dialog.
     */
    private void initWindow() {
        HttpRequestClient.sendPostRequest("v1/sms/unbindPhone", new NoDataParams(), Object.class,
                new HttpRequestClient.ResultHandler<Object>(this) {
                    @Override
                    public void onSuccess(Object result) {
                        userInfo.setPhoneNum("");
                        ToastUtils.showText("解绑成功");
                        phone_tv.setText("无绑定");
                        ll_password.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        super.onFailure(e);
                        // Shows the exception's message after the base handler has run.
                        ToastUtils.showText(e.getMessage());
                    }
                });
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_child_num:
                //到孩子迁移页
                String url = ConfigDataManager.getInstance().getParamConfig().getAPP_PARENT_TRANFER_URL();
                if (!TextUtils.isEmpty(url)) {
                    WebViewBrowserActivity.start(this, url);
                }
                break;
            case R.id.ll_phone:
                // The cached info is still null before the first fetch succeeds, or after it
                // fails.
                if (userInfo == null) {
                    return;
                }
                if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
                    // Only the dialog's cancel callback starts the unbind; the bind path is
                    // launched for a result that onActivityResult handles.
                    TipsDialog.showWithMessage(this, "您已经绑定手机号码\n" + userInfo.getPhoneNum(), 9).setCancelListener(new TipsDialog.CancelListener() {
                        @Override
                        public void onCancel() {
                            initWindow();
                        }
                    });
                } else {
                    BindPhoneActivity.launchForResult(this);
                }
                break;
            case R.id.ll_password:
                if (userInfo == null) {
                    return;
                }

                if (!TextUtils.isEmpty(userInfo.getPhoneNum())) {
                    ValidateCodeActivity.launch(this, userInfo.getPhoneNum());
                }
                break;
        }
    }

    private void applyTheme() {
        // Raw ResultHandler, so the result arrives as Object and is cast to DetailInfoBean. Called
        // from onCreate and again after a successful bind.
        HttpRequestClient.sendPostRequest("v1/userbaby/getDetailInfo", new NoDataParams(), DetailInfoBean.class,
                new HttpRequestClient.ResultHandler(this) {
                    @Override
                    public void onSuccess(Object result) {
                        updateUserInfo((DetailInfoBean) result);
                    }

                    public void updateUserInfo(DetailInfoBean result) {
                        AccountLinkActivity.this.userInfo = result.getUserInfo();
                        initContentView();
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // Leaves userInfo unchanged, so on a failed first load the phone and
                        // password taps stay inert.
                        super.onFailure(e);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code.
        if (resultCode == BindPhoneActivity.bindResultCode) {
            applyTheme();
        }
    }

}
