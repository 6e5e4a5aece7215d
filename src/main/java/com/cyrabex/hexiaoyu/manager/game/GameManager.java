/*
 * Launches game scenes and acts as the app's end of the link to the game service. A launch stores
 * the scene in sceneData, binds CCService once through the application context and starts the game
 * activity proxy. When the service connects, jsCallback is registered and the user info is pushed.
 * The game's requests come back through jsCallback to handleRequestJson, which answers auth from
 * sceneData, clears it on exit and stores some settings; sendToJs sends the other way through the
 * same service. release unbinds.
 */
package com.cyrabex.hexiaoyu.manager.game;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.cyrabex.hexiaoyu.CCJsCallback;
import com.cyrabex.hexiaoyu.ICCService;
import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.model.data.cc.CCReqData;
import com.cyrabex.hexiaoyu.model.data.cc.CCTypeConstants;
import com.cyrabex.hexiaoyu.model.data.cc.ret.CCAuthData;
import com.cyrabex.hexiaoyu.model.data.cc.ret.CCSceneData;
import com.cyrabex.hexiaoyu.model.data.cc.ret.CCStatusData;
import com.cyrabex.hexiaoyu.service.cc.CCService;
import com.cyrabex.hexiaoyu.ui.activity.StartGameActivityProxy;
import com.cyrabex.hexiaoyu.util.PreferenceHelper;

/**
 * 应用一侧的游戏管理: 绑定游戏服务(CCService), 打开游戏的某个场景, 回答服务转来的游戏请求
 * (auth 取得场景和用户, exit, 热更新/缓存目录/护眼设置), 并把消息发给游戏(sendToJs)。
 */
public class GameManager {
    private static final String TAG = "GameManager";
    private static GameManager instance;

    /**
     * Null until the service connects, and null again after a disconnect or release; sendToJs
     * checks it.
     */
    private ICCService ccService;
    /**
     * Holds bindService's result, so a bind that failed is tried again on the next launch.
     */
    private boolean bound;
    /**
     * Scene of the latest launch, returned to the game's auth request and cleared by its exit
     * request.
     */
    private CCSceneData sceneData;

    /**
     * Binder callback that the service invokes for requests it leaves to the app; it returns
     * handleRequestJson's JSON answer.
     */
    private final CCJsCallback jsCallback = new CCJsCallback.Stub() {
        @Override
        public String onCall(String json) {
            return handleRequestJson(json);
        }
    };

    private final ServiceConnection connection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            ccService = ICCService.Stub.asInterface(service);
            // asInterface returns null for a null binder; in that case nothing is registered.
            if (ccService == null) {
                return;
            }
            try {
                ccService.setOnCCJsCallListener(jsCallback);
                // The user info is sent as JSON at each connection, after the callback is
                // registered.
                ccService.setUserInfo(JsonUtil.getInstance().toJson(UserManager.getInstance().getUserInfo()));
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            ccService = null;
        }
    };

    public static synchronized GameManager getInstance() {
        if (instance == null) {
            instance = new GameManager();
        }
        return instance;
    }

    public void startGame(Context context, String sceneName, long campId, long courseId, boolean isFinish) {
        // The short forms pass type 0, no subject and module index 0.
        launch(context, new CCSceneData(sceneName, campId, courseId, isFinish, 0, null, 0));
    }

    public void startGame(Context context, String sceneName, long campId, long courseId, boolean isFinish,
                          String subject, int moduleIndex) {
        launch(context, new CCSceneData(sceneName, campId, courseId, isFinish, 0, subject, moduleIndex));
    }

    /**
     * This method and the three below forward their arguments unchanged to the short startGame.
     */
    public void startCourse(Context context, String sceneName, long campId, long courseId, boolean isFinish) {
        startGame(context, sceneName, campId, courseId, isFinish);
    }

    public void openGame(Context context, String sceneName, long campId, long courseId, boolean isFinish) {
        startGame(context, sceneName, campId, courseId, isFinish);
    }

    public void openScene(Context context, String sceneName, long campId, long courseId, boolean isFinish) {
        startGame(context, sceneName, campId, courseId, isFinish);
    }

    public void launchScene(Context context, String sceneName, long campId, long courseId, boolean isFinish) {
        startGame(context, sceneName, campId, courseId, isFinish);
    }

    /**
     * jumpParams, when given, is the scene as the server describes it ({sceneName, params}).
     */
    public void openCocos(Context context, String sceneName, long campId, long courseId, boolean isFinish,
                          int type, String jumpParams) {
        CCSceneData data = null;
        if (!TextUtils.isEmpty(jumpParams)) {
            try {
                // A parse failure is only logged, and the explicit arguments are used instead.
                data = JsonUtil.getInstance().fromJson(jumpParams, CCSceneData.class);
            } catch (Exception e) {
                Log.d(TAG, "openCocos: " + e.getMessage());
            }
        }
        // Falls back when jumpParams is empty, unparseable or lacks a scene name; for example "{}"
        // parses but has no sceneName, so a scene is built from sceneName, campId, courseId,
        // isFinish and type.
        if (data == null || TextUtils.isEmpty(data.getSceneName())) {
            data = new CCSceneData(sceneName, campId, courseId, isFinish, type, null, 0);
        }
        launch(context, data);
    }

    private void launch(Context context, CCSceneData data) {
        // Stored before the activity starts, so the scene is ready when the game sends auth.
        sceneData = data;
        bind(context);
        Intent intent = new Intent(context, StartGameActivityProxy.class);
        // Starting an activity from a non-activity context requires a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private void bind(Context context) {
        if (bound) {
            return;
        }
        // Binding through the application context keeps the binding from being tied to the calling
        // activity.
        Context app = context.getApplicationContext();
        bound = app.bindService(new Intent(app, CCService.class), connection, Context.BIND_AUTO_CREATE);
    }

    public void release(Activity activity) {
        if (bound) {
            // Unbinds through the application context, the same context used to bind.
            activity.getApplicationContext().unbindService(connection);
            bound = false;
        }
        // Cleared even when not bound, so later sendToJs calls only log.
        ccService = null;
    }

    /** Sends a message to the game's script through the game service. */
    public void sendToJs(String json) {
        // Messages sent while the service is not connected are logged and dropped, not queued.
        if (ccService == null) {
            Log.d(TAG, "sendToJs without game service: " + json);
            return;
        }
        try {
            ccService.callJsMethod(json);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏请求中CCService不处理的部分, 由应用回答
     */
    public String handleRequestJson(String json) {
        CCReqData req = JsonUtil.getInstance().fromJson(json, CCReqData.class);
        // A null parse result leaves type null, which falls through to the unknown-type answer.
        String type = req == null ? null : req.getType();
        if (TextUtils.equals(CCTypeConstants.auth, type)) {
            // The answer reuses the request's id so the game can pair it with its request.
            return new CCReqData<>(req.getId(), CCTypeConstants.auth, new CCAuthData<>(sceneData)).toJson();
        } else if (TextUtils.equals(CCTypeConstants.exit, type)) {
            sceneData = null;
            return CCStatusData.toOkDefaultJson();
        } else if (TextUtils.equals(CCTypeConstants.setCCHotUpdateInfo, type)
                || TextUtils.equals(CCTypeConstants.setCacheDirList, type)
                || TextUtils.equals(CCTypeConstants.setEyeProtection, type)) {
            // Saves the whole request JSON under "cc_" followed by the type; a later request of
            // the same type overwrites it.
            PreferenceHelper.getInstance(MyApplication.context).putString("cc_" + type, json);
            return CCStatusData.toOkDefaultJson();
        }
        // Any other type gets a parameter-error status that names the type.
        return CCStatusData.toStatusJson(CCStatusData.paramsErrorCode, "unknown type: " + type);
    }
}
