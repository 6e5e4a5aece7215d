/*
 * Fetches temporary upload credentials from the app server and builds an OSS client from them on
 * request. getOSSClient stores the caller's listener and starts a token request. A successful
 * reply becomes a federation token, may replace UploadManager's base URL, and leads to a client
 * built on a new thread, which then calls onReady. A failed request reaches onFailure instead.
 * Every call fetches a fresh token and builds a new client.
 */
package com.cyrabex.hexiaoyu.manager.upload;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSFederationToken;
import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.config.AppSecrets;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.OssStsAuthBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;

/**
 * oss 客户端管理，主要管理ak/sk/token信息
 */
public class OssClientManager {

    private static OssClientManager instance;
    private OSSClient ossClient;
    /**
     * Each client's credential provider reads this field at call time, so a later fetch also
     * changes what earlier clients receive.
     */
    private OSSFederationToken credentials;
    /**
     * Holds the listener from the last getOSSClient call; a later call overwrites it.
     */
    private OssClientListener listener;

    public static OssClientManager getInstance() {
        if (null == instance) {
            instance = new OssClientManager();
        }
        return instance;
    }

    public void initialize() {
        // Uses the application context held by MyApplication.
        fetchToken(MyApplication.getInstance().context);
    }

    public interface OssClientListener {
        void onReady(OSSClient ossClient);

        void onFailure();//异常回调
    }

    public void getOSSClient(final OssClientListener listener) {
        this.listener = listener;
        initialize();
    }

    private void fetchToken(final Context context) {
        // Captured so this request reports to its own caller even if another getOSSClient call
        // replaces the field in the meantime.
        final OssClientListener callback = listener;
        HttpRequestClient.sendPostRequest("v1/common/stsAuth", new NoDataParams(), OssStsAuthBean.class,
                new HttpRequestClient.ResultHandler<Object>(context) {
                    @Override
                    public void onSuccess(final Object response) {
                        handleToken((OssStsAuthBean) response);
                    }

                    public void handleToken(OssStsAuthBean response) {
                        // A null response ends here and calls neither onReady nor onFailure.
                        if (null != response) {
                            String accessKeyId = response.getAccessKeyId();
                            String accessKeySecret = response.getAccessKeySecret();
                            String securityToken = response.getSecurityToken();
                            String expiration = response.getExpiration();
                            credentials = new OSSFederationToken(accessKeyId, accessKeySecret,
                                    securityToken, expiration);
                            //更新资源域名
                            String ossUrl = response.getOssUrl();
                            if (!TextUtils.isEmpty(ossUrl)) {
                                // Upload URLs built after this point start with the new value.
                                UploadManager.baseUrl = ossUrl;
                            }
                            // Puts back the captured listener, because createClient reads the
                            // field and must see this request's callback.
                            listener = callback;
                            createClient(context);
                        }
                    }

                    @Override
                    public void onFailure(Throwable t) {
                        super.onFailure(t);
                        Log.d("OSSManager", "onFailure");
                        if (null != callback) {
                            callback.onFailure();
                        }
                    }

                });
    }

    private void createClient(final Context context) {
        final OssClientListener callback = listener;
        // The client is built off the calling thread, so onReady runs on this new thread, not on
        // the caller's.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OSSFederationCredentialProvider federationCredentialProvider = new
                        OSSFederationCredentialProvider() {
                            @Override
                            public OSSFederationToken getFederationToken() {
                                // Returns whatever token the field holds when the SDK asks, not
                                // the one present when the client was built.
                                return credentials;
                            }
                        };
                // The storage endpoint follows the app's host setting; unset, the code's own endpoint.
                String host = context.getSharedPreferences(AppSecrets.SETTINGS, Context.MODE_PRIVATE).getString(AppSecrets.KEY_HOST, null);
                ossClient = new OSSClient(context, TextUtils.isEmpty(host) ? "https://oss-cn-hangzhou.aliyuncs.com" : AppSecrets.getHost(), federationCredentialProvider);
                if (null != callback) {
                    callback.onReady(ossClient);
                }
            }
        }).start();
    }

}
