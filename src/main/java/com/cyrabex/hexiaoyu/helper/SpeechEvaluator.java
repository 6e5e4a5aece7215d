/*
 * Runs a speech-scoring session on the shared engine MyApplication.myEngine. startEvaluation
 * builds a JSON config holding the reference text and opens the session. feedAudioFile then sends
 * a recorded file's bytes and calls aiengine_stop. The engine reports through engineCallback, and
 * JSON results reach the listener on the activity's UI thread together with the audio type from
 * the latest startEvaluation, so startEvaluation has to come before feedAudioFile.
 */
package com.cyrabex.hexiaoyu.helper;

import android.app.Activity;
import android.util.Log;

import com.chivox.AIEngine;
import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.utils.FileUtils;

import org.json.JSONObject;

import java.io.File;

/**
 * 语音评测
 */
public class SpeechEvaluator {

    private Activity activity;
    private String audioType;
    private String tag = "ChivoxHelper";
    private String userId = "tester";
    private OnResultListener resultListener;

    /**
     * Only JSON messages are forwarded; their first length bytes are decoded and trimmed. Every
     * message returns 0.
     */
    private AIEngine.aiengine_callback engineCallback = new AIEngine.aiengine_callback() {
        @Override
        public int run(byte[] id, int type, byte[] data, int length) {
            Log.e(tag, "TYPE  " + type
            );
            if (type == AIEngine.AIENGINE_MESSAGE_TYPE_JSON) {
                String s = new String(id);
                Log.d(tag, "call back token id: " + s);
                final String result = new String(data, 0, length).trim();
                try {
                    // runOnUiThread makes the listener run on the UI thread whichever thread the
                    // engine calls from.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (resultListener != null) {
                                resultListener.onResult(result, audioType);
                            }
                            Log.d(tag, "result -- " + result);
                        }
                    });
                } catch (Exception e) {
                }
            }
            return 0;
        }
    };


    public SpeechEvaluator(Activity activity) {
        this.activity = activity;

    }

    public void evaluate(String word) {
        startEvaluation(word, "m4a");
    }

    public void startEvaluation(String refWord, String audioType) {
        this.audioType = audioType;
        //启动引擎
        String configModify;
        // JSONObject.quote escapes the word, so quotes or backslashes in it keep the config valid
        // JSON.
        configModify = "{\"coreProvideType\": \"cloud\"," + " " +
                "\"app\": {\"userId\": \"" + userId + "\"}," + " " +
                "\"audio\": {\"audioType\": \"" + audioType + "\", \"channel\": 1," + " " +
                "\"sampleBytes\": 2, \"sampleRate\": 16000}," + " " +
                "\"request\": {\"coreType\": \"cn.sent.raw\", \"refText\":" + JSONObject.quote(refWord) + ", \"rank\": 100}" + "}";

        // The engine writes the session token into this 64-byte buffer. The loop below cuts it at
        // the first zero byte, or keeps all 64 bytes if none is zero.
        byte[] id = new byte[64];
        int ret = AIEngine.aiengine_start(MyApplication.myEngine, configModify, id, engineCallback, activity);
        Log.d(tag, "engine start: " + ret);
        Log.d(tag, "engine param: " + configModify);
        Log.d(tag, "id: " + id);

        int idLength = id.length;
        for (int i = 0; i < id.length; i++) {
            if (id[i] == 0) {
                idLength = i;
                break;
            }
        }
        String s = new String(id, 0, idLength);
        Log.d(tag, "token id: " + s);
    }


    public void feedAudioFile(String localPath, long time) {
        Log.e(tag, "time " + time);
        //获取音频文件
        File file = new File(localPath);
        //读取音频文件字节
        byte[] byte_pcm = FileUtils.readFileBytes(file);
        // Up to 20000 the whole file goes in one feed call. Longer inputs are split into
        // 32000-byte slices fed in order, and both branches call aiengine_stop after the last
        // feed.
        if (time <= 20000) {
            try {
                Log.e(tag, "文件长度： " + (int) FileUtils.calculateSize(file));
                AIEngine.aiengine_feed(MyApplication.myEngine, byte_pcm, (int) FileUtils.calculateSize(file));
                //结束录音
                AIEngine.aiengine_stop(MyApplication.myEngine);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            byte[][] bytes = FileUtils.splitBytes(byte_pcm, 32000);
            for (byte[] bytes1 : bytes) {
                Log.e(tag, "分片长度： " + bytes1.length);
                AIEngine.aiengine_feed(MyApplication.myEngine, bytes1, bytes1.length);
            }
            //结束录音
            AIEngine.aiengine_stop(MyApplication.myEngine);
        }
    }

    public void setResultListener(OnResultListener listener) {
        resultListener = listener;
    }

    public interface OnResultListener {
        void onResult(String result, String audioType);
    }

}
