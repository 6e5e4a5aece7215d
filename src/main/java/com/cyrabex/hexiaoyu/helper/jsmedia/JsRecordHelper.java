/*
 * Bridges H5 recording requests to an AudioRecorder, uploads finished recordings and reports each
 * phase back as JSON through the JS callbacks. startRecord checks microphone and storage
 * permissions and answers at once with a success or failure bean. stopRecord only asks the
 * recorder to stop, and the answer arrives later from the recorder listener. A stopped recording
 * is uploaded, and the stop callback gets the uploaded url or the error message; a failed
 * recording gets a failure bean instead. Start and stop keep separate callback ids and callbacks,
 * and each new call overwrites the previous pair.
 */
package com.cyrabex.hexiaoyu.helper.jsmedia;

import android.Manifest;
import android.util.Log;

import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.common.display.PermissionUtil;
import com.cyrabex.hexiaoyu.helper.AudioRecorder;
import com.cyrabex.hexiaoyu.manager.ActivityStack;
import com.cyrabex.hexiaoyu.manager.upload.UploadManager;
import com.cyrabex.hexiaoyu.model.protocol.bean.webview.JsStartRecordCallBackBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.webview.JsStopRecordCallBackBean;
import com.cyrabex.jsbridge.JsCallback;

public class JsRecordHelper {
    private final static String TAG = "JsRecordHelper";

    private String startCallbackId;
    private String stopCallbackId;
    private AudioRecorder recorder;
    private JsCallback startCallback;
    private JsCallback stopCallback;

    public JsRecordHelper() {

        recorder = new AudioRecorder();
        // The listener is registered once and ignores progress updates. Its stop results depend on
        // stopRecord having stored stopCallbackId and stopCallback before the recorder reports.
        recorder.setOnAudioStatusUpdateListener(new AudioRecorder.OnAudioStatusListener() {
            @Override
            public void onProgress(double db, long time) {

            }

            @Override
            public void onRecordStopped(String filePath, long recordTime) {
                uploadRecording(filePath, recordTime);
            }

            @Override
            public void onRecordFailed() {
                JsStartRecordCallBackBean callBackBean = new JsStartRecordCallBackBean(stopCallbackId, new JsStartRecordCallBackBean.Data(false, "录音失败"));
                String json = JsonUtil.getInstance().toJson(callBackBean);
                if (stopCallback != null) {
                    stopCallback.onResult(json);
                }
                LogHelper.logEvent("record", "webview", "录音失败", "", "", "", stopCallbackId);
            }
        });
    }

    /**
     * 检查是否有权限
     */
    public boolean checkPermissions() {
        // The check and request use the activity at the top of ActivityStack. A false result makes
        // startRecord report no permission without starting the recorder.
        return PermissionUtil.checkAndRequest(new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE}, ActivityStack.getInstance().peek());
    }

    /**
     * H5 开始录音通知
     */
    public void startRecord(String callbackId, JsCallback jsCallback) {
        // The id and callback are stored before the permission check, so both the denied and the
        // granted branch answer the same request.
        startCallbackId = callbackId;
        startCallback = jsCallback;

        if (!checkPermissions()) {
            sendStartCallback(false, "no permission");
        } else {
            // Success is reported right after startRecording is called, so ok means recording was
            // requested. Later recorder failures are reported through the stop callback, not this
            // one.
            recorder.startRecording();
            sendStartCallback(true, "ok");
            LogHelper.logEvent("record", "webview", "录音开始", "", "", "", startCallbackId);
        }
    }

    /**
     * 停止录音
     */
    public void stopRecord(String callbackId, JsCallback jsCallback) {
        stopCallbackId = callbackId;
        stopCallback = jsCallback;
        // No result is sent here. The stop callback is answered later, either by onRecordStopped
        // after the upload or by onRecordFailed.
        recorder.stopRecording();
    }

    /**
     * 上传录音
     */
    private void uploadRecording(String filePath, long recordTime) {
        // On success the uploaded url is returned with state true. On failure the upload's error
        // message is returned with an empty url.
        UploadManager.getInstance().uploadAudio(filePath, new UploadManager.UploadCallback() {
            @Override
            public void onSuccess(final String url) {
                Log.d(TAG, "upLoadRecordFile，onSuccess:" + url);
                sendStopCallback(true, "ok", url);
                LogHelper.logEvent("upload_audio", "webview", "webview录音上传成功", "", "", url, stopCallbackId);
            }

            @Override
            public void onFailure(String errMsg) {
                Log.d(TAG, "upLoadRecordFile，onInitClientFail");
                sendStopCallback(false, errMsg, "");
                LogHelper.logEvent("upload_audio", "webview", "webview录音上传失败", "", "", "", stopCallbackId);
            }
        });
    }

    /**
     * 发送开始回调
     */
    private void sendStartCallback(boolean state, String msg) {
        Log.d(TAG, "doStartCallBackToH5: " + msg);
        JsStartRecordCallBackBean callBackBean = new JsStartRecordCallBackBean(startCallbackId, new JsStartRecordCallBackBean.Data(state, msg));
        String json = JsonUtil.getInstance().toJson(callBackBean);
        startCallback.onResult(json);
    }

    /**
     * 发送停止回调
     */
    private void sendStopCallback(boolean state, String msg, String url) {
        Log.d(TAG, "doFinishCallBackToH5: " + msg);
        // If no stop callback is stored, the result is only logged.
        if (stopCallback != null) {
            JsStopRecordCallBackBean callBackBean = new JsStopRecordCallBackBean();
            callBackBean.setCallbackId(stopCallbackId);
            JsStopRecordCallBackBean.Data data = new JsStopRecordCallBackBean.Data(state, msg, url);
            callBackBean.setData(data);
            String json = JsonUtil.getInstance().toJson(callBackBean);
            Log.d(TAG, "onJsCallStopRecord:" + json);
            stopCallback.onResult(json);
        }
    }

}
