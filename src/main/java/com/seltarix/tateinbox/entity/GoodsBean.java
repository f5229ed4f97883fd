/*
 * Holds one goods record as string fields plus a nullable Integer keep, and parcels it so it can
 * pass between Android components. Getters and setters only read and assign, with no checks or
 * conversion. writeToParcel flattens the fields in one fixed order, and the protected Parcel
 * constructor, reached through CREATOR, reads them back in that same order, so the two must stay
 * aligned. OrderBean rebuilds its goods list with this CREATOR, so this layout is also part of
 * that class's parcel.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class GoodsBean implements Parcelable {

    /**
     * Every field but keep is a String, so no numeric parsing or validation happens in this class;
     * a caller that needs a number must convert it itself.
     */
    private String pg_id;               //商品id
    private String pg_name;
    private String pg_cateid;
    private String pg_type;
    private String pg_status;
    private String pg_selling;
    private String pg_sales;
    private String pg_img;

    private String pg_description;
    private String pg_text;
    private String pg_ctime;
    private String pg_uptime;
    private String pg_del;
    private String pg_package_arr;
    private String pg_produce_id;
    private String pg_commission;
    private String pg_print_prod;
    private String pp_price;
    private String pg_thumbnail;
    private String s_num;

    private String s_id;
    /**
     * Boxed Integer rather than int, so an absent value stays null; it is the one field parcelled
     * with writeValue/readValue instead of writeString.
     */
    private Integer keep;


    public String getS_id() {
        return s_id;
    }

    public void setS_id(String s_id) {
        this.s_id = s_id;
    }

    public Integer getKeep() {
        return keep;
    }

    public void setKeep(Integer keep) {
        this.keep = keep;
    }

    public String getPg_id() {
        return pg_id;
    }

    public void setPg_id(String pg_id) {
        this.pg_id = pg_id;
    }

    public String getPg_name() {
        return pg_name;
    }

    public void setPg_name(String pg_name) {
        this.pg_name = pg_name;
    }

    public String getPg_cateid() {
        return pg_cateid;
    }

    public void setPg_cateid(String pg_cateid) {
        this.pg_cateid = pg_cateid;
    }

    public String getPg_type() {
        return pg_type;
    }

    public void setPg_type(String pg_type) {
        this.pg_type = pg_type;
    }

    public String getPg_status() {
        return pg_status;
    }

    public void setPg_status(String pg_status) {
        this.pg_status = pg_status;
    }

    public String getPg_selling() {
        return pg_selling;
    }

    public void setPg_selling(String pg_selling) {
        this.pg_selling = pg_selling;
    }

    public String getPg_sales() {
        return pg_sales;
    }

    public void setPg_sales(String pg_sales) {
        this.pg_sales = pg_sales;
    }

    public String getPg_img() {
        return pg_img;
    }

    public void setPg_img(String pg_img) {
        this.pg_img = pg_img;
    }

    public String getPg_description() {
        return pg_description;
    }

    public void setPg_description(String pg_description) {
        this.pg_description = pg_description;
    }

    public String getPg_text() {
        return pg_text;
    }

    public void setPg_text(String pg_text) {
        this.pg_text = pg_text;
    }

    public String getPg_ctime() {
        return pg_ctime;
    }

    public void setPg_ctime(String pg_ctime) {
        this.pg_ctime = pg_ctime;
    }

    public String getPg_uptime() {
        return pg_uptime;
    }

    public void setPg_uptime(String pg_uptime) {
        this.pg_uptime = pg_uptime;
    }

    public String getPg_del() {
        return pg_del;
    }

    public void setPg_del(String pg_del) {
        this.pg_del = pg_del;
    }

    public String getPg_package_arr() {
        return pg_package_arr;
    }

    public void setPg_package_arr(String pg_package_arr) {
        this.pg_package_arr = pg_package_arr;
    }

    public String getPg_produce_id() {
        return pg_produce_id;
    }

    public void setPg_produce_id(String pg_produce_id) {
        this.pg_produce_id = pg_produce_id;
    }

    public String getPg_commission() {
        return pg_commission;
    }

    public void setPg_commission(String pg_commission) {
        this.pg_commission = pg_commission;
    }

    public String getPg_print_prod() {
        return pg_print_prod;
    }

    public void setPg_print_prod(String pg_print_prod) {
        this.pg_print_prod = pg_print_prod;
    }

    public String getPp_price() {
        return pp_price;
    }

    public void setPp_price(String pp_price) {
        this.pp_price = pp_price;
    }

    public String getPg_thumbnail() {
        return pg_thumbnail;
    }

    public void setPg_thumbnail(String pg_thumbnail) {
        this.pg_thumbnail = pg_thumbnail;
    }

    public String getS_num() {
        return s_num;
    }

    public void setS_num(String s_num) {
        this.s_num = s_num;
    }

    /**
     * Leaves every field null; instances are then filled through the setters.
     */
    public GoodsBean() {
    }

    /**
     * Returns 0 because none of the fields is a file descriptor, so no special-content flag
     * applies.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Values are written as a flat sequence with no names, so the reading constructor must consume
     * them in exactly this order; for example, swapping only the pg_id and pg_name writes would
     * make the reader store the name in pg_id. writeString accepts null and the reader gets null
     * back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pg_id);
        dest.writeString(this.pg_name);
        dest.writeString(this.pg_cateid);
        dest.writeString(this.pg_type);
        dest.writeString(this.pg_status);
        dest.writeString(this.pg_selling);
        dest.writeString(this.pg_sales);
        dest.writeString(this.pg_img);
        dest.writeString(this.pg_description);
        dest.writeString(this.pg_text);
        dest.writeString(this.pg_ctime);
        dest.writeString(this.pg_uptime);
        dest.writeString(this.pg_del);
        dest.writeString(this.pg_package_arr);
        dest.writeString(this.pg_produce_id);
        dest.writeString(this.pg_commission);
        dest.writeString(this.pg_print_prod);
        dest.writeString(this.pp_price);
        dest.writeString(this.pg_thumbnail);
        dest.writeString(this.s_num);
        dest.writeString(this.s_id);
        // writeValue writes a type tag before the number, or a null marker when keep is null, so
        // the null case survives the round trip.
        dest.writeValue(this.keep);
    }

    /**
     * Each readString takes the next value in sequence, so adding a field means inserting a write
     * and a read at the same position in both methods.
     */
    protected GoodsBean(Parcel in) {
        this.pg_id = in.readString();
        this.pg_name = in.readString();
        this.pg_cateid = in.readString();
        this.pg_type = in.readString();
        this.pg_status = in.readString();
        this.pg_selling = in.readString();
        this.pg_sales = in.readString();
        this.pg_img = in.readString();
        this.pg_description = in.readString();
        this.pg_text = in.readString();
        this.pg_ctime = in.readString();
        this.pg_uptime = in.readString();
        this.pg_del = in.readString();
        this.pg_package_arr = in.readString();
        this.pg_produce_id = in.readString();
        this.pg_commission = in.readString();
        this.pg_print_prod = in.readString();
        this.pp_price = in.readString();
        this.pg_thumbnail = in.readString();
        this.s_num = in.readString();
        this.s_id = in.readString();
        // readValue returns Object, hence the cast; a parcel written with a null keep yields null
        // here.
        this.keep = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * The Parcel framework looks up this static CREATOR field by name when unparcelling the type,
     * including for OrderBean's createTypedArrayList.
     */
    public static final Creator<GoodsBean> CREATOR = new Creator<GoodsBean>() {
        @Override
        public GoodsBean createFromParcel(Parcel source) {
            return new GoodsBean(source);
        }

        @Override
        public GoodsBean[] newArray(int size) {
            return new GoodsBean[size];
        }
    };
}
