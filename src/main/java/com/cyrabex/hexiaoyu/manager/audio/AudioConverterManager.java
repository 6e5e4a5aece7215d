/*
 * Loads the audio conversion library once, when the singleton is first created, and converts an
 * audio file to MP3 through it. A conversion asked for before loading ends is parked in the
 * context, path and callback fields. The load callback then replays it, or fails it with the load
 * error. Only one request is parked; a second call before the load ends replaces the first.
 */
package com.cyrabex.hexiaoyu.manager.audio;

import android.content.Context;
import android.util.Log;

import cafe.adriel.androidaudioconverter.AndroidAudioConverter;
import cafe.adriel.androidaudioconverter.callback.IConvertCallback;
import cafe.adriel.androidaudioconverter.callback.ILoadCallback;
import cafe.adriel.androidaudioconverter.model.AudioFormat;

import com.cyrabex.hexiaoyu.MyApplication;

import java.io.File;

public class AudioConverterManager {
    private static AudioConverterManager instance;
    /**
     * Set only by the load success callback; until then conversions are parked or failed.
     */
    private boolean converterReady = false;
    private boolean pendingConvert = false;
    /**
     * Kept so that conversions asked for after a failed load fail at once instead of waiting for a
     * load that will not come.
     */
    private Exception loadError;
    private Context context;
    private String filePath;
    private IConvertCallback callback;

    public static AudioConverterManager getInstance() {
        if (instance == null) {
            instance = new AudioConverterManager();
        }
        return instance;
    }

    private AudioConverterManager() {
        AndroidAudioConverter.load(MyApplication.getInstance().context, new ILoadCallback() {
            @Override
            public void onSuccess() {
                converterReady = true;
                if (pendingConvert) {
                    pendingConvert = false;
                    convertToMp3(context, filePath, callback);
                }
            }

            @Override
            public void onFailure(Exception e) {
                loadError = e;
                if (pendingConvert) {
                    pendingConvert = false;
                    callback.onFailure(e);
                }
            }
        });
    }

    public void convertToMp3(Context context, String filePath, IConvertCallback callback) {
        if (!converterReady && loadError != null) {
            callback.onFailure(loadError);
            return;
        }
        // The library is still loading, so this request is remembered for the load callback to
        // replay.
        if (!converterReady) {
            pendingConvert = true;
            this.context = context;
            this.filePath = filePath;
            this.callback = callback;
            return;
        }
        Log.d("AudioConverterMannager", "convertToMp3: ");
        File wav = new File(filePath);
        AndroidAudioConverter.with(context).setFile(wav).setFormat(AudioFormat.MP3).setCallback(callback).convert();
    }
}
