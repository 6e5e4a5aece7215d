/*
 * Parses an upload request from the game, picks the audio, video or image upload by file type, and
 * relays progress, success and failure to the game as onUploadFileToOss messages carrying the
 * request id.
 */
package com.cyrabex.hexiaoyu.helper.cc;

import com.google.gson.reflect.TypeToken;
import com.cyrabex.hexiaoyu.common.display.JsonUtil;
import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.manager.upload.UploadManager;
import com.cyrabex.hexiaoyu.model.data.cc.CCReqData;
import com.cyrabex.hexiaoyu.model.data.cc.CCTypeConstants;
import com.cyrabex.hexiaoyu.model.data.cc.params.CCUploadFileData;
import com.cyrabex.hexiaoyu.model.data.cc.rsp.CCOnUploadFileData;

/**
 * 游戏上传文件到对象存储, 进度和结果以onUploadFileToOss告诉游戏
 */
public class OssUploadHelper {

    public void upload(String json) {
        final CCReqData<CCUploadFileData> req = JsonUtil.getInstance().fromJson(json,
                new TypeToken<CCReqData<CCUploadFileData>>() {
                }.getType());
        CCUploadFileData file = req.getParams();
        UploadManager.UploadCallback callback = new UploadManager.UploadCallback() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                // Percent done, e.g. 512 of 2048 bytes gives 25; an unknown or zero total gives 0
                // instead of dividing by zero.
                int progress = totalSize <= 0 ? 0 : (int) (currentSize * 100 / totalSize);
                send(new CCOnUploadFileData(progress, false, "", 0, ""));
            }

            @Override
            public void onSuccess(String objectKey) {
                // Success reports 100 with the public URL, UploadManager.baseUrl joined to the
                // object key.
                send(new CCOnUploadFileData(100, true, UploadManager.baseUrl + objectKey, 0, ""));
            }

            @Override
            public void onFailure(String msg) {
                // Failure reports 0 progress and passes 1 where success passes 0, plus the
                // message.
                send(new CCOnUploadFileData(0, true, "", 1, msg));
            }

            private void send(CCOnUploadFileData data) {
                GameManager.getInstance().sendToJs(new CCReqData<>(req.getId(), CCTypeConstants.onUploadFileToOss, data).toJson());
            }
        };
        // Any type other than audio or video, null included, is uploaded as an image.
        if ("audio".equals(file.getFileType())) {
            UploadManager.getInstance().uploadAudio(file.getFilePath(), callback);
        } else if ("video".equals(file.getFileType())) {
            UploadManager.getInstance().uploadVideo(file.getFilePath(), callback);
        } else {
            UploadManager.getInstance().uploadImage(file.getFilePath(), callback);
        }
    }
}
