/*
 * Records microphone audio into AAC files in a "record" folder under the app cache and reports
 * progress, the finished file or a failure to one OnAudioStatusListener. The constructor creates
 * the folder. startRecording configures and starts a MediaRecorder and begins a once-per-second
 * progress tick through the Handler. A recording ends in one of three ways: stopRecording hands
 * the file and its length to the listener, cancelRecording deletes the file without a callback,
 * and onInfo calls stopRecording when the two-minute cap is reached.
 */
package com.cyrabex.hexiaoyu.helper;

import android.Manifest;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import com.cyrabex.hexiaoyu.MyApplication;
import com.cyrabex.hexiaoyu.analytics.LogHelper;
import com.cyrabex.hexiaoyu.common.display.PermissionUtil;
import com.cyrabex.hexiaoyu.manager.ActivityStack;
import com.cyrabex.hexiaoyu.util.ToastUtils;

import java.io.File;

public class AudioRecorder implements MediaRecorder.OnInfoListener {
    public static String recordDirectory;
    /** The longest recording, in milliseconds. */
    public static final long MAX_DURATION = 120 * 1000;
    private String outputDirectory;

    public AudioRecorder() {
        // The trailing slash lets startRecording append a file name directly, giving
        // <cache>/record/<millis>.aac.
        recordDirectory = MyApplication.getInstance().getApplicationContext().getCacheDir().getPath() + File.separator + "record/";
        ensureDirectory(recordDirectory);
    }

    private void ensureDirectory(String directory) {
        File dirFile = new File(directory);
        if (!dirFile.exists()) {
            dirFile.mkdirs();
        }
        outputDirectory = directory;
    }


    private MediaRecorder recorder;
    private boolean recording;
    private String outputFile;
    private OnAudioStatusListener statusListener;
    private long startTimeMillis;
    private long stopTimeMillis;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * progress callbacks run on that thread.
     */
    private final Handler handler = new Handler();
    /**
     * Re-posts only while recording is set, so clearing the flag ends the once-per-second chain.
     */
    private Runnable updateTask = new Runnable() {
        @Override
        public void run() {
            if (recording) {
                scheduleUpdate();
            }
        }
    };
    private int updateIntervalMs = 1000;

    public boolean hasRecordPermission() {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        return PermissionUtil.checkAndRequest(permissions, ActivityStack.getInstance().peek());
    }

    /**
     * Returns true only when the recorder started. On any exception the recorder is released and
     * nulled, so the next call builds a fresh one.
     */
    public boolean startRecording() {
        if (recorder == null) {
            recorder = new MediaRecorder();
        }
        try {
            // MediaRecorder needs this order: source, then output format, then encoder and its
            // settings, then prepare before start. Another order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setAudioSamplingRate(16000);
            recorder.setAudioEncodingBitRate(16000);
            recorder.setAudioChannels(1);
            outputFile = outputDirectory + System.currentTimeMillis() + ".aac";
            recorder.setOnInfoListener(this);
            recorder.setOutputFile(outputFile);
            // 120 * 1000 ms is two minutes. When that is reached, MediaRecorder sends
            // MEDIA_RECORDER_INFO_MAX_DURATION_REACHED to onInfo.
            recorder.setMaxDuration(120 * 1000);
            recorder.prepare();
            recorder.start();
            // Taken after start() so the measured length leaves out setup time.
            startTimeMillis = System.currentTimeMillis();
            recording = true;
            scheduleUpdate();
            Log.i("fan", "startTime"+ startTimeMillis);
        } catch (Exception e) {
            recording = false;
            if (statusListener != null) {
                statusListener.onRecordFailed();
            }
            // Only RuntimeException subclasses open the settings dialog. A checked IOException
            // from prepare() only reaches the listener and the logs.
            if (e instanceof RuntimeException) {
                PermissionUtil.showSettingsDialog(ActivityStack.getInstance().peek(), "请检查录音权限");
            }
            Log.d("RecordHelper", "call startAmr(File mRecAudioFile) failed!" + e.getMessage());
            e.printStackTrace();
            recorder.release();
            recorder = null;
            LogHelper.logEvent("record", "RecordHelper", "录音失败", "startRecord", "", "", e.getMessage());
        }
        return recording;
    }

    /**
     * Returns stop time minus start time, for example 4500 - 1000 = 3500 ms. It returns 0 when no
     * recorder exists, and still returns the elapsed time when stopping fails.
     */
    public long stopRecording() {
        if (recorder == null) {
            return 0;
        }
        stopTimeMillis = System.currentTimeMillis();
        recording = false;
        // Removing the tick first keeps onProgress from arriving after onRecordStopped.
        handler.removeCallbacks(updateTask);
        try {
            recorder.setOnErrorListener(null);
            recorder.setOnInfoListener(null);
            recorder.setPreviewDisplay(null);
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
            if (statusListener != null) {
                statusListener.onRecordStopped(outputFile, stopTimeMillis - startTimeMillis);
            }
            outputFile = "";
        } catch (RuntimeException stopException) {
            stopException.printStackTrace();
            if (recorder != null) {
                recorder.reset();
                recorder.release();
                recorder = null;
            }
            File file = new File(outputFile);
            if (file.exists()) file.delete();
            outputFile = "";
            ToastUtils.showText("录音失败，请再试一次");
            if (statusListener != null) {
                statusListener.onRecordFailed();
            }
            LogHelper.logEvent("record", "RecordHelper", "录音失败", "stopRecord", "", "", stopException.getMessage());
        }
        return stopTimeMillis - startTimeMillis;
    }

    /**
     * Discards the recording: the file is deleted even when stop() throws, and no listener is
     * called.
     */
    public void cancelRecording() {
        if (recorder == null) {
            return;
        }
        recording = false;
        handler.removeCallbacks(updateTask);
        try {
            recorder.stop();
            recorder.reset();
            recorder.release();
            recorder = null;
        } catch (RuntimeException e) {
            recorder.reset();
            recorder.release();
            recorder = null;
        }
        File file = new File(outputFile);
        if (file.exists()) file.delete();
        outputFile = "";
    }


    public interface OnAudioStatusListener {
        void onRecordFailed();

        void onRecordStopped(String path, long duration);

        void onProgress(double amplitude, long timeMillis);
    }

    public void setOnAudioStatusUpdateListener(OnAudioStatusListener listener) {
        statusListener = listener;
    }


    /**
     * 整理定时
     */
    private void scheduleUpdate() {
        if (statusListener != null) {
            double amplitude = 0;
            statusListener.onProgress(amplitude / 10, System.currentTimeMillis() - startTimeMillis);
        }
        handler.postDelayed(updateTask, updateIntervalMs);
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            stopRecording();
        }
    }
}
