/*
 * Holds one comment record as string fields, including avatar, nickname and reply fields, and
 * parcels it so a comment can pass between Android components. The Parcel constructor reads the
 * eleven fields in exactly the order writeToParcel writes them.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentBean implements Parcelable {

	/**
	 * c_id : 1
	 * c_package_id : 1
	 * c_taste : 1
	 * c_content : 测试
	 * c_ctime : 1519365363
	 * c_uptime : 1519365364
	 * c_reply : 我也正在测试中...
	 */

	private String c_id;
	private String c_package_id;
	private String c_userid;
	private String c_taste;
	private String c_content;
	/**
	 * c_imgarr is kept as one string; this class does not split it.
	 */
	private String c_imgarr;
	private String c_ctime;
	private String c_uptime;
	private String c_reply;
	private String avatar;
	private String nickname;

	public String getC_id() {
		return c_id;
	}

	public void setC_id(String c_id) {
		this.c_id = c_id;
	}

	public String getC_package_id() {
		return c_package_id;
	}

	public void setC_package_id(String c_package_id) {
		this.c_package_id = c_package_id;
	}

	public String getC_userid() {
		return c_userid;
	}

	public void setC_userid(String c_userid) {
		this.c_userid = c_userid;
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
		return c_imgarr;
	}

	public void setC_imgarr(String c_imgarr) {
		this.c_imgarr = c_imgarr;
	}

	public String getC_ctime() {
		return c_ctime;
	}

	public void setC_ctime(String c_ctime) {
		this.c_ctime = c_ctime;
	}

	public String getC_uptime() {
		return c_uptime;
	}

	public void setC_uptime(String c_uptime) {
		this.c_uptime = c_uptime;
	}

	public String getC_reply() {
		return c_reply;
	}

	public void setC_reply(String c_reply) {
		this.c_reply = c_reply;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	@Override
	public int describeContents() {
		// Zero: the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Writes eleven strings in declaration order, ending with avatar and nickname; null fields
		// are written as null and come back as null.
		dest.writeString(this.c_id);
		dest.writeString(this.c_package_id);
		dest.writeString(this.c_userid);
		dest.writeString(this.c_taste);
		dest.writeString(this.c_content);
		dest.writeString(this.c_imgarr);
		dest.writeString(this.c_ctime);
		dest.writeString(this.c_uptime);
		dest.writeString(this.c_reply);
		dest.writeString(this.avatar);
		dest.writeString(this.nickname);
	}

	public CommentBean() {
	}

	protected CommentBean(Parcel in) {
		// Reads must follow the write order one to one: skipping the c_userid read would put the
		// written user id into c_taste, shift every later field by one, and leave nickname holding
		// the avatar value.
		this.c_id = in.readString();
		this.c_package_id = in.readString();
		this.c_userid = in.readString();
		this.c_taste = in.readString();
		this.c_content = in.readString();
		this.c_imgarr = in.readString();
		this.c_ctime = in.readString();
		this.c_uptime = in.readString();
		this.c_reply = in.readString();
		this.avatar = in.readString();
		this.nickname = in.readString();
	}

	/**
	 * The platform finds this static field by name to rebuild comments; newArray allocates an
	 * array of nulls.
	 */
	public static final Parcelable.Creator<CommentBean> CREATOR = new Parcelable.Creator<CommentBean>() {
		@Override
		public CommentBean createFromParcel(Parcel source) {
			return new CommentBean(source);
		}

		@Override
		public CommentBean[] newArray(int size) {
			return new CommentBean[size];
		}
	};
}
