/*
 * List item model for a multi-type home page list. type holds one of the vh_* codes, and a row
 * carries a title, a topicsBean or a topicChildBean. It implements Parcelable by hand, writing
 * type, title, hasTopicBuy and topicChildBean in that order and reading them back in the same
 * order through CREATOR.
 */
package com.cyrabex.hexiaoyu.model.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.cyrabex.hexiaoyu.model.protocol.bean.main.SubjectTopicBean;
import com.cyrabex.hexiaoyu.model.protocol.bean.main.SubjectTopicChildBean;

public class HomepageData implements Parcelable {

    /**
     * Five distinct codes, 1 to 5, for the type field.
     */
    public static int vh_item_title = 1;
    public static int vh_item = 2;
    public static int vh_item_free_title = 3;
    public static int vh_item_free_parent = 4;
    public static int vh_item_free_child = 5;


    private int type;
    private SubjectTopicBean.TopicsBean topicsBean;
    private SubjectTopicChildBean topicChildBean;
    private String title;

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTopicChildBean(SubjectTopicChildBean topicChildBean) {
        this.topicChildBean = topicChildBean;
    }

    public HomepageData(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public SubjectTopicBean.TopicsBean getTopicsBean() {
        return topicsBean;
    }

    public void setTopicsBean(SubjectTopicBean.TopicsBean topicsBean) {
        this.topicsBean = topicsBean;
    }

    public SubjectTopicChildBean getTopicChildBean() {
        return topicChildBean;
    }

    public String getTitle() {
        return title;
    }

    public boolean isHasTopicBuy() {
        return hasTopicBuy;
    }

    public void setHasTopicBuy(boolean hasTopicBuy) {
        this.hasTopicBuy = hasTopicBuy;
    }

    private boolean hasTopicBuy;

    /**
     * Reads must follow the exact write order of writeToParcel. topicsBean is never parceled, so
     * it is null in any copy rebuilt from a Parcel.
     */
    protected HomepageData(Parcel in) {
        type = in.readInt();
        title = in.readString();
        hasTopicBuy = in.readByte() != 0;
        // The class loader of SubjectTopicChildBean is passed so the nested Parcelable can be
        // rebuilt.
        topicChildBean = in.readParcelable(SubjectTopicChildBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeString(title);
        dest.writeByte((byte) (hasTopicBuy ? 1 : 0));
        dest.writeParcelable(topicChildBean, flags);
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    /**
     * The Parcelable contract requires this factory so the framework can rebuild single instances
     * and arrays from a Parcel.
     */
    public static final Creator<HomepageData> CREATOR = new Creator<HomepageData>() {
        @Override
        public HomepageData createFromParcel(Parcel in) {
            return new HomepageData(in);
        }

        @Override
        public HomepageData[] newArray(int size) {
            return new HomepageData[size];
        }
    };
}
