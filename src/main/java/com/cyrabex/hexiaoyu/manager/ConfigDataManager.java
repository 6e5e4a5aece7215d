/*
 * Caches two server configurations behind a lazily created singleton: an audio config for the
 * user's camp and a general parameter config. loadConfigs requests whichever one has not yet
 * loaded successfully. Each success replaces the cached bean and sets its flag, so later
 * loadConfigs calls skip it. Until a reply arrives, the getters return default-constructed beans.
 * One ConfigListener is told when the parameter config loads, and it is told at once on
 * registration if that already happened.
 */
package com.cyrabex.hexiaoyu.manager;

import android.util.Log;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.AudioConfigDataBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.config.ParamConfigBean;
import com.cyrabex.hexiaoyu.model.protocol.param.NoDataParams;
import com.cyrabex.hexiaoyu.model.protocol.param.main.CampCourseParms;
import com.cyrabex.hexiaoyu.net.request.HttpRequestClient;

/**
 * <pre>
 *     desc   : 配置管理类
 * </pre>
 */
public class ConfigDataManager {

    private static ConfigDataManager instance;

    public interface ConfigListener {
        void onParamConfigLoaded();

    }

    private static String TAG = "ConfigDataManager";
    private AudioConfigDataBean audioConfig = new AudioConfigDataBean();
    private ParamConfigBean paramConfig = new ParamConfigBean();
    /**
     * Replaced by the audio reply's follow list; the getter rebuilds a default if that list came
     * back null.
     */
    private AudioConfigDataBean.FollowBean followConfig = new AudioConfigDataBean.FollowBean();
    private boolean audioLoaded;
    private boolean paramLoaded;

    private ConfigDataManager() {
    }

    public AudioConfigDataBean.FollowBean getFollowConfig() {
        if (followConfig == null) {
            followConfig = new AudioConfigDataBean.FollowBean();
        }
        return followConfig;
    }

    public static ConfigDataManager getInstance() {
        if (instance == null) {
            instance = new ConfigDataManager();
        }
        return instance;
    }


    private void loadAudioConfig(Long campId) {
        // Null or 0, the value UserManager.getCampId falls back to when nothing is cached, skips
        // the request; audioLoaded stays false, so a later loadConfigs retries.
        if (campId == null || campId == 0) {
            return;
        }
        HttpRequestClient.sendPostRequest("v1/childCamp/getConfigDataByCampId",
                new CampCourseParms(campId), AudioConfigDataBean.class, new HttpRequestClient.ResultHandler(MyApplication.getInstance().context) {
                    @Override
                    public void onSuccess(Object bean) {
                        handleResult((AudioConfigDataBean) bean);
                    }

                    public void handleResult(AudioConfigDataBean bean) {
                        ConfigDataManager.this.audioConfig = bean;
                        followConfig = bean.getFollowList();
                        // The flag is set only inside the success callback, so a failed request
                        // leaves it false and loadConfigs will request again.
                        audioLoaded = true;
                        Log.d(TAG, " 1 onSuccess: ");
                    }
                });
    }

    /**
     * Public and unguarded, so callers can refetch even after paramLoaded is true; each success
     * fires the listener again.
     */
    public void loadParamConfig() {
        HttpRequestClient.sendPostRequest("v1/common/paramConfig",
                new NoDataParams(), ParamConfigBean.class, new HttpRequestClient.ResultHandler(MyApplication.getInstance().context) {
                    @Override
                    public void onSuccess(Object bean) {
                        handleResult((ParamConfigBean) bean);
                    }

                    public void handleResult(ParamConfigBean bean) {
                        ConfigDataManager.this.paramConfig = bean;
                        paramLoaded = true;
                        Log.d(TAG, " 2 onSuccess: ");
                        // The listener is read when the reply arrives, so one registered while the
                        // request was in flight is still called.
                        if (listener != null) {
                            listener.onParamConfigLoaded();
                        }
                    }
                });

    }

    public AudioConfigDataBean getAudioConfig() {
        return audioConfig;
    }

    public ParamConfigBean getParamConfig() {
        return paramConfig;
    }

    /**
     * Called from UserManager.setCampId on every non-null camp id; already-loaded configs are not
     * refetched, even for a new camp.
     */
    public void loadConfigs() {
        if (!audioLoaded) {
            loadAudioConfig(UserManager.getInstance().getCampId());
        }
        if (!paramLoaded) {
            loadParamConfig();
        }
    }

    /** H5 address of the recommended camp, as the today-course tab last received it. */
    private String h5Url;

    public void setH5Url(String h5Url) {
        this.h5Url = h5Url;
    }

    private ConfigListener listener;

    public void setListener(ConfigListener listener) {
        this.listener = listener;
        // If the parameter config is already here, the new listener fires immediately rather than
        // waiting for another load.
        if (paramLoaded) {
            this.listener.onParamConfigLoaded();
        }
    }

}
