/*
 * Name and phone of a delivery person, parcelled so the pair can travel in an intent or a Bundle.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配送员信息
 */
public class DeliveryStaffBean implements Parcelable {

    private String name;
    private String phone;

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // name goes first and phone second, and the Parcel constructor reads them in that order;
        // swapping either side would swap the two values.
        dest.writeString(this.name);
        dest.writeString(this.phone);
    }

    public DeliveryStaffBean() {
    }

    protected DeliveryStaffBean(Parcel in) {
        this.name = in.readString();
        this.phone = in.readString();
    }

    /**
     * Android finds CREATOR by this name when it rebuilds the bean from a Parcel.
     */
    public static final Parcelable.Creator<DeliveryStaffBean> CREATOR = new Parcelable.Creator<DeliveryStaffBean>() {
        @Override
        public DeliveryStaffBean createFromParcel(Parcel source) {
            return new DeliveryStaffBean(source);
        }

        @Override
        public DeliveryStaffBean[] newArray(int size) {
            return new DeliveryStaffBean[size];
        }
    };
}
