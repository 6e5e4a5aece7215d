/*
 * Records microphone audio for the game as 16 kHz mono 16-bit PCM into one cache file and reports
 * progress to the game script as recordStatus messages. start opens the recorder on the calling
 * thread and hands reading to a background thread, which writes until the shared volatile
 * recording flag drops. stop clears that flag and waits for the writer. It then either sends the
 * end status at once, or, when the request asks for marking with reference text and an activity
 * exists, passes the file to SpeechEvaluator and sends the end status from its result callback.
 * start must come before stop.
 */
package com.cyrabex.hexiaoyu.helper.cc;

import android.app.Activity;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.text.TextUtils;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.helper.SpeechEvaluator;
import com.cyrabex.hexiaoyu.manager.game.GameManager;
import com.cyrabex.hexiaoyu.model.data.cc.CCReqData;
import com.cyrabex.hexiaoyu.model.data.cc.CCTypeConstants;
import com.cyrabex.hexiaoyu.model.data.cc.params.CCRecordData;
import com.cyrabex.hexiaoyu.model.data.cc.rsp.CCRecordStatus;

import org.cocos2dx.javascript.CCJSBManager;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 游戏里的录音: 16k单声道PCM写入缓存; 需要打分时交给SpeechEvaluator, 结果以recordStatus告诉游戏
 */
public class RecordHelper {
    public static final int STATUS_START = 1;
    public static final int STATUS_END = 2;
    public static final int STATUS_ERROR = 3;

    private static final int SAMPLE_RATE = 16000;

    /**
     * The request from the last start; stop reads its marking flag, reference text and mark style
     * from it.
     */
    private CCRecordData recordData;
    /**
     * Written by the caller's thread and read by the writer loop; volatile so the loop sees the
     * change made in stop.
     */
    private volatile boolean recording;
    private Thread recordThread;
    private File pcmFile;
    private long startTime;
    /**
     * Set by the writer thread when reading or writing throws, and checked by stop after the join;
     * cleared at each successful start.
     */
    private volatile String writeError;

    public void start(CCRecordData data) {
        recordData = data;
        pcmFile = new File(MyApplication.context.getCacheDir(), "cc_record.pcm");
        // 3200 bytes is 100 ms of this format (16000 samples × 2 bytes = 32000 bytes per second),
        // so the buffer never drops below that even when the platform minimum is smaller.
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 3200);
        final AudioRecord audioRecord;
        try {
            audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                    AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
            try {
                // If startRecording throws, the recorder is released here before rethrowing,
                // because the outer catch has no reference to it.
                audioRecord.startRecording();
            } catch (Exception e) {
                audioRecord.release();
                throw e;
            }
        } catch (Exception e) {
            // Open failures are reported as an error status with code 1; String.valueOf turns a
            // null message into "null".
            send(new CCRecordStatus(STATUS_ERROR, 1, String.valueOf(e.getMessage())));
            return;
        }
        // Reset per session so that an error from an earlier recording is not reported by this
        // one's stop.
        writeError = null;
        recording = true;
        startTime = System.currentTimeMillis();
        send(new CCRecordStatus(STATUS_START, "start"));
        recordThread = new Thread(() -> {
            byte[] buffer = new byte[bufferSize];
            // The stream overwrites the file, so each session replaces the previous recording.
            try (FileOutputStream out = new FileOutputStream(pcmFile)) {
                while (recording) {
                    int n = audioRecord.read(buffer, 0, buffer.length);
                    // Only positive counts are written; zero or negative results (AudioRecord
                    // error codes) are skipped and the loop keeps polling.
                    if (n > 0) {
                        out.write(buffer, 0, n);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                writeError = String.valueOf(e.getMessage());
            } finally {
                // The recorder is stopped and released on the writer thread whether the loop ends
                // normally or by an exception.
                audioRecord.stop();
                audioRecord.release();
            }
        });
        recordThread.start();
    }

    public void stop() {
        // Makes repeated stops harmless, and ignores a stop after a failed start, where recording
        // stayed false.
        if (!recording) {
            return;
        }
        recording = false;
        try {
            // Waits at most one second for the writer to leave its loop and close the file before
            // the file is used below.
            recordThread.join(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (writeError != null) {
            send(new CCRecordStatus(STATUS_ERROR, 1, writeError));
            return;
        }
        // Measured from start's timestamp to now, so it includes the join wait.
        long duration = System.currentTimeMillis() - startTime;
        Activity activity = CCJSBManager.getInstance().currentActivity();
        // Marking needs all three conditions: the flag, non-empty reference text and a current
        // activity; otherwise the end status goes out without a score.
        if (recordData.isNeedMark() && !TextUtils.isEmpty(recordData.getRefText()) && activity != null) {
            SpeechEvaluator evaluator = new SpeechEvaluator(activity);
            // In the marking path the end status is sent only from this listener, so it reaches
            // the game when the result arrives.
            evaluator.setResultListener((result, audioType) -> send(new CCRecordStatus(STATUS_END, "end",
                    result, recordData.getMarkStyle())));
            evaluator.evaluate(recordData.getRefText());
            evaluator.feedAudioFile(pcmFile.getPath(), duration);
        } else {
            send(new CCRecordStatus(STATUS_END, "end"));
        }
    }

    /**
     * GameManager drops the message, logging it, when the game service is not connected.
     */
    private void send(CCRecordStatus status) {
        GameManager.getInstance().sendToJs(new CCReqData<>(CCTypeConstants.recordStatus, status).toJson());
    }
}
