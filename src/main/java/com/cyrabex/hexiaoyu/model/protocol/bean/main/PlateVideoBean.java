/*
 * Video entry with duration, definition and playUrl strings, made Parcelable so it can travel in
 * an Android Bundle or Intent. writeToParcel and the Parcel constructor must handle the fields in
 * the same order, and CREATOR rebuilds instances through that constructor.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @DESC 板块视频
 */
public class PlateVideoBean implements Parcelable {

    private String duration;//视频时长
    private String definition;//清晰度
    private String playUrl;//播放地址

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order duration, definition, playUrl must match the read order in
        // PlateVideoBean(Parcel); swapping either side would put values into the wrong fields.
        dest.writeString(this.duration);
        dest.writeString(this.definition);
        dest.writeString(this.playUrl);
    }

    public PlateVideoBean() {
    }

    protected PlateVideoBean(Parcel in) {
        this.duration = in.readString();
        this.definition = in.readString();
        this.playUrl = in.readString();
    }

    /**
     * Android looks up this static field by name to unparcel the class.
     */
    public static final Parcelable.Creator<PlateVideoBean> CREATOR = new Parcelable.Creator<PlateVideoBean>() {
        @Override
        public PlateVideoBean createFromParcel(Parcel source) {
            return new PlateVideoBean(source);
        }

        @Override
        public PlateVideoBean[] newArray(int size) {
            return new PlateVideoBean[size];
        }
    };
}
