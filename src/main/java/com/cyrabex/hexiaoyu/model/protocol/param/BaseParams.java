/*
 * Request envelope that wraps any payload with an id, a signature, a millisecond timestamp, and
 * snapshots of client and user details. Field initializers run before the constructor body, so
 * timestamp is already set when the id is built from it. The signature is then computed from that
 * id and timestamp. Client and user details are read once at construction, so each instance
 * reflects the login state and device values of that moment.
 */
package com.cyrabex.hexiaoyu.model.protocol.param;

import android.os.Build;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.config.AppSecrets;
import com.cyrabex.hexiaoyu.common.utils.SignUtils;
import com.cyrabex.hexiaoyu.manager.UserManager;

public class BaseParams<T> {
    // 应用对应的私钥
    private static final String PRIVATE_KEY = AppSecrets.PRIVATE_KEY;
    // 主动透传参数
    private T data;
    // 请求的唯一id，使用 timestamp字段为前缀 + 三位随机数
    private String id;
    // 请求的ip地址
    private String ip;
    // 由 id:私钥:timestamp 计算出的签名
    private String sign = getSign();
    // 请求当前的毫秒时间戳，ms
    private long timestamp = System.currentTimeMillis();
    // 客户端参数
    private ClientParams client;
    // 用户参数
    private UserParams user;

    public BaseParams(T data) {
        this.data = data;
        // Must run before assignSign, which reads id; the timestamp it uses was already set by the
        // field initializer.
        this.id = assignId();
        this.sign = assignSign();
        this.client = new ClientParams();
        this.user = new UserParams();
    }

    public void setData(T data) {
        this.data = data;
    }

    /**
     * Appends three random digits, each 0 to 9, to the timestamp; with timestamp 1000 and draws 3,
     * 0, 9 the id is 1000309.
     */
    private String assignId() {
        return new StringBuffer().append(getTimestamp())
                .append((int) (Math.random() * 10))
                .append((int) (Math.random() * 10))
                .append((int) (Math.random() * 10)).toString();
    }

    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * With id 1000309 and timestamp 1000, the signed input is 1000309, then the key, then 1000,
     * joined by colons.
     */
    private String assignSign() {
        // id:key:timestamp 计算签名
        return SignUtils.sign(new StringBuffer().append(id).append(":")
                .append(PRIVATE_KEY).append(":").append(getTimestamp()).toString());
    }

    public String getSign() {
        return sign;
    }

    /**
     * 客户端参数
     */
    public static class ClientParams {
        // 应用bundle ID
        public String bundleId = "com.cyrabex.hexiaoyu";
        // 请求者
        public String caller = "app";
        // 系统版本号
        public String os = String.valueOf(android.os.Build.VERSION.SDK_INT);
        // 应用平台
        public String platform = "android";
        // 应用渠道号
        public String channel = MyApplication.channel;
        // 应用版本
        public String ver = "1.6.1";

        public Ex ex;

        public ClientParams() {
            // Captures the device model once, when the client parameters are created.
            this.ex = new Ex(Build.MODEL);
        }

    }

    public ClientParams getClientParams() {
        return client;
    }

    public static class Ex {
        public String model;

        public Ex(String model) {
            this.model = model;
        }
    }


    public static class UserParams {

        public Long userId;
        /**
         * sessionId
         */
        public String sid;

        public UserParams() {

            // When nobody is logged in, sid and userId stay null.
            if (UserManager.getInstance().isLoggedIn()) {
                this.sid = UserManager.getInstance().getUserInfo().getSid();
                this.userId = UserManager.getInstance().getUserInfo().getUserId();
            }
        }
    }

    public UserParams getUserParams() {
        return user;
    }

}
