/*
 * A single topic entry that can pass between Android components as a Parcelable. It holds an id,
 * title, subtitle, image, channel tag, subject, type code, launch and camp ids, launch link,
 * purchase flag and prices. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order with matching types, and CREATOR rebuilds instances through that constructor.
 * The only constructor takes a Parcel, so any other instance comes from deserialization.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.main;

import android.os.Parcel;
import android.os.Parcelable;

public class SubjectTopicChildBean implements Parcelable {
    private long id;
    private String title;
    private String subtitle;
    private String channelTag;
    private String topicImg;
    private int topicType;//【0:无跳转动作，1:上课,2:训练营】

    private long launchId;
    private long campId;
    private String launchUrl;
    private boolean isBuy;
    private String price;
    private String orgPrice;

    /**
     * Reads in the exact order writeToParcel writes, with topicImg before channelTag and subject
     * sixth, which differs from the field declaration order. Reordering only one side shifts every
     * later value into the wrong field.
     */
    protected SubjectTopicChildBean(Parcel in) {
        id = in.readLong();
        title = in.readString();
        subtitle = in.readString();
        topicImg = in.readString();
        channelTag = in.readString();
        subject = in.readString();
        topicType = in.readInt();
        launchId = in.readLong();
        campId = in.readLong();
        launchUrl = in.readString();
        // The boolean travels as a byte: 1 for true and 0 for false, matching writeByte below.
        isBuy = in.readByte() != 0;
        price = in.readString();
        orgPrice = in.readString();
    }

    /**
     * Parcelable lookup uses this static CREATOR; newArray supplies typed arrays when lists of
     * entries are unparcelled.
     */
    public static final Creator<SubjectTopicChildBean> CREATOR = new Creator<SubjectTopicChildBean>() {
        @Override
        public SubjectTopicChildBean createFromParcel(Parcel in) {
            return new SubjectTopicChildBean(in);
        }

        @Override
        public SubjectTopicChildBean[] newArray(int size) {
            return new SubjectTopicChildBean[size];
        }
    };

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTopicImg() {
        return topicImg;
    }

    public String getChannelTag() {
        return channelTag;
    }

    public String getSubject() {
        return subject;
    }

    /**
     * Declared late in the class but parcelled sixth, between channelTag and topicType.
     */
    private String subject;

    public int getTopicType() {
        return topicType;
    }

    public long getLaunchId() {
        return launchId;
    }

    public long getCampId() {
        return campId;
    }

    public String getLaunchUrl() {
        return launchUrl;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public String getPrice() {
        return price;
    }

    public String getOrgPrice() {
        return orgPrice;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(topicImg);
        dest.writeString(channelTag);
        dest.writeString(subject);
        dest.writeInt(topicType);
        dest.writeLong(launchId);
        dest.writeLong(campId);
        dest.writeString(launchUrl);
        // Encodes the boolean as 1 or 0, which the constructor reads back with != 0.
        dest.writeByte((byte) (isBuy ? 1 : 0));
        dest.writeString(price);
        dest.writeString(orgPrice);
    }
}
