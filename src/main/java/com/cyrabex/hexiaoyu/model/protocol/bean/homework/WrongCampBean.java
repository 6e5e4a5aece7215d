/*
 * Holds wrong-answer camps grouped into a Chinese list and a math list, each entry being a camp id
 * and a name. Both entry types implement Parcelable so Android can pass them between components,
 * and each writes and reads its fields in a fixed order. The outer WrongCampBean is not
 * Parcelable, so only the entries or their lists can be parcelled.
 */
package com.cyrabex.hexiaoyu.model.protocol.bean.homework;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WrongCampBean {

    private List<ChineseBean> chinese;
    private List<MathBean> math;

    public List<ChineseBean> getChinese() {
        return chinese;
    }

    public List<MathBean> getMath() {
        return math;
    }

    public static class MathBean implements Parcelable {
        /**
         * Android looks up this static CREATOR field by name to rebuild single objects and arrays
         * from a Parcel.
         */
        public static final Creator<MathBean> CREATOR = new Creator<MathBean>() {
            @Override
            public MathBean createFromParcel(Parcel in) {
                return new MathBean(in);
            }

            @Override
            public MathBean[] newArray(int size) {
                return new MathBean[size];
            }
        };
        private long campId;
        private String campName;

        public long getCampId() {
            return campId;
        }

        public String getCampName() {
            return campName;
        }

        /**
         * Returns 0 because no file descriptors are written.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes campId as a long and then campName; the Parcel constructor must read in this same
         * order, or the values are misread.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeLong(this.campId);
            dest.writeString(this.campName);
        }

        /**
         * Leaves campId at 0 and campName null until it is filled.
         */
        public MathBean() {
        }

        protected MathBean(Parcel in) {
            this.campId = in.readLong();
            this.campName = in.readString();
        }
    }

    public static class ChineseBean implements Parcelable {
        public static final Creator<ChineseBean> CREATOR = new Creator<ChineseBean>() {
            @Override
            public ChineseBean createFromParcel(Parcel in) {
                return new ChineseBean(in);
            }

            @Override
            public ChineseBean[] newArray(int size) {
                return new ChineseBean[size];
            }
        };
        /**
         * Here campId is an int, written and read with writeInt and readInt, while MathBean uses a
         * long, so the two types can't read each other's parcels.
         */
        private int campId;
        private String campName;

        public int getCampId() {
            return campId;
        }

        public String getCampName() {
            return campName;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the int campId and then campName, matching the read order in the Parcel
         * constructor.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.campId);
            dest.writeString(this.campName);
        }

        public ChineseBean() {
        }

        protected ChineseBean(Parcel in) {
            this.campId = in.readInt();
            this.campName = in.readString();
        }
    }
}
