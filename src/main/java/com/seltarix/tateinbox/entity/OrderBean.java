/*
 * Holds one order: mostly string fields, a list of GoodsBean items and nested DeliveryStaffBean
 * and ComplaintBean objects, parcelled so it can pass between Android components. Accessors read
 * and assign without checks. writeToParcel emits the fields in a fixed sequence that differs from
 * the declaration order, with deliverytime, o_comment and o_complaint last, and the protected
 * constructor reads that same sequence. CREATOR is the entry point the framework uses. Nested
 * items go through their own Parcelable code, so a change to GoodsBean's layout changes this
 * parcel too.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class OrderBean implements Parcelable {

    private String o_id;
    private String o_userid;
    /**
     * o_total_cost and o_coupon are Strings; nothing here parses or checks them, so any arithmetic
     * is up to the caller.
     */
    private String o_total_cost;
    private String o_coupon;
    private String o_code;
    private String o_order_time;
    private String o_dining_time;
    private String o_pay;
    private String o_rece_coding;
    private String o_rece_company;
    private String o_rece_address;
    private String o_rece_name;
    private String o_rece_phone;
    private String o_rece_type;
    /**
     * May be null; writeTypedList records a null list as length -1 and createTypedArrayList turns
     * that back into null, so both null and empty survive parcelling.
     */
    private List<GoodsBean> o_product_arr;
    private String dt_status;
    private String c_status;
    private String o_comment;
    private String o_complaint;
    /**
     * Like complaint below, this must implement Parcelable for writeParcelable to accept it;
     * either reference may be null.
     */
    private DeliveryStaffBean delivery_staff;
    private String o_stort;
    private ComplaintBean complaint;
    private String deliverytime;

    public String getO_comment() {
        return o_comment;
    }

    public void setO_comment(String o_comment) {
        this.o_comment = o_comment;
    }

    public String getO_complaint() {
        return o_complaint;
    }

    public void setO_complaint(String o_complaint) {
        this.o_complaint = o_complaint;
    }

    public String getDeliverytime() {
        return deliverytime;
    }

    public void setDeliverytime(String deliverytime) {
        this.deliverytime = deliverytime;
    }

    public ComplaintBean getComplaint() {
        return complaint;
    }

    public void setComplaint(ComplaintBean complaint) {
        this.complaint = complaint;
    }

    public String getO_id() {
        return o_id;
    }

    public void setO_id(String o_id) {
        this.o_id = o_id;
    }

    public String getO_userid() {
        return o_userid;
    }

    public void setO_userid(String o_userid) {
        this.o_userid = o_userid;
    }

    public String getO_total_cost() {
        return o_total_cost;
    }

    public void setO_total_cost(String o_total_cost) {
        this.o_total_cost = o_total_cost;
    }

    public String getO_coupon() {
        return o_coupon;
    }

    public void setO_coupon(String o_coupon) {
        this.o_coupon = o_coupon;
    }

    public String getO_code() {
        return o_code;
    }

    public void setO_code(String o_code) {
        this.o_code = o_code;
    }

    public String getO_order_time() {
        return o_order_time;
    }

    public void setO_order_time(String o_order_time) {
        this.o_order_time = o_order_time;
    }

    public String getO_dining_time() {
        return o_dining_time;
    }

    public void setO_dining_time(String o_dining_time) {
        this.o_dining_time = o_dining_time;
    }

    public String getO_pay() {
        return o_pay;
    }

    public void setO_pay(String o_pay) {
        this.o_pay = o_pay;
    }

    public String getO_rece_coding() {
        return o_rece_coding;
    }

    public void setO_rece_coding(String o_rece_coding) {
        this.o_rece_coding = o_rece_coding;
    }

    public String getO_rece_company() {
        return o_rece_company;
    }

    public void setO_rece_company(String o_rece_company) {
        this.o_rece_company = o_rece_company;
    }

    public String getO_rece_address() {
        return o_rece_address;
    }

    public void setO_rece_address(String o_rece_address) {
        this.o_rece_address = o_rece_address;
    }

    public String getO_rece_name() {
        return o_rece_name;
    }

    public void setO_rece_name(String o_rece_name) {
        this.o_rece_name = o_rece_name;
    }

    public String getO_rece_phone() {
        return o_rece_phone;
    }

    public void setO_rece_phone(String o_rece_phone) {
        this.o_rece_phone = o_rece_phone;
    }

    public String getO_rece_type() {
        return o_rece_type;
    }

    public void setO_rece_type(String o_rece_type) {
        this.o_rece_type = o_rece_type;
    }

    public List<GoodsBean> getO_product_arr() {
        return o_product_arr;
    }

    public void setO_product_arr(List<GoodsBean> o_product_arr) {
        this.o_product_arr = o_product_arr;
    }

    public String getDt_status() {
        return dt_status;
    }

    public void setDt_status(String dt_status) {
        this.dt_status = dt_status;
    }

    public String getC_status() {
        return c_status;
    }

    public void setC_status(String c_status) {
        this.c_status = c_status;
    }

    public DeliveryStaffBean getDelivery_staff() {
        return delivery_staff;
    }

    public void setDelivery_staff(DeliveryStaffBean delivery_staff) {
        this.delivery_staff = delivery_staff;
    }

    public String getO_stort() {
        return o_stort;
    }

    public void setO_stort(String o_stort) {
        this.o_stort = o_stort;
    }

    /**
     * Leaves every reference null, including o_product_arr, so code iterating an order built this
     * way must null-check the list.
     */
    public OrderBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes is the wire format and the reading constructor must mirror it step for
     * step; if only this method gained a field, every value read after that point would land one
     * field off.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.o_id);
        dest.writeString(this.o_userid);
        dest.writeString(this.o_total_cost);
        dest.writeString(this.o_coupon);
        dest.writeString(this.o_code);
        dest.writeString(this.o_order_time);
        dest.writeString(this.o_dining_time);
        dest.writeString(this.o_pay);
        dest.writeString(this.o_rece_coding);
        dest.writeString(this.o_rece_company);
        dest.writeString(this.o_rece_address);
        dest.writeString(this.o_rece_name);
        dest.writeString(this.o_rece_phone);
        dest.writeString(this.o_rece_type);
        // Writes the list size and then each GoodsBean through its own writeToParcel, without
        // class names, so the reader must know the element type.
        dest.writeTypedList(this.o_product_arr);
        dest.writeString(this.dt_status);
        dest.writeString(this.c_status);
        // writeParcelable stores the concrete class name before the object's contents and passes
        // flags down; a null reference is stored as a null name.
        dest.writeParcelable(this.delivery_staff, flags);
        dest.writeString(this.o_stort);
        dest.writeParcelable(this.complaint, flags);
        dest.writeString(this.deliverytime);
        dest.writeString(this.o_comment);
        dest.writeString(this.o_complaint);
    }

    /**
     * Reads back in the exact order writeToParcel wrote; a mismatch among the string fields does
     * not fail but shifts values into the wrong fields.
     */
    protected OrderBean(Parcel in) {
        this.o_id = in.readString();
        this.o_userid = in.readString();
        this.o_total_cost = in.readString();
        this.o_coupon = in.readString();
        this.o_code = in.readString();
        this.o_order_time = in.readString();
        this.o_dining_time = in.readString();
        this.o_pay = in.readString();
        this.o_rece_coding = in.readString();
        this.o_rece_company = in.readString();
        this.o_rece_address = in.readString();
        this.o_rece_name = in.readString();
        this.o_rece_phone = in.readString();
        this.o_rece_type = in.readString();
        // GoodsBean.CREATOR rebuilds each element; since no class names were written, this must be
        // the type that was written.
        this.o_product_arr = in.createTypedArrayList(GoodsBean.CREATOR);
        this.dt_status = in.readString();
        this.c_status = in.readString();
        // The class loader lets readParcelable resolve the stored class name to its CREATOR; a
        // null that was written comes back as null.
        this.delivery_staff = in.readParcelable(DeliveryStaffBean.class.getClassLoader());
        this.o_stort = in.readString();
        this.complaint = in.readParcelable(ComplaintBean.class.getClassLoader());
        this.deliverytime = in.readString();
        this.o_comment = in.readString();
        this.o_complaint = in.readString();
    }

    public static final Parcelable.Creator<OrderBean> CREATOR = new Parcelable.Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel source) {
            return new OrderBean(source);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };
}
