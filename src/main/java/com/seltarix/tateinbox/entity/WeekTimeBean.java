/*
 * One delivery date the user can choose, parcelled so it can travel in an intent; week and day are
 * display text, and time is the value.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可选的送餐日期。time is epoch seconds as a string.
 */
public class WeekTimeBean implements Parcelable {

    /**
     * Example: "60" means 60 seconds after the epoch, so it has to be multiplied by 1000 before
     * use with Java's millisecond time APIs.
     */
    private String time;        //秒
    private String week;
    private String day;

    public String getTime() {
        return time;
    }

    public String getWeek() {
        return week;
    }

    public String getDay() {
        return day;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order time, week, day matches the order in which the Parcel constructor reads them
        // back.
        dest.writeString(this.time);
        dest.writeString(this.week);
        dest.writeString(this.day);
    }

    public WeekTimeBean() {
    }

    protected WeekTimeBean(Parcel in) {
        this.time = in.readString();
        this.week = in.readString();
        this.day = in.readString();
    }

    public static final Parcelable.Creator<WeekTimeBean> CREATOR = new Parcelable.Creator<WeekTimeBean>() {
        @Override
        public WeekTimeBean createFromParcel(Parcel source) {
            return new WeekTimeBean(source);
        }

        @Override
        public WeekTimeBean[] newArray(int size) {
            return new WeekTimeBean[size];
        }
    };
}
