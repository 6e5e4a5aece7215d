/*
 * Holds one log event: launch id, creation time, user id, action name, a properties object and an
 * aos string, all set through plain setters. It also holds a client block that describes the
 * device. That block is built as a field initializer, so each new LogDataBean reads the device
 * model, SDK level, network type and channel when it is constructed. Because of this, construction
 * calls MyApplication.getInstance() and needs that instance to be available.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.log;

import android.os.Build;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.common.display.NetworkUtils;

public class LogDataBean {

    private String launchId;
    private String createTime;
    private String userId;
    private String action;
    private LogPropertiesBean properties;
    private String aos;
    /**
     * Constructing the outer bean also runs the ClientDataBean constructor, so the device snapshot
     * reflects conditions at the moment the log bean was created, not when it is sent.
     */
    private ClientDataBean client = new ClientDataBean();

    public String getLaunchId() {
        return launchId;
    }

    public void setLaunchId(String launchId) {
        this.launchId = launchId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public LogPropertiesBean getProperties() {
        return properties;
    }

    public void setProperties(LogPropertiesBean properties) {
        this.properties = properties;
    }

    public String getAos() {
        return aos;
    }

    public void setAos(String aos) {
        this.aos = aos;
    }

    public ClientDataBean getClient() {
        return client;
    }

    public void setClient(ClientDataBean client) {
        this.client = client;
    }

    /**
     * Non-static inner class, so every instance is tied to an enclosing LogDataBean and is created
     * through one.
     */
    class ClientDataBean {
        public String platform;
        private String model;
        private String systemVersion;
        private String network;
        private String source;
        private String appVersion;

        public ClientDataBean() {
            platform = "android";
            model = Build.MODEL;
            // Stores the numeric API level as text, for example "28", not the release name.
            systemVersion = String.valueOf(Build.VERSION.SDK_INT);
            network = NetworkUtils.getNetworkType(MyApplication.getInstance().getApplicationContext());
            source = MyApplication.channel;
            // The app version is the literal shown here and is not read from package info at
            // runtime.
            appVersion = "1.2.4";
        }
    }

}
