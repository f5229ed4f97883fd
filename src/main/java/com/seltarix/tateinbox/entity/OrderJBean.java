/*
 * Carries a coupon amount, a total price, a list of WeekTimeBean entries and an AddressBean
 * between Android components as a Parcelable. Accessors only read and assign. writeToParcel and
 * the protected constructor must keep the same four-step order, and CREATOR is what the framework
 * calls to rebuild an instance.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderJBean implements Parcelable {

    private String coupon_price;        //优惠券的金额
    private String Total_price;
    private List<WeekTimeBean> timearr;
    private AddressBean address;


    public String getCoupon_price() {
        return coupon_price;
    }

    public void setCoupon_price(String coupon_price) {
        this.coupon_price = coupon_price;
    }

    public String getTotal_price() {
        return Total_price;
    }

    /**
     * The field is capitalised, so the lowercase parameter does not shadow it and the assignment
     * needs no this.
     */
    public void setTotal_price(String total_price) {
        Total_price = total_price;
    }

    public List<WeekTimeBean> getTimearr() {
        return timearr;
    }

    public void setTimearr(List<WeekTimeBean> timearr) {
        this.timearr = timearr;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.coupon_price);
        dest.writeString(this.Total_price);
        // The list is written as a size plus WeekTimeBean contents and read back with
        // WeekTimeBean.CREATOR, while address carries its class name; a null in either comes back
        // as null.
        dest.writeTypedList(this.timearr);
        dest.writeParcelable(this.address, flags);
    }

    public OrderJBean() {
    }

    protected OrderJBean(Parcel in) {
        this.coupon_price = in.readString();
        this.Total_price = in.readString();
        this.timearr = in.createTypedArrayList(WeekTimeBean.CREATOR);
        this.address = in.readParcelable(AddressBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<OrderJBean> CREATOR = new Parcelable.Creator<OrderJBean>() {
        @Override
        public OrderJBean createFromParcel(Parcel source) {
            return new OrderJBean(source);
        }

        @Override
        public OrderJBean[] newArray(int size) {
            return new OrderJBean[size];
        }
    };
}
