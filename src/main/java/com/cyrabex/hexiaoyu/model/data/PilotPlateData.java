/*
 * Holds a pilot plate's name, head image, video URL, video type and a list of PlateVideoBean
 * items, with a getter and setter for each, and lets it pass through an Android Parcel. The four
 * strings and then the list are written and read in the same order. CREATOR sends rebuilding to
 * the Parcel constructor.
 */
package com.cyrabex.hexiaoyu.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrabex.hexiaoyu.model.protocol.bean.main.PlateVideoBean;

import java.util.List;

public class PilotPlateData implements Parcelable {

    private String pilotPlateName;
    private String pilotPlateHeadImage;
    private String pilotPlateVideoUrl;
    private String videoType;
    private List<PlateVideoBean> videoList;

    public List<PlateVideoBean> getVideoList() {
        return videoList;
    }

    /**
     * Keeps the caller's list reference as it is, so later changes to that list show up here.
     */
    public void setVideoList(List<PlateVideoBean> videoList) {
        this.videoList = videoList;
    }

    public String getPilotPlateName() {
        return pilotPlateName;
    }

    public void setPilotPlateName(String pilotPlateName) {
        this.pilotPlateName = pilotPlateName;
    }

    public String getPilotPlateHeadImage() {
        return pilotPlateHeadImage;
    }

    public void setPilotPlateHeadImage(String pilotPlateHeadImage) {
        this.pilotPlateHeadImage = pilotPlateHeadImage;
    }

    public String getPilotPlateVideoUrl() {
        return pilotPlateVideoUrl;
    }

    public void setPilotPlateVideoUrl(String pilotPlateVideoUrl) {
        this.pilotPlateVideoUrl = pilotPlateVideoUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pilotPlateName);
        dest.writeString(this.pilotPlateHeadImage);
        dest.writeString(this.pilotPlateVideoUrl);
        dest.writeString(this.videoType);
        // A null list is written as a marker and read back as null, so null and empty stay
        // distinct.
        dest.writeTypedList(this.videoList);
    }

    public PilotPlateData() {
    }

    /**
     * Mirrors writeToParcel field by field, so any change to one side must be made on the other
     * too.
     */
    protected PilotPlateData(Parcel in) {
        this.pilotPlateName = in.readString();
        this.pilotPlateHeadImage = in.readString();
        this.pilotPlateVideoUrl = in.readString();
        this.videoType = in.readString();
        // Relies on PlateVideoBean.CREATOR, so each element is rebuilt by PlateVideoBean's own
        // parcel code. The result is an ArrayList.
        this.videoList = in.createTypedArrayList(PlateVideoBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PilotPlateData> CREATOR = new Creator<PilotPlateData>() {
        @Override
        public PilotPlateData createFromParcel(Parcel source) {
            return new PilotPlateData(source);
        }

        @Override
        public PilotPlateData[] newArray(int size) {
            return new PilotPlateData[size];
        }
    };
}
