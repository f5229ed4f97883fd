/*
 * Holds one balance record as eight string fields with getters and setters, and parcels them so
 * the record can pass between Android components. Parcel writing and reading must visit the fields
 * in the same order.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class BalanceBean implements Parcelable {

	/**
	 * bl_id : 1
	 * bl_title : 充值
	 * bl_addsub : 1
	 * bl_pirce : 100.00
	 * bl_time : 1520924981
	 * bl_status : 1
	 * bl_uptime : 1520924981
	 */

	private String bl_id;
	private String bl_userid;
	private String bl_title;
	private String bl_addsub;
	private String bl_pirce;
	private String bl_time;
	private String bl_status;
	private String bl_uptime;

	public String getBl_id() {
		return bl_id;
	}

	public void setBl_id(String bl_id) {
		this.bl_id = bl_id;
	}

	public String getBl_userid() {
		return bl_userid;
	}

	public void setBl_userid(String bl_userid) {
		this.bl_userid = bl_userid;
	}

	public String getBl_title() {
		return bl_title;
	}

	public void setBl_title(String bl_title) {
		this.bl_title = bl_title;
	}

	public String getBl_addsub() {
		return bl_addsub;
	}

	public void setBl_addsub(String bl_addsub) {
		this.bl_addsub = bl_addsub;
	}

	public String getBl_pirce() {
		return bl_pirce;
	}

	public void setBl_pirce(String bl_pirce) {
		this.bl_pirce = bl_pirce;
	}

	public String getBl_time() {
		return bl_time;
	}

	public void setBl_time(String bl_time) {
		this.bl_time = bl_time;
	}

	public String getBl_status() {
		return bl_status;
	}

	public void setBl_status(String bl_status) {
		this.bl_status = bl_status;
	}

	public String getBl_uptime() {
		return bl_uptime;
	}

	public void setBl_uptime(String bl_uptime) {
		this.bl_uptime = bl_uptime;
	}

	@Override
	public int describeContents() {
		// Zero: the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes all eight fields in declaration order, and the Parcel constructor reads them back
		// in that order, so a new field must go in at the same position in both.
		dest.writeString(this.bl_id);
		dest.writeString(this.bl_userid);
		dest.writeString(this.bl_title);
		dest.writeString(this.bl_addsub);
		dest.writeString(this.bl_pirce);
		dest.writeString(this.bl_time);
		dest.writeString(this.bl_status);
		dest.writeString(this.bl_uptime);
	}

	public BalanceBean() {
	}

	protected BalanceBean(Parcel in) {
		// Each readString takes the next value in sequence; reading bl_title before bl_userid, for
		// example, would swap their contents.
		this.bl_id = in.readString();
		this.bl_userid = in.readString();
		this.bl_title = in.readString();
		this.bl_addsub = in.readString();
		this.bl_pirce = in.readString();
		this.bl_time = in.readString();
		this.bl_status = in.readString();
		this.bl_uptime = in.readString();
	}

	/**
	 * Android finds this static field by name to rebuild the object; newArray allocates an array
	 * of nulls.
	 */
	public static final Parcelable.Creator<BalanceBean> CREATOR = new Parcelable.Creator<BalanceBean>() {
		@Override
		public BalanceBean createFromParcel(Parcel source) {
			return new BalanceBean(source);
		}

		@Override
		public BalanceBean[] newArray(int size) {
			return new BalanceBean[size];
		}
	};
}
