/*
 * Holds one complaint record, including order and user id fields, as seven strings with getters
 * and setters, and parcels it so it can pass between Android components. writeToParcel and the
 * Parcel constructor must visit the fields in the same order.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ComplaintBean implements Parcelable {

	/**
	 * c_id : 3
	 * c_reason : 1
	 * c_status : 0
	 * c_description : My TateiNBOX packages never show up，I am also worried about putting my products in TateiNBOX
	 * c_time : 1520151286
	 */

	private String c_id;
	private String c_order_id;
	private String c_userid;
	private String c_reason;
	private String c_status;
	private String c_description;
	private String c_time;

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_order_id() {
		return c_order_id;
	}

	public void setC_order_id(String c_order_id) {
		this.c_order_id = c_order_id;
	}

	public String getC_userid() {
		return c_userid;
	}

	public void setC_userid(String c_userid) {
		this.c_userid = c_userid;
	}

	public String getC_reason() {
		return c_reason;
	}

	public void setC_reason(String c_reason) {
		this.c_reason = c_reason;
	}

	public String getC_status() {
		return c_status;
	}

	public void setC_status(String c_status) {
		this.c_status = c_status;
	}

	public String getC_description() {
		return c_description;
	}

	public void setC_description(String c_description) {
		this.c_description = c_description;
	}

	public String getC_time() {
		return c_time;
	}

	public void setC_time(String c_time) {
		this.c_time = c_time;
	}

	@Override
	public int describeContents() {
		// Zero: the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes seven strings in declaration order, null ones included, and the Parcel
		// constructor reads them back in sequence.
		dest.writeString(this.c_id);
		dest.writeString(this.c_order_id);
		dest.writeString(this.c_userid);
		dest.writeString(this.c_reason);
		dest.writeString(this.c_status);
		dest.writeString(this.c_description);
		dest.writeString(this.c_time);
	}

	public ComplaintBean() {
	}

	protected ComplaintBean(Parcel in) {
		// Dropping the c_order_id read would put the written order id into c_userid and shift each
		// later field by one, leaving c_time with the description.
		this.c_id = in.readString();
		this.c_order_id = in.readString();
		this.c_userid = in.readString();
		this.c_reason = in.readString();
		this.c_status = in.readString();
		this.c_description = in.readString();
		this.c_time = in.readString();
	}

	/**
	 * Android finds this static field by name to rebuild complaints; newArray allocates an array
	 * of nulls.
	 */
	public static final Parcelable.Creator<ComplaintBean> CREATOR = new Parcelable.Creator<ComplaintBean>() {
		@Override
		public ComplaintBean createFromParcel(Parcel source) {
			return new ComplaintBean(source);
		}

		@Override
		public ComplaintBean[] newArray(int size) {
			return new ComplaintBean[size];
		}
	};
}
