/*
 * Carries the fields a new comment is built from and parcels them between Android components; the
 * image string getter turns a missing value into an empty string.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class CommentPostBean implements Parcelable {

	/**
	 * c_package_id : 1
	 * c_taste : 1
	 * c_content : 测试
	 */


	private String c_package_id;
	private String c_taste;
	private String c_content;
	private String c_imgarr;

	public String getC_package_id() {
		return c_package_id;
	}

	public void setC_package_id(String c_package_id) {
		this.c_package_id = c_package_id;
	}

	public String getC_taste() {
		return c_taste;
	}

	public void setC_taste(String c_taste) {
		this.c_taste = c_taste;
	}

	public String getC_content() {
		return c_content;
	}

	public void setC_content(String c_content) {
		this.c_content = c_content;
	}

	public String getC_imgarr() {
		// Returns "" for both null and empty, so callers never see null here.
		return TextUtils.isEmpty(c_imgarr) ? "" : c_imgarr;
	}

	public void setC_imgarr(String c_imgarr) {
		this.c_imgarr = c_imgarr;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.c_package_id);
		dest.writeString(this.c_taste);
		dest.writeString(this.c_content);
		// Writes the raw field, so a null c_imgarr stays null across parceling and the getter
		// still turns it into "".
		dest.writeString(this.c_imgarr);
	}

	public CommentPostBean() {
	}

	protected CommentPostBean(Parcel in) {
		// Read order matches the write order above: four strings in sequence.
		this.c_package_id = in.readString();
		this.c_taste = in.readString();
		this.c_content = in.readString();
		this.c_imgarr = in.readString();
	}

	public static final Parcelable.Creator<CommentPostBean> CREATOR = new Parcelable.Creator<CommentPostBean>() {
		@Override
		public CommentPostBean createFromParcel(Parcel source) {
			return new CommentPostBean(source);
		}

		@Override
		public CommentPostBean[] newArray(int size) {
			return new CommentPostBean[size];
		}
	};
}
