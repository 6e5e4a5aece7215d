/*
 * Builds a generic request envelope around a payload of type T, adding an environment string, a
 * request id, a signature, client details and user details. A field initializer records the
 * current time in timestamp before the constructor body runs. The constructor then derives the id
 * from that timestamp and the signature from both, so these steps must stay in order. The inner
 * ClientParams and UserParams objects are created last, reading device build values and the
 * logged-in user.
 */
package com.cyrabex.hexiaoyu.model.data.cc.ret;

import android.os.Build;

import com.cyrabex.hexiaoyu.config.AppSecrets;
import com.cyrabex.hexiaoyu.common.utils.SignUtils;
import com.cyrabex.hexiaoyu.util.UrlUtils;
import com.cyrabex.hexiaoyu.manager.UserManager;

public class CCAuthData<T> {
    private static final String PRIVATE_KEY = AppSecrets.secret;

    /**
     * The order matters: assignSign reads id, so assignId must run first; swapping them would sign
     * a null id.
     */
    public CCAuthData(T data) {
        this.data = data;
        this.env = UrlUtils.getEnv(AppSecrets.getHost());
        this.id = assignId();
        this.sign = assignSign();
        this.client = new ClientParams();
        this.user = new UserParams();
    }

    /**
     * Only the payload can be replaced; id, sign and timestamp keep the values set at
     * construction.
     */
    public void setData(T data) {
        this.data = data;
    }

    /**
     * Appends three random digits from 0 to 9 to the timestamp, e.g. timestamp 1234 with digits 5,
     * 0, 7 gives "1234507".
     */
    private String assignId() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(getTimestamp()).append((int) (Math.random() * 10)).append((int) (Math.random() * 10)).append((int) (Math.random() * 10));
        return stringBuffer.toString();
    }


    public String getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }
    /**
     * Joins id, the private key and the timestamp with colons, as "id:key:timestamp", and passes
     * that string to SignUtils.sign.
     */
    private String assignSign(){
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(id).append(":").append(PRIVATE_KEY).append(":").append(getTimestamp());
        return SignUtils.sign(stringBuffer.toString());
    }
    public String getSign() {
        return sign;
    }
    public ClientParams getClientParams(){
        return client;
    }
    public UserParams getUserParams(){
        return user;
    }

    private String env;
    private String id;
    private T data;
    /**
     * The constructor overwrites this with the result of assignSign.
     */
    private String sign = getSign();

    private ClientParams client;

    private String ip;

    /**
     * Set during field initialization, which runs before the constructor body, so assignId and
     * assignSign already see this time.
     */
    private long timestamp = System.currentTimeMillis();

    private UserParams user;

    /**
     * Non-static inner class, so each instance holds its enclosing CCAuthData; sid and userId stay
     * null when no user is logged in.
     */
    public class UserParams{
        public UserParams() {
            if(UserManager.getInstance().isLoggedIn()){
                this.sid = UserManager.getInstance().getUserInfo().getSid();
                this.userId = UserManager.getInstance().getUserInfo().getUserId();
            }
        }

        public String sid;
        public Long userId;
    }
    /**
     * Static client description: the package id, caller, SDK level as a string, platform, a fixed
     * version string and the device model.
     */
    public class ClientParams{
        public String bundleId = "com.cyrabex.hexiaoyu";
        public String caller = "app";
        public String os = String.valueOf(Build.VERSION.SDK_INT);
        public String platform = "android";
        public String ver = "1.6.1";
        public Ex ex = new Ex(Build.MODEL);
    }
    public class Ex{
        public String model;

        public Ex(String model) {
            this.model = model;
        }
    }
}
