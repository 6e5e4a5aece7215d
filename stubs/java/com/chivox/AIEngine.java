/*
 * Stand-in for the Chivox speech-scoring engine (com.chivox.AIEngine, a vendor JNI library backed by
 * a cloud service), not the engine: written from this app's calls. It keeps one session per engine
 * handle, collects the audio fed to it, and on stop answers the callback with a JSON result whose
 * scores are computed from that audio: how much of it carries sound, how evenly, and how long
 * against the reference text. Silence scores 0. It judges sound, not pronunciation.
 */
package com.chivox;

import android.content.Context;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class AIEngine {

    public static final int AIENGINE_MESSAGE_TYPE_JSON = 1;
    public static final int AIENGINE_MESSAGE_TYPE_BIN = 2;

    private static final String TAG = "AIEngine";
    private static final Map<Long, Session> ENGINES = new HashMap<>();
    private static long nextHandle = 1;

    public interface aiengine_callback {
        int run(byte[] id, int type, byte[] data, int size);
    }

    private static final class Session {
        String tokenId;
        String refText = "";
        String audioType = "";
        int sampleRate = 16000;
        aiengine_callback callback;
        ByteArrayOutputStream audio;
    }

    /** A new engine handle, or 0 when the configuration is not JSON. */
    public static synchronized long aiengine_new(String cfg, Context context) {
        try {
            new JSONObject(cfg);
        } catch (JSONException e) {
            Log.e(TAG, "bad engine config: " + e.getMessage());
            return 0;
        }
        long handle = nextHandle++;
        ENGINES.put(handle, new Session());
        return handle;
    }

    /** Starts a session: writes its zero-terminated token id into id; 0 on success, -1 on error. */
    public static synchronized int aiengine_start(long engine, String param, byte[] id, aiengine_callback callback, Context context) {
        Session s = ENGINES.get(engine);
        if (s == null || callback == null) {
            return -1;
        }
        try {
            JSONObject p = new JSONObject(param);
            JSONObject request = p.optJSONObject("request");
            JSONObject audio = p.optJSONObject("audio");
            s.refText = request == null ? "" : request.optString("refText", "");
            s.audioType = audio == null ? "" : audio.optString("audioType", "");
            s.sampleRate = audio == null ? 16000 : audio.optInt("sampleRate", 16000);
        } catch (JSONException e) {
            Log.e(TAG, "bad start param: " + e.getMessage());
            return -1;
        }
        s.tokenId = UUID.randomUUID().toString().replace("-", "");
        byte[] token = s.tokenId.getBytes(StandardCharsets.US_ASCII);
        int n = Math.min(token.length, id.length - 1);
        System.arraycopy(token, 0, id, 0, n);
        id[n] = 0;
        s.callback = callback;
        s.audio = new ByteArrayOutputStream();
        return 0;
    }

    public static synchronized int aiengine_feed(long engine, byte[] data, int size) {
        Session s = ENGINES.get(engine);
        if (s == null || s.audio == null || data == null) {
            return -1;
        }
        s.audio.write(data, 0, Math.max(0, Math.min(size, data.length)));
        return 0;
    }

    /** Ends the session and calls its callback with the result, on the calling thread. */
    public static int aiengine_stop(long engine) {
        Session s;
        byte[] audio;
        synchronized (AIEngine.class) {
            s = ENGINES.get(engine);
            if (s == null || s.audio == null) {
                return -1;
            }
            audio = s.audio.toByteArray();
            s.audio = null;
        }
        byte[] json;
        try {
            JSONObject result = new JSONObject();
            result.put("tokenId", s.tokenId);
            result.put("refText", s.refText);
            result.put("audioType", s.audioType);
            result.put("eof", 1);
            result.put("result", score(audio, s.audioType, s.sampleRate, s.refText));
            json = result.toString().getBytes(StandardCharsets.UTF_8);
        } catch (JSONException e) {
            return -1;
        }
        s.callback.run(s.tokenId.getBytes(StandardCharsets.US_ASCII), AIENGINE_MESSAGE_TYPE_JSON, json, json.length);
        return 0;
    }

    /**
     * Splits the audio into short frames and marks each as sounding or not. Raw or WAV PCM is
     * measured by loudness (RMS of 20 ms of 16-bit samples). Compressed audio (aac, m4a, mp3) cannot
     * be decoded here, so each 256-byte block is measured by how varied its bytes are (entropy):
     * encoders write silence as near-empty, repetitive frames and sound as dense, varied ones. The
     * block's length in seconds follows the bit rate the app records or converts at.
     */
    static JSONObject score(byte[] audio, String audioType, int sampleRate, String refText) throws JSONException {
        boolean pcm = "wav".equals(audioType) || "pcm".equals(audioType) || startsWith(audio, "RIFF");
        double[] level;
        double frameSeconds, soundThreshold, variationForSpeech;
        if (pcm) {
            int start = startsWith(audio, "RIFF") ? wavDataStart(audio) : 0;
            int frameBytes = Math.max(2, sampleRate / 50 * 2);
            level = new double[Math.max(0, (audio.length - start) / frameBytes)];
            for (int f = 0; f < level.length; f++) {
                double sum = 0;
                for (int i = start + f * frameBytes; i + 1 < start + (f + 1) * frameBytes; i += 2) {
                    double v = (short) ((audio[i] & 0xff) | (audio[i + 1] << 8));
                    sum += v * v;
                }
                level[f] = Math.sqrt(sum / (frameBytes / 2));
            }
            frameSeconds = frameBytes / 2.0 / sampleRate;
            soundThreshold = 300;
            variationForSpeech = 0.4;
        } else {
            level = new double[audio.length / 256];
            for (int f = 0; f < level.length; f++) {
                int[] counts = new int[256];
                for (int i = f * 256; i < (f + 1) * 256; i++) {
                    counts[audio[i] & 0xff]++;
                }
                double h = 0;
                for (int c : counts) {
                    if (c > 0) {
                        h -= c / 256.0 * Math.log(c / 256.0) / Math.log(2);
                    }
                }
                level[f] = h;
            }
            frameSeconds = 256 / ("mp3".equals(audioType) ? 4000.0 : 2000.0);
            soundThreshold = 6.0;
            variationForSpeech = 0.05;
        }

        int chars = 0;
        StringBuilder units = new StringBuilder();
        for (int i = 0; i < refText.length(); i++) {
            char c = refText.charAt(i);
            if (Character.isLetterOrDigit(c)) {
                units.append(c);
                chars++;
            }
        }
        chars = Math.max(1, chars);

        int first = -1, last = -1, sounding = 0;
        double sum = 0, sumSq = 0;
        for (int f = 0; f < level.length; f++) {
            if (level[f] > soundThreshold) {
                if (first < 0) first = f;
                last = f;
                sounding++;
                sum += level[f];
                sumSq += level[f] * level[f];
            }
        }
        int span = sounding == 0 ? 0 : last - first + 1;
        double continuity = span == 0 ? 0 : (double) sounding / span;
        // About a quarter second of sound per character is a full reading.
        double coverage = Math.min(1, sounding * frameSeconds / (0.25 * chars));
        double mean = sounding == 0 ? 0 : sum / sounding;
        double variation = sounding == 0 || mean == 0 ? 0 : Math.sqrt(Math.max(0, sumSq / sounding - mean * mean)) / mean;

        JSONObject result = new JSONObject();
        result.put("overall", percent(coverage * Math.min(1, continuity / 0.6)));
        result.put("tone", percent(coverage * Math.min(1, variation / variationForSpeech)));
        JSONObject fluency = new JSONObject();
        fluency.put("overall", percent(continuity));
        fluency.put("speed", span == 0 ? 0 : Math.round(chars * 60 / (span * frameSeconds)));
        result.put("fluency", fluency);
        result.put("duration", Math.round(level.length * frameSeconds * 1000) / 1000.0);
        JSONArray details = new JSONArray();
        for (int i = 0; i < units.length(); i++) {
            // Each character is given an equal share of the sounding stretch.
            int from = first + span * i / units.length(), to = first + span * (i + 1) / units.length();
            int on = 0;
            for (int f = from; f < to && f >= 0; f++) {
                if (level[f] > soundThreshold) on++;
            }
            JSONObject d = new JSONObject();
            d.put("char", String.valueOf(units.charAt(i)));
            d.put("score", to > from ? percent(coverage * Math.min(1, (double) on / (to - from) / 0.6)) : 0);
            details.put(d);
        }
        result.put("details", details);
        return result;
    }

    private static int percent(double fraction) {
        return (int) Math.round(100 * Math.max(0, Math.min(1, fraction)));
    }

    private static boolean startsWith(byte[] bytes, String tag) {
        return bytes.length >= 4 && new String(bytes, 0, 4, StandardCharsets.US_ASCII).equals(tag);
    }

    /** The offset of a WAV file's "data" chunk contents (44 when the chunks cannot be followed). */
    private static int wavDataStart(byte[] wav) {
        for (int at = 12; at + 8 <= wav.length; ) {
            int size = (wav[at + 4] & 0xff) | (wav[at + 5] & 0xff) << 8 | (wav[at + 6] & 0xff) << 16 | (wav[at + 7] & 0xff) << 24;
            if (new String(wav, at, 4, StandardCharsets.US_ASCII).equals("data")) {
                return at + 8;
            }
            if (size < 0) break;
            at += 8 + size + (size & 1);
        }
        return Math.min(44, wav.length);
    }
}
