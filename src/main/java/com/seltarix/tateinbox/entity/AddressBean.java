/*
 * Holds one address record as string fields with plain getters and setters, and lets it travel
 * between Android components as a Parcelable. writeToParcel and the Parcel constructor must handle
 * the fields in the same order. The platform uses the CREATOR field to rebuild the object on the
 * receiving side.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressBean implements Parcelable {


	/**
	 * r_id : 1
	 * r_name : 测试用
	 * r_district : 130204
	 * r_street : 130204001
	 * r_ctime : 1519291094
	 * r_uptime : 1519291094
	 * r_type : 1
	 * r_review : 1
	 */

	private String r_id;
	private String r_company;
	private String r_name;
	private String r_phone;
	private String r_district;
	private String r_street;
	private String r_addesss;
	private String r_userid;
	private String r_ctime;
	private String r_uptime;
	private String r_type;
	private String r_review;

	public String getR_id() {
		return r_id;
	}

	public void setR_id(String r_id) {
		this.r_id = r_id;
	}

	public String getR_company() {
		return r_company;
	}

	public void setR_company(String r_company) {
		this.r_company = r_company;
	}

	public String getR_name() {
		return r_name;
	}

	public void setR_name(String r_name) {
		this.r_name = r_name;
	}

	public String getR_phone() {
		return r_phone;
	}

	public void setR_phone(String r_phone) {
		this.r_phone = r_phone;
	}

	public String getR_district() {
		return r_district;
	}

	public void setR_district(String r_district) {
		this.r_district = r_district;
	}

	public String getR_street() {
		return r_street;
	}

	public void setR_street(String r_street) {
		this.r_street = r_street;
	}

	public String getR_addesss() {
		return r_addesss;
	}

	public void setR_addesss(String r_addesss) {
		this.r_addesss = r_addesss;
	}

	public String getR_userid() {
		return r_userid;
	}

	public void setR_userid(String r_userid) {
		this.r_userid = r_userid;
	}

	public String getR_ctime() {
		return r_ctime;
	}

	public void setR_ctime(String r_ctime) {
		this.r_ctime = r_ctime;
	}

	public String getR_uptime() {
		return r_uptime;
	}

	public void setR_uptime(String r_uptime) {
		this.r_uptime = r_uptime;
	}

	public String getR_type() {
		return r_type;
	}

	public void setR_type(String r_type) {
		this.r_type = r_type;
	}

	public String getR_review() {
		return r_review;
	}

	public void setR_review(String r_review) {
		this.r_review = r_review;
	}

	@Override
	public int describeContents() {
		// Zero tells the platform the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the twelve fields in a fixed order that the Parcel constructor reads back one by
		// one; null strings are written as null and read back as null.
		dest.writeString(this.r_id);
		dest.writeString(this.r_company);
		dest.writeString(this.r_name);
		dest.writeString(this.r_phone);
		dest.writeString(this.r_district);
		dest.writeString(this.r_street);
		dest.writeString(this.r_addesss);
		dest.writeString(this.r_userid);
		dest.writeString(this.r_ctime);
		dest.writeString(this.r_uptime);
		dest.writeString(this.r_type);
		dest.writeString(this.r_review);
	}

	/**
	 * The no-argument constructor leaves every field null until it is set.
	 */
	public AddressBean() {
	}

	protected AddressBean(Parcel in) {
		// Order must match writeToParcel exactly: dropping the r_phone read, for example, would
		// load the written phone value into r_district and shift every later field by one.
		this.r_id = in.readString();
		this.r_company = in.readString();
		this.r_name = in.readString();
		this.r_phone = in.readString();
		this.r_district = in.readString();
		this.r_street = in.readString();
		this.r_addesss = in.readString();
		this.r_userid = in.readString();
		this.r_ctime = in.readString();
		this.r_uptime = in.readString();
		this.r_type = in.readString();
		this.r_review = in.readString();
	}

	/**
	 * Android looks up this static field by name to unparcel the class; newArray only allocates an
	 * array of nulls.
	 */
	public static final Parcelable.Creator<AddressBean> CREATOR = new Parcelable.Creator<AddressBean>() {
		@Override
		public AddressBean createFromParcel(Parcel source) {
			return new AddressBean(source);
		}

		@Override
		public AddressBean[] newArray(int size) {
			return new AddressBean[size];
		}
	};
}
