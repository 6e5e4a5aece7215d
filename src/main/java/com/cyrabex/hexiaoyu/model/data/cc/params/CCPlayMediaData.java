/*
 * Play-media parameters giving a media type, a URL and a speed, which reads 0.0f when unset. The
 * class also declares two string constants whose values equal their own names.
 */
package com.cyrabex.hexiaoyu.model.data.cc.params;

public class CCPlayMediaData {
    public static final String audio_url = "audio_url";
    public static final String video_url = "video_url";
    private String mediaType;
    private String url;
    private float speed;

    public String getMediaType() {
        return mediaType;
    }

    public String getUrl() {
        return url;
    }

    public float getSpeed() {
        return speed;
    }
}
