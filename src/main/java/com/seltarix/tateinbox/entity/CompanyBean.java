/*
 * Holds four string fields that share names with AddressBean's company and location fields, with
 * getters and setters, and parcels them between Android components in a fixed order.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CompanyBean implements Parcelable {
	/**
	 * r_district : 130204
	 * r_street : 130204001
	 */

	private String r_company;
	private String r_district;
	private String r_street;
	private String r_addesss;

	public String getR_company() {
		return r_company;
	}

	public void setR_company(String r_company) {
		this.r_company = r_company;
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes the four fields in declaration order; the Parcel constructor must read them in
		// the same order, or values shift into the wrong fields.
		dest.writeString(this.r_company);
		dest.writeString(this.r_district);
		dest.writeString(this.r_street);
		dest.writeString(this.r_addesss);
	}

	public CompanyBean() {
	}

	protected CompanyBean(Parcel in) {
		this.r_company = in.readString();
		this.r_district = in.readString();
		this.r_street = in.readString();
		this.r_addesss = in.readString();
	}

	/**
	 * Android finds this static field by name to rebuild the object; newArray allocates an array
	 * of nulls.
	 */
	public static final Parcelable.Creator<CompanyBean> CREATOR = new Parcelable.Creator<CompanyBean>() {
		@Override
		public CompanyBean createFromParcel(Parcel source) {
			return new CompanyBean(source);
		}

		@Override
		public CompanyBean[] newArray(int size) {
			return new CompanyBean[size];
		}
	};
}
