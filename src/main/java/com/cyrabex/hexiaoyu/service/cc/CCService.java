/*
 * Bridges JSON requests from the Cocos game's JS bridge to native Android features, and passes
 * requests it does not handle to a client bound through the ICCService binder. onCreate registers
 * a listener with CCJSBManager, so each bridge call reaches dispatchJsCall. That method first
 * tries handleCommand, which switches on the request's "type": it either returns a JSON reply at
 * once or returns null, in which case the request goes to the client's CCJsCallback. When that
 * remote call throws a RemoteException, the JSON is broadcast to a receiver instead. Media
 * commands run on the current game activity's UI thread and recording runs on mainHandler, and the
 * fields jsCallback, videoPlayer, videoActivity, recorder and eyeProtection carry state between
 * requests. Results that take time, such as media progress and the cache check, are pushed back to
 * the game through GameManager.sendToJs rather than returned.
 */
package com.cyrabex.hexiaoyu.service.cc;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.CCJsCallback;
import com.cyrabex.hexiaoyu.ICCService;
import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.PermissionUtil;
import com.cyrabex.hexiaoyu.common.display.ScreenUtil;
import com.cyrabex.hexiaoyu.util.ImageLoader2;
import com.cyrabex.hexiaoyu.utils.MediaUtils;
import com.cyrabex.hexiaoyu.utils.StorageUtils;
import com.cyrabex.hexiaoyu.util.ToastUtils;
import com.cyrabex.hexiaoyu.helper.PackageUtils;
import com.cyrabex.hexiaoyu.helper.cc.AlbumHelper;
import com.cyrabex.hexiaoyu.helper.cc.AudioPlayerHelper;
import com.cyrabex.hexiaoyu.helper.cc.EyeProtectionHelper;
import com.cyrabex.hexiaoyu.helper.cc.OssUploadHelper;
import com.cyrabex.hexiaoyu.helper.cc.PermissionHelper;
import com.cyrabex.hexiaoyu.helper.cc.RecordHelper;
import com.cyrabex.hexiaoyu.helper.cc.VideoPlayerHelper;
import com.cyrabex.hexiaoyu.manager.UserManager;
import com.cyrabex.hexiaoyu.manager.cc.CCManager;
import com.cyrabex.hexiaoyu.manager.bridge.CacheManager;
import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.manager.bridge.WebViewManager;
import com.cyrabex.hexiaoyu.manager.thread.ThreadPoolManager;
import com.cyrabex.hexiaoyu.manager.player.PlayerManager;
import com.cyrabex.hexiaoyu.model.data.ShareData;
import com.cyrabex.hexiaoyu.model.data.cc.CCReqData;
import com.cyrabex.hexiaoyu.model.data.cc.params.CCCacheData;
import com.cyrabex.hexiaoyu.model.data.cc.params.CCLogData;
import com.cyrabex.hexiaoyu.model.data.cc.params.CCPlayMediaData;
import com.cyrabex.hexiaoyu.model.data.cc.params.CCRecordData;
import com.cyrabex.hexiaoyu.model.data.cc.ret.CCEyeProtectionModel;
import com.cyrabex.hexiaoyu.model.data.cc.ret.CCInternalMemoryData;
import com.cyrabex.hexiaoyu.model.data.cc.ret.CCStatusBarHeightData;
import com.cyrabex.hexiaoyu.model.data.cc.ret.CCStatusData;
import com.cyrabex.hexiaoyu.model.data.cc.rsp.CCCheckCacheData;
import com.cyrabex.hexiaoyu.model.data.cc.rsp.CCMediaProgress;
import com.cyrabex.hexiaoyu.model.protocol.bean.login.UserInfoBean;
import com.cyrabex.hexiaoyu.ui.activity.partner.PartnerGameCatalogsActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.javascript.CCGameActivity;
import org.cocos2dx.javascript.CCJSBManager;
import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Keeps state that lives across bridge requests, and exposes the binder stub through which a
 * client registers its callback and pushes commands into the game.
 */
public class CCService extends Service {
    private static final String TAG = "CCService";

    /**
     * Set by the bound client through setOnCCJsCallListener. While it is null, requests that
     * handleCommand does not handle get a plain "no handle" reply, and callRemote does nothing.
     */
    private CCJsCallback jsCallback;
    private VideoPlayerHelper videoPlayer;
    /**
     * The activity that videoPlayer was built for. playMedia compares it by reference to decide
     * whether the video helper must be rebuilt for a new activity.
     */
    private Activity videoActivity;
    /**
     * Replaced by each startRecord, so stopRecord acts only on the most recently created recorder.
     */
    private RecordHelper recorder;
    /**
     * Created in onCreate on the main looper. Recording is posted here because, unlike media
     * playback, it does not need a current game activity.
     */
    private Handler mainHandler;

    /**
     * 护眼模式
     */
    private EyeProtectionHelper eyeProtection;

    /**
     * AIDL stub returned from onBind. Its methods run on binder threads and write the same fields
     * that the bridge and UI threads read.
     */
    ICCService.Stub binder = new ICCService.Stub() {

        @Override
        public void callJsMethod(String cmd) throws RemoteException {
            Log.d(TAG, "callJsMethod: " + cmd);
            // Pushes a command string from the client into the game's JS context through the
            // static CCJSBManager entry point.
            CCJSBManager.callJsMethod(cmd);
        }

        @Override
        public void setOnCCJsCallListener(CCJsCallback jsCallback) throws RemoteException {
            Log.d(TAG, "setOnCCJsCallListener");
            // The callback is stored before CCManager is initialised, and that init runs again
            // each time a client calls this method.
            CCService.this.jsCallback = jsCallback;
            CCManager.getInstance().init(MyApplication.getInstance().context);
        }

        @Override
        public void setUserInfo(String userInfo) throws RemoteException {
            try {
                // A parse exception is caught below and only printed. A null result skips the user
                // update, so the service keeps the previous user.
                UserInfoBean user = JsonUtil.getInstance().fromJson(userInfo, UserInfoBean.class);
                if (user != null) {
                    Log.d(TAG, "setUserInfo: " + user.getUserId());
                    UserManager.getInstance().setUserInfo(user);
                    //Bugly、友盟设置userId
                    CrashReport.setUserId(user.getUserId() + "");
                    MobclickAgent.onProfileSignIn(user.getUserId() + "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void setEyeProtectionModel(final String ProModel) {
            Log.d(TAG, "setEyeProtecttionModel: " + ProModel);
            // Builds a fresh helper on each call and saves the model into it. The setEyeProtection
            // and getEyeProtection requests later reuse this instance instead of creating their
            // own.
            eyeProtection = new EyeProtectionHelper();
            eyeProtection.saveConfig(ProModel);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        mainHandler = new Handler(Looper.getMainLooper());
        // CCJSBManager holds one static listener. Registering it here routes every bridge call to
        // dispatchJsCall until onDestroy clears it.
        CCJSBManager.setOnCCJsCallListener(new CCJSBManager.OnCCJsCallListener() {
            @Override
            public String onJsbCall(String jsonStr) {
                Log.d(TAG, "onJsbCall: ");
                return dispatchJsCall(jsonStr);
            }
        });
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        Log.d(TAG, "onBind");
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        // Clears the static listener so that CCJSBManager no longer calls back into a destroyed
        // service.
        CCJSBManager.setOnCCJsCallListener(null);
    }

    /**
     * 分发C端callJs
     */
    private String dispatchJsCall(String json) {
        // Local handling comes first, and a non-null result is returned to the game synchronously.
        // For example, "getStatusBarHeight" is answered here, "setEyeProtection" is applied here
        // and then forwarded, and an unknown type such as "foo" goes to jsCallback.onCall, whose
        // return string becomes the game's reply.
        Log.d(TAG, "onCallFromCCJsb: " + json);
        String result = handleCommand(json);
        if (result != null) {
            return result;
        }
        if (jsCallback != null) {
            try {
                // The client's return value goes back through the JS bridge as the synchronous
                // answer to the game.
                return this.jsCallback.onCall(json);

            } catch (RemoteException e) {
                e.printStackTrace();
                LogHelper.logEvent("cocos", "CCService"
                        , "CCService", "cc,onCallFromCCJsb,onJsbCall", "RemoteException", e.getMessage()
                        , json);
                // Falls back to a broadcast so that the request is still delivered, while the game
                // receives a plain error string starting with "remote error" instead of JSON.
                sendToMainProcess(json);
                return "remote error" + e.getMessage();
            }
        } else {
            // With no client callback registered, the game gets this plain text and not a status
            // JSON.
            return "no handle in CCService";
        }
    }

    /**
     * 通过广播发送给主进程处理
     */
    private void sendToMainProcess(String json) {
        // The explicit component below limits delivery to that receiver class in the named
        // package. The action string is set on the intent as well.
        Intent intent = new Intent("com.cyrabex.hexiaoyu.MainProcessReceiver");
        ComponentName componentName = new ComponentName("com.cyrabex.hexiaoyu",
                "com.cyrabex.hexiaoyu.receiver.MainProcessReceiver");
        intent.setComponent(componentName);
        // The receiver reads the untouched request JSON from this extra.
        intent.putExtra("intent_request_json", json);
        sendBroadcast(intent);
    }

    /**
     * 处理command
     *
     * @return 同步返回，没有返回则return null
     */
    private String handleCommand(String jsonData) {

        try {
            // This first parse only reads "type"; most branches parse jsonData again with their
            // own typed parser. Any exception thrown inside a branch lands in the catch at the end
            // and yields null, which makes dispatchJsCall forward the request to jsCallback.
            CCReqData ccReqData = JsonUtil.getInstance().fromJson(jsonData, CCReqData.class);
            if (ccReqData == null) {//解析失败
                Log.d(TAG, "参数解析失败！");
                LogHelper.logEvent("cocos", "CCService", "参数解析失败", "", "", "ccReqData is null", jsonData);
                return null;
            }

            // TextUtils.equals accepts a null type, which matches no branch and reaches the final
            // else.
            if (TextUtils.equals("gameOnLoad", ccReqData.getType())) {
                Log.d(TAG, "handleOnCallFirst: gameOnLoad");
                Cocos2dxHelper.setGameIsOnLoad();
                return CCStatusData.toOkDefaultJson();
            } else if (TextUtils.equals("exit", ccReqData.getType())) {
                Log.d(TAG, "handleOnCallFirst,退出CC游戏页面");
                //关闭游戏页面
                CCJSBManager.getInstance().finishActivity(CCGameActivity.class);
                callRemote(jsonData);
                PlayerManager.getInstance().releaseAll();
                return CCStatusData.toOkDefaultJson();
            } else if (TextUtils.equals("playMedia", ccReqData.getType())) {
                Log.d(TAG, "handleOnCallFirst，播放媒体");
                // playMedia builds its own status, which is 501 when no game activity is open.
                return playMedia(jsonData);

            } else if (TextUtils.equals("stopMedia", ccReqData.getType())) {
                Log.d(TAG, "handleOnCallFirst:,停止播放");
                //停止音频或视频播放
                stopMedia(jsonData);
                return CCStatusData.toOkDefaultJson();
            } else if (TextUtils.equals("stopAllMedia", ccReqData.getType())) {
                Log.d(TAG, "handleOnCallFirst:,停止所有音频/视频播放");
                //停止所有音频播放
                stopAllMedia(jsonData);
                return CCStatusData.toOkDefaultJson();
            } else if (TextUtils.equals("pauseMedia", ccReqData.getType())) {
                Log.d(TAG, "handleOnCallFirst:, 暂听播放");
                pauseMedia(jsonData);
                return CCStatusData.toOkDefaultJson();
            } else if (TextUtils.equals("resumeMedia", ccReqData.getType())) {
                Log.d(TAG, "handleOnCallFirst:, 恢复播放");
                resumeMedia(jsonData);
                return CCStatusData.toOkDefaultJson();
            } else if (TextUtils.equals("setMediaSpeed", ccReqData.getType())) {
                Log.d(TAG, "handleOnCallFirst,设置倍速播放");
                setMediaSpeed(jsonData);
                return CCStatusData.toOkDefaultJson();
            } else if (TextUtils.equals("getMediaProgress", ccReqData.getType())) {
                Log.d(TAG, "handleOnCallFirst,获取播放进度");
                // Progress reaches the game later through sendToJs with type "mediaProgress". This
                // reply only acknowledges the request.
                getMediaProgress(jsonData);
                return CCStatusData.toOkDefaultJson();

            } else if (TextUtils.equals("startRecord", ccReqData.getType())) {
                Log.d(TAG, "handleOnCallFirst:,开始录音");
                startRecord(jsonData);
                return CCStatusData.toOkDefaultJson();
            } else if (TextUtils.equals("stopRecord", ccReqData.getType())) {
                Log.d(TAG, "handleOnCallFirst:,结束录音");
                stopRecord(jsonData);
                return CCStatusData.toOkDefaultJson();

            } else if (TextUtils.equals("sendLoadedList", ccReqData.getType())) {
                Log.d(TAG, "handleOnCallFirst:,保存资源缓存映射");
                // The cache check result arrives later as an "onCheckLoadedList" message, after
                // this OK.
                saveCacheMap(jsonData);
                return CCStatusData.toOkDefaultJson();
            } else if (TextUtils.equals("getStatusBarHeight",
                    ccReqData.getType())) {
                //返回statusbar height
                Log.d(TAG, "handleOnCallFirst:,获取状态栏高度");
                int statusbar = ScreenUtil.getStatusBarHeight(this);
                // The height from ScreenUtil is wrapped and returned synchronously under the same
                // "getStatusBarHeight" type.
                CCStatusBarHeightData dataInfo = new CCStatusBarHeightData(statusbar);
                CCReqData<CCStatusBarHeightData> resultReq = new CCReqData<>(
                        "getStatusBarHeight", dataInfo);
                return resultReq.toJson();
            } else if (TextUtils.equals("checkInternalMemoryFreeSpace",
                    ccReqData.getType())) {
                Log.d(TAG, "handleOnCallFirst: 检查手机内部存储空间");
                // Here errNo 1 signals enough space and 0 signals a shortage. For example, when
                // hasFreeSpace is false the reply carries errNo 0, errDesc "存储空间不足" and the
                // measured freeSize. The free size is sent in both cases.
                int errNo = 1;
                String errDesc = "";
                boolean isFree = StorageUtils.hasFreeSpace();
                long freeSize = StorageUtils.getFreeSpace();
                if (!isFree) {
                    errNo = 0;
                    errDesc = "存储空间不足";
                }
                CCInternalMemoryData dataInfo = new CCInternalMemoryData(errNo, errDesc,
                        freeSize);
                CCReqData<CCInternalMemoryData> resultReq = new CCReqData<>(
                        "checkInternalMemoryFreeSpace", dataInfo);
                return resultReq.toJson();
            } else if (TextUtils.equals("sendLogEvent",
                    ccReqData.getType())) {
                Log.d(TAG, "handleOnCallFirst: 发送日志埋点");
                sendCCLog(jsonData);
                return CCStatusData.toOkDefaultJson();
            } else if (TextUtils.equals("openWebView", ccReqData.getType())) {
                //跳转到内部的web页面
                LogHelper.logEvent("cocos", "CCService", "openWebView", "cc", "", "", jsonData);
                // currentActivity may be null, and WebViewManager gets it together with the full
                // request JSON as is.
                WebViewManager.getInstance().open(CCJSBManager.getInstance().currentActivity(), jsonData);
                return CCStatusData.toOkDefaultJson();

            } else if (TextUtils.equals("setCCHotUpdateInfo", ccReqData.getType())) {
                Log.d(TAG, "hotUpdateInfo:" + jsonData);
                // The request is passed to the remote client and its reply is dropped, so the game
                // receives OK whether or not a client is bound.
                callRemote(jsonData);
                return CCStatusData.toOkDefaultJson();

            } else if (TextUtils.equals("setCacheDirList", ccReqData.getType())) {
                Log.d(TAG, "setCacheDirList:" + jsonData);
                // Handled like setCCHotUpdateInfo: forwarded to the client, with an OK returned
                // regardless of the client's answer.
                callRemote(jsonData);
                return CCStatusData.toOkDefaultJson();
            } else if (TextUtils.equals("startNavitePage", ccReqData.getType())) {
                //打开原生游戏页面
                PartnerGameCatalogsActivity.start(CCJSBManager.getInstance().currentActivity());
                return CCStatusData.toOkDefaultJson();
            } else if (TextUtils.equals("shareWechat", ccReqData.getType())) {
                //分享
                JSONObject jsonObject = JSONObject.parseObject(jsonData);
                String params = jsonObject.getString("params");
                ShareData data = null;
                if(!TextUtils.isEmpty(params)) {
                    data = JSONObject.parseObject(params, ShareData.class);
                    if(data != null) {
                        shareContent(data);
                    }
                }
                return CCStatusData.toOkDefaultJson();
            } else if(TextUtils.equals("saveFile", ccReqData.getType())){
                //保存图片
                JSONObject jsonObject = JSONObject.parseObject(jsonData);
                // When "params" is missing, getJSONObject returns null and the getString call
                // throws. The catch then returns null and the request is forwarded.
                String imgUrl  = jsonObject.getJSONObject("params").getString("imageUrl");
                // When the permission is not already held, no image is saved and the game still
                // receives OK.
                boolean isPermission = PermissionUtil.checkAndRequest(
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}
                                ,CCJSBManager.getInstance().currentActivity());
                if(isPermission){
                    // The save runs synchronously on the bridge thread. Only the success toast is
                    // handed to the callback executor.
                    MediaUtils.saveImage(getApplicationContext(), imgUrl,"image/*");
                    ThreadPoolManager.getInstance().getCallbackExecutor().execute(() -> showSaveSuccess());
                }
                return CCStatusData.toOkDefaultJson();
            }else if (TextUtils.equals("setEyeProtection", ccReqData.getType())) {
                Log.d(TAG, "setEyeProtection");
                // Created lazily because setEyeProtectionModel may never have run in this service
                // instance.
                if (eyeProtection == null) {
                    eyeProtection = new EyeProtectionHelper();
                }
                eyeProtection.setConfig(jsonData);
                // Returning null on purpose: after the local config is applied, dispatchJsCall
                // also forwards this request to jsCallback. eyeProtection is created here if
                // neither setEyeProtectionModel nor getEyeProtection has run yet.
                return null;

            } else if (TextUtils.equals("getEyeProtection", ccReqData.getType())) {
                if (eyeProtection == null) {
                    eyeProtection = new EyeProtectionHelper();
                }
                // The saved config is wrapped in CCEyeProtectionModel and returned at once as JSON
                // typed "getEyeProtection".
                String savedConfig = eyeProtection.getConfig();
                Log.d(TAG, "getEyeProtection:" + savedConfig);
                CCEyeProtectionModel cCEyeProtectionModel = new CCEyeProtectionModel(savedConfig);
                CCReqData<CCEyeProtectionModel> resultReq = new CCReqData<>(
                        "getEyeProtection", cCEyeProtectionModel);
                return resultReq.toJson();

            } else if (TextUtils.equals("checkPermission", ccReqData.getType())) {
                //检查权限
                Log.d(TAG, "checkPermission:" + jsonData);
                // Each of these helpers is built fresh per request and handles its own follow-up
                // work. The game gets OK as soon as the helper has been called.
                new PermissionHelper().check(jsonData);
                return CCStatusData.toOkDefaultJson();
            } else if (TextUtils.equals("openAlbum", ccReqData.getType())) {
                new AlbumHelper().open(jsonData);
                return CCStatusData.toOkDefaultJson();
            } else if (TextUtils.equals("uploadFileToOss", ccReqData.getType())) {
                new OssUploadHelper().upload(jsonData);
                return CCStatusData.toOkDefaultJson();
            } else {
                // Unknown types return null so that dispatchJsCall forwards them to the client
                // callback.
                return null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    /**
     * Static so that the executor lambda captures no service reference.
     */
    private static void showSaveSuccess(){
        ToastUtils.show("保存成功");
    }
    private void shareContent(ShareData shareData) throws IOException {
        // For image content, the bitmap is loaded synchronously on the calling thread before
        // sharing is handed to the executor. A null bitmap means nothing is shared.
        if(TextUtils.equals("image", shareData.getContentType())){
            Bitmap image = ImageLoader2.loadBitmap(shareData.getImageUrl());
            if(image != null){
                ThreadPoolManager.getInstance().getCallbackExecutor().execute(() -> shareImage(shareData, image));
            }
        }else {
            // Other content types need a current activity, captured now. When there is none, the
            // share is silently dropped.
            Activity activity = CCJSBManager.getInstance().currentActivity();
            if(activity != null) {
                ThreadPoolManager.getInstance().getCallbackExecutor().execute(() -> shareByActivity(activity, shareData));

            }
        }
    }

    /**
     * Static wrapper that takes everything as arguments, so the queued lambda holds only the share
     * data and the bitmap.
     */
    private static void shareImage(ShareData shareData, Bitmap bitmap){
        PackageUtils.shareImage(shareData, bitmap);
    }

    /**
     * Static wrapper, so the queued lambda holds only the activity and the share data.
     */
    private static void shareByActivity(Activity activity, ShareData shareData){
        PackageUtils.shareByActivity(activity, shareData);
    }

    /**
     * 播放音频或者视频
     */
    private String playMedia(String jsonData) {
        // The activity is captured before posting. The 501 status tells the game its page has
        // already closed.
        final Activity activity = CCJSBManager.getInstance().currentActivity();
        if (activity == null) {
            return CCStatusData.toStatusJson(501, "playMedia失败，游戏页面已关闭");
        }
        // A null parse result makes the next line throw. handleCommand catches that and forwards
        // the request to jsCallback.
        final CCReqData<CCPlayMediaData> reqData = parseMediaRequest(jsonData);
        final CCPlayMediaData playData = reqData.getParams();

        // Playback starts on the UI thread after this method has already returned OK. Errors
        // inside run are only printed and never reach the game.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (TextUtils.equals("video_url"
                            , playData.getMediaType())) {
                        // One VideoPlayerHelper is kept and rebuilt whenever video is played from
                        // a different activity. Audio gets a new helper on every
                        // call.
                        if (videoPlayer == null || videoActivity != activity) {
                            if (videoPlayer != null) {
                                videoPlayer.stop();
                            }
                            videoPlayer = new VideoPlayerHelper(activity);
                            videoActivity = activity;
                        }
                        // The video view is attached to the activity's decor view, and the request
                        // id is passed so that later commands can refer to this playback.
                        videoPlayer.play((ViewGroup) activity.getWindow().getDecorView(), playData
                                .getUrl(), reqData.getId());
                    } else {//audio

                        // Later stop, pause, resume, speed and progress commands look up audio
                        // players through PlayerManager by request id, not through a field of this
                        // service.
                        AudioPlayerHelper audioPlayer = new AudioPlayerHelper(activity);
                        audioPlayer.play(playData.getUrl(), reqData.getId());
                        float speed = playData.getSpeed();
                        // A speed of zero or below keeps the helper's default speed.
                        if (speed > 0.0f) {
                            audioPlayer.setSpeed(speed);
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
        return CCStatusData.toOkDefaultJson();
    }

    /**
     * 停止播放音频或视频
     */
    private void stopMedia(String jsonData) {
        Log.d(TAG, "stopPlay: " + jsonData);
        Activity activity = CCJSBManager.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        final CCReqData<CCPlayMediaData> reqData = parseMediaRequest(jsonData);
        final CCPlayMediaData playData = reqData.getParams();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //视频还是音频？
                if (TextUtils.equals(playData.getMediaType(), "video_url")) {
                    //视频播放
                    if (videoPlayer != null && videoPlayer.isPlaying()) {
                        videoPlayer.stop();
                    }
                } else {
                    //音频播放
                    AudioPlayerHelper audioPlayerHelper = PlayerManager
                            .getInstance().getPlayer(reqData.getId());
                    // An audio id that PlayerManager does not know is ignored without logging
                    // here.
                    if (audioPlayerHelper != null) {
                        audioPlayerHelper.stop();
                    }
                }
            }
        });

    }

    /**
     * 停止所有音/视频播放
     */
    private void stopAllMedia(String jsonData) {
        Log.d(TAG, "stopAllPlay: " + jsonData);
        Activity activity = CCJSBManager.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        // The request content is only logged. Every player held by PlayerManager is released on
        // the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PlayerManager.getInstance().releaseAll();
            }
        });
    }

    /**
     * 暂停播放
     */
    private void pauseMedia(String jsonData) {
        Log.d(TAG, "stopPlay: " + jsonData);
        Activity activity = CCJSBManager.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        final CCReqData<CCPlayMediaData> reqData = parseMediaRequest(jsonData);
        final CCPlayMediaData playData = reqData.getParams();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only "audio_url" requests act. Any other media type, including "video_url", is
                // ignored without a log entry.
                if (TextUtils.equals(playData.getMediaType(), "audio_url")) {
                    AudioPlayerHelper audioPlayerHelper = PlayerManager
                            .getInstance().getPlayer(reqData.getId());
                    if (audioPlayerHelper != null) {
                        audioPlayerHelper.pause();
                    } else {
                        Log.d(TAG, "找不到CC播发器对象，无法暂停:" + playData.getUrl() + "  " +
                                reqData.getId());
                        LogHelper.logEvent("cocos", "CCService", "pauseMedia,找不到CC播发器对象，无法暂停", "", "id:" + reqData.getId() + "", playData.getUrl(), jsonData);
                    }
                }
            }
        });

    }

    /**
     * 恢复播放
     */
    private void resumeMedia(String jsonData) {
        Log.d(TAG, "stopPlay: " + jsonData);
        Activity activity = CCJSBManager.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        final CCReqData<CCPlayMediaData> reqData = parseMediaRequest(jsonData);
        final CCPlayMediaData playData = reqData.getParams();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // As with pause, only audio players are resumed. A missing player is logged
                // locally and to LogHelper.
                if (TextUtils.equals(playData.getMediaType(), "audio_url")) {
                    //音频
                    AudioPlayerHelper audioPlayerHelper = PlayerManager
                            .getInstance().getPlayer(reqData.getId());

                    if (audioPlayerHelper != null) {
                        audioPlayerHelper.resume();

                    } else {
                        Log.d(TAG, "找不到CC播发器对象，无法恢复播放:" + playData.getUrl() + "  id:" + reqData.getId());
                        LogHelper.logEvent("cocos", "CCService", "resumeMedia,找不到CC播发器对象，无法恢复播放", "", "id:" + reqData.getId() + "", playData.getUrl(), jsonData);
                    }
                }
            }
        });


    }

    /**
     * 设置倍速
     */
    private void setMediaSpeed(String jsonData) {
        Log.d(TAG, "setMeidaSpeed: " + jsonData);
        Activity activity = CCJSBManager.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        final CCReqData<CCPlayMediaData> reqData = parseMediaRequest(jsonData);
        final CCPlayMediaData playData = reqData.getParams();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String mediaType = playData.getMediaType();
                float speed = playData.getSpeed();
                // The speed check runs before the media type check, so a non-positive speed is
                // logged and dropped for any media type.
                if (speed <= 0.0f) {
                    Log.d(TAG, "设置倍速失败，倍速值应该大于0，speed：" + speed);
                    return;
                }

                // Only audio speed changes are applied. Video speed requests pass the check above
                // and then do nothing.
                if (TextUtils.equals(mediaType, "audio_url")) {
                    AudioPlayerHelper audioPlayerHelper = PlayerManager
                            .getInstance().getPlayer(reqData.getId());
                    if (audioPlayerHelper != null) {
                        audioPlayerHelper.setSpeed(playData.getSpeed());

                    } else {
                        Log.d(TAG, "找不到CC播发器对象，设置倍速失败:" + playData.getUrl() + "  " + reqData.getId());
                        LogHelper.logEvent("cocos", "CCService", "resumeMedia,找不到CC播发器对象，设置倍速失败", "", "id:" + reqData.getId() + "", playData.getUrl(), jsonData);
                    }
                }

            }
        });

    }

    /**
     * 获取播放进度
     */
    private void getMediaProgress(String jsonData) {
        Activity activity = CCJSBManager.getInstance().currentActivity();
        if (activity == null) {
            return;
        }
        final CCReqData<CCPlayMediaData> reqData = parseMediaRequest(jsonData);
        final CCPlayMediaData playData = reqData.getParams();

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.equals(playData.getMediaType(), "audio_url")) {
                    //音频
                    AudioPlayerHelper audioPlayerHelper = PlayerManager
                            .getInstance().getPlayer(reqData.getId());

                    if (audioPlayerHelper != null) {
                        // For example, id 3 with a current position of 1500 and a duration of 6000
                        // produces a "mediaProgress" message holding 3, the url, 1500 and 6000,
                        // pushed to the game with sendToJs.
                        long current = audioPlayerHelper.getCurrentPosition();
                        long duration = audioPlayerHelper.getDuration();

                        //构造播放进度返回值
                        CCMediaProgress mediaProgress = new CCMediaProgress(reqData.getId(), playData.getUrl()
                                , current, duration);
                        CCReqData<CCMediaProgress> resultReq = new CCReqData<>(
                                "mediaProgress", mediaProgress);
                        String resultJson = resultReq.toJson();
                        Log.d(TAG, "cc播放进度回调 onCallBack: " + resultJson);
                        GameManager.getInstance().sendToJs(resultJson);

                    } else {
                        Log.d(TAG, "找不到CC播发器对象，获取播放进度信息失败:" + playData.getUrl() + "  " + reqData.getId());
                        LogHelper.logEvent("cocos", "CCService", "resumeMedia,找不到CC播发器对象，获取播放进度信息失败", "", "id:" + reqData.getId() + "", playData.getUrl(), jsonData);
                    }
                }
            }
        });

    }

    /**
     * TypeToken keeps the full generic type. Parsing with CCReqData.class alone would leave params
     * without the CCPlayMediaData type information.
     */
    private CCReqData<CCPlayMediaData> parseMediaRequest(String jsonData) {
        //解析数据
        Type type = new TypeToken<CCReqData<CCPlayMediaData>>() {
        }.getType();
        CCReqData<CCPlayMediaData> reqData = JsonUtil.getInstance().fromJson(jsonData, type);
        return reqData;
    }

    //录音开始
    private void startRecord(String jsonData) {
        //解析数据
        Type type = new TypeToken<CCReqData<CCRecordData>>() {
        }.getType();
        // Parsing happens on the bridge thread, while the recorder is built on the main thread.
        // startRecord therefore returns before recording begins, and a null params value reaches
        // RecordHelper.start as is.
        CCReqData<CCRecordData> reqData = JsonUtil.getInstance().fromJson(jsonData, type);
        CCRecordData recordData = reqData.getParams();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                recorder = new RecordHelper();
                recorder.start(recordData);
            }
        });
    }

    //录音结束
    private void stopRecord(String jsonData) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The null check covers a stopRecord that arrives before any startRecord.
                if (recorder != null) {
                    recorder.stop();
                }
            }
        });
    }

    /**
     * Hands the request to the remote callback, if one is set; a failure there is only logged, so
     * the game still gets its OK.
     */
    private void callRemote(String jsonData) {
        // Used by requests whose reply to the game does not depend on the client. A
        // RemoteException or any other failure is only printed.
        if (jsCallback != null) {
            try {
                jsCallback.onCall(jsonData);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //保存缓存映射表
    private void saveCacheMap(String jsonData) {
        // Logged to LogHelper before parsing, so a list that fails to parse is still recorded.
        Log.d(TAG, "saveCacheMap: " + jsonData);
        LogHelper.logEvent("cocos", "CCService", "sendLoadedList", "", "", "", jsonData);
        //解析数据
        Type type = new TypeToken<CCReqData<List<CCCacheData>>>() {
        }.getType();
        CCReqData<List<CCCacheData>> listReqData = JsonUtil.getInstance().fromJson(jsonData, type);
        List<CCCacheData> cacheDataList = listReqData.getParams();

        //清除之前的map,增加新的cache
        CacheManager.getInstance().clear();

        for (CCCacheData item : cacheDataList) {
            // The cache map is keyed by download URL and maps to the local file path.
            CacheManager.getInstance().put(item.getDownloadUrl(), item.getFilePath());
        }

        //发起线程检测结果，结果通过onCheckLoadedList回调返回
        checkLoadedList(cacheDataList);
    }

    private void checkLoadedList(final List<CCCacheData> caches) {
        //发起线程检测
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<CCCheckCacheData> ccCheckResultList = new ArrayList<>();
                // Each input entry produces one result, in input order, holding its download URL,
                // file path and flag.
                for (CCCacheData item : caches) {
                    if (isCached(item.getFilePath())) {
                        //todo: 验证是否仍在使用
                        CCCheckCacheData checkCacheData = new CCCheckCacheData(item.getDownloadUrl()
                                , item.getFilePath(), true);
                        ccCheckResultList.add(checkCacheData);
                    } else {
                        CCCheckCacheData checkCacheData = new CCCheckCacheData(item.getDownloadUrl()
                                , item.getFilePath(), true);
                        ccCheckResultList.add(checkCacheData);
                    }
                }
                //构合回调数据

                CCReqData<List<CCCheckCacheData>> resultReqData = new CCReqData<>(
                        "onCheckLoadedList", ccCheckResultList);
                String resultJson = resultReqData.toJson();
                Log.d(TAG, "cc检查资源缓存映射回调 " + resultJson);
                // The result goes back asynchronously through GameManager and never as a bridge
                // return value.
                GameManager.getInstance().sendToJs(resultJson);

            }
        }).start();

    }

    private boolean isCached(String filePath) {
        // Any non-empty path from CacheManager counts as cached, and null or "" counts as not
        // cached.
        String cachePath = CacheManager.getInstance().getPath(filePath);
        if (!TextUtils.isEmpty(cachePath)) {
            return true;
        }
        return false;
    }

    //发送日志
    private void sendCCLog(String jsonData) {
        Log.d(TAG, "sendCCLog: " + jsonData);
        Type type = new TypeToken<CCReqData<CCLogData>>() {
        }.getType();
        // A null params value makes the getters below throw, and handleCommand catches that and
        // forwards the request.
        CCReqData<CCLogData> reqData = JsonUtil.getInstance().fromJson(jsonData, type);
        CCLogData logData = reqData.getParams();
        // The seven CCLogData fields are passed by position to LogHelper.logEvent, in the same
        // order as its other call sites in this class.
        LogHelper.logEvent(
                logData.getAction()
                , logData.getPage()
                , logData.getRegion()
                , logData.getPageId()
                , logData.getPosition()
                , logData.getBusinessId()
                , logData.getExtention()
        );
    }
}
