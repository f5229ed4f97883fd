/*
 * Wraps a single string in a Parcelable so it can pass between Android components. writeToParcel
 * writes that one string, the protected constructor reads it back, and CREATOR is the hook the
 * framework uses to rebuild it.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 街道信息
 */
public class StreetBean implements Parcelable {

    private String r_street;

    public String getR_street() {
        return r_street;
    }

    public void setR_street(String r_street) {
        this.r_street = r_street;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.r_street);
    }

    public StreetBean() {
    }

    protected StreetBean(Parcel in) {
        // A null r_street written by writeToParcel is read back as null.
        this.r_street = in.readString();
    }

    public static final Parcelable.Creator<StreetBean> CREATOR = new Parcelable.Creator<StreetBean>() {
        @Override
        public StreetBean createFromParcel(Parcel source) {
            return new StreetBean(source);
        }

        @Override
        public StreetBean[] newArray(int size) {
            return new StreetBean[size];
        }
    };
}
