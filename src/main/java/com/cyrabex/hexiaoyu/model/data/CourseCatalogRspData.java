/*
 * Holds one course catalog entry as plain fields read through getters, and lets it pass through an
 * Android Parcel. Only the selection flag can change after construction; apart from it, the Parcel
 * constructor is the only code here that assigns fields. writeToParcel and that constructor must
 * visit the same fields, with the same types, in the same order. CREATOR is how the framework
 * reaches the constructor to rebuild an instance.
 */
package com.cyrabex.hexiaoyu.model.data;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseCatalogRspData implements Parcelable {

    private long id;
    private String courseId;
    private long campId;
    private String catalogTitle;
    private String catalogImg;
    private long createTime;
    private long updateTime;
    private boolean isBuy;
    private long firstBeginTime;
    private boolean unlock;
    private boolean isFinish;
    private boolean isLatest;
    private String jumpUrl;
    private boolean showLatestButton;
    private int courseType;
    private int isOrNotHaveCourse;

    public boolean isShowLatestButton() {
        return showLatestButton;
    }

    public boolean isLatest() {
        return isLatest;
    }

    public int getIsOrNotHaveCourse() {
        return isOrNotHaveCourse;
    }

    /**
     * Selection state, changed through the class's only setter. It is parcelled right after id, so
     * it survives being passed between components.
     */
    private boolean isSelect;

    public long getId() {
        return id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getCatalogTitle() {
        return catalogTitle;
    }

    public String getCatalogImg() {
        return catalogImg;
    }

    public long getCampId() {
        return campId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public boolean isBuy() {
        return isBuy;
    }

    public long getFirstBeginTime() {
        return firstBeginTime;
    }

    public boolean isUnlock() {
        return unlock;
    }

    public boolean isFinish() {
        return isFinish;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public int getCourseType() {
        return courseType;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Leaves every field at its Java default of 0, false or null.
     */
    public CourseCatalogRspData() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Adding, removing or moving a
     * field on one side only shifts every later read and yields wrong values.
     */
    protected CourseCatalogRspData(Parcel in) {
        this.id = in.readLong();
        // Booleans travel as a single byte, and any non-zero byte reads back as true.
        this.isSelect = in.readByte() != 0;
        this.courseId = in.readString();
        this.campId = in.readLong();
        this.catalogTitle = in.readString();
        this.catalogImg = in.readString();
        this.createTime = in.readLong();
        this.updateTime = in.readLong();
        this.isBuy = in.readByte() != 0;
        this.firstBeginTime = in.readLong();
        this.unlock = in.readByte() != 0;
        this.isFinish = in.readByte() != 0;
        this.isLatest = in.readByte() != 0;
        this.jumpUrl = in.readString();
        this.showLatestButton = in.readByte() != 0;
        // The two ints come last, matching where writeToParcel puts them.
        this.courseType = in.readInt();
        this.isOrNotHaveCourse = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        // isSelect is written second, not in declaration order, because the reading constructor
        // expects it there.
        dest.writeByte(this.isSelect ? (byte) 1 : (byte) 0);
        dest.writeString(this.courseId);
        dest.writeLong(this.campId);
        dest.writeString(this.catalogTitle);
        dest.writeString(this.catalogImg);
        dest.writeLong(this.createTime);
        dest.writeLong(this.updateTime);
        dest.writeByte(this.isBuy ? (byte) 1 : (byte) 0);
        dest.writeLong(this.firstBeginTime);
        dest.writeByte(this.unlock ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFinish ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLatest ? (byte) 1 : (byte) 0);
        dest.writeString(this.jumpUrl);
        dest.writeByte(this.showLatestButton ? (byte) 1 : (byte) 0);
        dest.writeInt(this.courseType);
        dest.writeInt(this.isOrNotHaveCourse);
    }

    @Override
    public int describeContents() {
        // Zero reports that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * The framework uses this to rebuild instances and arrays. createFromParcel forwards to the
     * protected reading constructor, and newArray returns an array of nulls of the requested size.
     */
    public static final Creator<CourseCatalogRspData> CREATOR = new Creator<CourseCatalogRspData>() {
        @Override
        public CourseCatalogRspData createFromParcel(Parcel source) {
            return new CourseCatalogRspData(source);
        }

        @Override
        public CourseCatalogRspData[] newArray(int size) {
            return new CourseCatalogRspData[size];
        }
    };
}
