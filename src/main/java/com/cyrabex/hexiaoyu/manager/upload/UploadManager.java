/*
 * Uploads a local image, audio or video file through the OSS SDK under a random key, then reports
 * the resulting URL or an error message. Each upload asks OssClientManager for a client with fresh
 * credentials and starts an asynchronous put in onReady. The SDK's result goes through
 * notifySuccess or notifyFailure, which post the caller's callback to the handler's thread and
 * record an analytics event. The three upload methods differ in extension, failure text and event
 * type, and video also reports progress.
 */
package com.cyrabex.hexiaoyu.manager.upload;

import android.os.Handler;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cyrabex.hexiaoyu.analytics.LogHelper;

import java.util.UUID;

/**
 * 上传管理类
 */
public class UploadManager {

    /**
     * OssClientManager overwrites this when a token reply carries a URL; uploads read it when they
     * finish, so they use the value current at that moment.
     */
    public static String baseUrl = "https://img.media-host.example/";

    private static UploadManager instance;
    /**
     * Created on the thread that first calls getInstance; success and failure callbacks are posted
     * to that thread.
     */
    private Handler handler = new Handler();

    public static UploadManager getInstance() {
        if (null == instance) {
            instance = new UploadManager();
        }
        return instance;
    }

    public void uploadImage(String imagePath, final UploadCallback callback) {
        // The key is a fixed folder prefix, "Android_", an upper-cased random UUID and ".jpg", so
        // repeated uploads get distinct keys.
        final String objectKey = "qlLive/parental/" + "Android_" + UUID.randomUUID().toString().toUpperCase() + ".jpg";
        Log.d("UploadManager", "uploadImageFile,objectKey:" + objectKey);

        // 构造上传请求
        final PutObjectRequest put = new PutObjectRequest("ql-res", objectKey, imagePath);
        // The put request is built before a client exists and captured by this listener; if
        // getting credentials fails, it is never sent.
        OssClientManager.getInstance().getOSSClient(new OssClientManager.OssClientListener() {
            @Override
            public void onReady(OSSClient oss) {
                // Runs on the worker thread that OssClientManager used to build the client.
                oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        handleSuccess(request, result);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        handleFailure(request, clientException, serviceException);
                    }

                    public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("PutObject", "UploadSuccess");
                        Log.d("ETag", result.getETag());
                        Log.d("RequestId", result.getRequestId());
                        // No separator is added, so baseUrl must end with "/" for the key to form
                        // a valid path, as the default does.
                        String objKey = baseUrl + objectKey;
                        notifySuccess(callback, objKey);
                    }

                    public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        String msg = "上传图片失败";
                        // The message starts as the fixed failure text. A client exception
                        // replaces it with that text plus its message, and a service exception
                        // then appends its raw message, so both may appear.
                        if (clientException != null) {
                            clientException.printStackTrace();
                            msg = "上传图片失败" + " clientException:" + clientException.getMessage();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            msg = msg + ", RawMessage:" + serviceException.getRawMessage();
                        }
                        notifyFailure(callback, msg, "image");
                    }

                });
            }

            // Failure to get credentials is reported with a fixed message and the event type
            // "image".
            @Override
            public void onFailure() {
                //获取客户端失败
                notifyFailure(callback, "获取ak信息失败", "image");
            }
        });
    }


    public void uploadAudio(String audioPath, final UploadCallback callback) {
        // Same key layout as images, with ".aac".
        final String objectKey = "qlLive/parental/" + "Android_" + UUID.randomUUID().toString().toUpperCase() + ".aac";
        Log.d("UploadManager", "uploadAudioFile,objectKey:" + objectKey);

        // 构造上传请求
        final PutObjectRequest put = new PutObjectRequest("ql-res", objectKey, audioPath);
        OssClientManager.getInstance().getOSSClient(new OssClientManager.OssClientListener() {
            @Override
            public void onReady(OSSClient client) {
                client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        handleSuccess(request, result);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        handleFailure(request, clientException, serviceException);
                    }

                    public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("PutObject", "UploadSuccess");
                        Log.d("ETag", result.getETag());
                        Log.d("RequestId", result.getRequestId());
                        String objKey = baseUrl + objectKey;
                        notifySuccess(callback, objKey);
                    }

                    public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        String msg = "上传语音失败";
                        if (clientException != null) {
                            clientException.printStackTrace();
                            msg = "上传语音失败" + " clientException:" + clientException.getMessage();
                        }
                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            msg = msg + ", RawMessage:" + serviceException.getRawMessage();
                        }
                        // Event type "audioUpload" marks audio failures in the shared analytics
                        // event.
                        notifyFailure(callback, msg, "audioUpload");
                    }

                });
            }

            @Override
            public void onFailure() {
                //获取客户端失败
                notifyFailure(callback, "获取ak信息失败", "audioUpload");
            }
        });
    }

    public void uploadVideo(String videoPath, final UploadCallback callback) {
        // Same key layout, with ".mp4".
        final String objectKey = "qlLive/parental/" + "Android_" + UUID.randomUUID().toString().toUpperCase() + ".mp4";
        Log.d("UploadManager", "uploadVideoFile,objectKey:" + objectKey);

        // 构造上传请求
        final PutObjectRequest put = new PutObjectRequest("ql-res", objectKey, videoPath);
        OssClientManager.getInstance().getOSSClient(new OssClientManager.OssClientListener() {
            @Override
            public void onReady(OSSClient client) {
                // Registered before the put starts, so the first progress events already reach it.
                put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                    @Override
                    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        handleProgress(request, currentSize, totalSize);
                    }

                    public void handleProgress(PutObjectRequest request, long currentSize, long totalSize) {
                        // Reports to the callback this upload was started with.
                        if (null != callback) {
                            // Progress goes straight to the callback on the SDK's thread, not
                            // through the handler like success and failure.
                            callback.onProgress(currentSize, totalSize);
                        }
                    }

                });
                client.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                    @Override
                    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                        handleSuccess(request, result);
                    }

                    @Override
                    public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        handleFailure(request, clientException, serviceException);
                    }

                    public void handleSuccess(PutObjectRequest request, PutObjectResult result) {
                        Log.d("PutObject", "UploadSuccess");
                        Log.d("ETag", result.getETag());
                        Log.d("RequestId", result.getRequestId());
                        String objKey = baseUrl + objectKey;
                        notifySuccess(callback, objKey);
                    }

                    public void handleFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                        String msg = "上传视频失败";
                        if (clientException != null) {
                            clientException.printStackTrace();
                            msg = "上传视频失败" + " clientException:" + clientException.getMessage();
                        }

                        if (serviceException != null) {
                            // 服务异常
                            Log.e("ErrorCode", serviceException.getErrorCode());
                            Log.e("RequestId", serviceException.getRequestId());
                            Log.e("HostId", serviceException.getHostId());
                            Log.e("RawMessage", serviceException.getRawMessage());
                            msg = msg + ", RawMessage:" + serviceException.getRawMessage();
                        }
                        // Event type "videoUpload" marks video failures.
                        notifyFailure(callback, msg, "videoUpload");
                    }

                });
            }

            @Override
            public void onFailure() {
                //获取客户端失败
                notifyFailure(callback, "获取ak信息失败", "videoUpload");
            }
        });
    }

    /**
     * The success analytics event is recorded inside the posted runnable, so it is skipped when
     * callback is null.
     */
    private void notifySuccess(final UploadCallback callback, final String objectKey) {
        if (null != callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(objectKey);
                    //上传成功
                    LogHelper.logEvent("upload_audio",
                            "playPage",
                            "上传成功",
                            "",
                            "",
                            objectKey,
                            "");
                }
            });
        }
    }

    /**
     * The callback is posted to the handler thread, while the failure event below is logged at
     * once, with or without a callback.
     */
    private void notifyFailure(final UploadCallback callback, final String msg, String type) {
        if (null != callback) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(msg);
                }
            });
        }
        // Every upload kind uses the same event and page names; only the type argument tells them
        // apart.
        LogHelper.logEvent("upload_audio",
                "playPage",
                type,
                "上传失败",
                "",
                "",
                msg);
    }

    /**
     * Abstract with empty defaults, so callers override only the methods they need.
     */
    public static abstract class UploadCallback {

        public void onProgress(long currentSize, long totalSize) {

        }

        public void onSuccess(String objectKey) {

        }

        public void onFailure(String msg) {

        }
    }
}
