/*
 * Groups four single BannerBean entries and a list of them, and parcels the group so it can pass
 * between Android components. The parcel layout puts the list first and then the four single
 * entries. The Parcel constructor must read in that same order, not in declaration order.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BannerResultBean implements Parcelable {

	/**
	 * ad : {"b_title":"美食新闻广告图片","b_description":"这是美食新闻广告图片","b_type":"","b_sort":"","b_uptime":"1525420622"}
	 * Booknow : {"id":"5","b_title":"美食活动图片","b_pid":"2","b_url":"singlemeal","b_type":"","b_sort":"","b_uptime":"1525504529"}
	 * reservation : {"b_title":"美食活动图片","b_pid":"4","b_url":"reservation","b_type":"","b_sort":"","b_uptime":"1525504578"}
	 * friends : {"b_title":"帐号邀请图片","b_pid":"1","b_url":"friends","b_type":"","b_sort":"","b_uptime":"1525504538"}
	 * carousel : []
	 */

	private BannerBean ad;
	private BannerBean Booknow;
	private BannerBean reservation;
	private BannerBean friends;
	private List<BannerBean> carousel;

	public BannerBean getBooknow() {
		return Booknow;
	}

	public void setBooknow(BannerBean booknow) {
		// Assigns without this. because the parameter differs from the field only in case.
		Booknow = booknow;
	}

	public BannerBean getReservation() {
		return reservation;
	}

	public void setReservation(BannerBean reservation) {
		this.reservation = reservation;
	}

	public BannerBean getFriends() {
		return friends;
	}

	public void setFriends(BannerBean friends) {
		this.friends = friends;
	}

	public BannerBean getAd() {
		return ad;
	}

	public void setAd(BannerBean ad) {
		this.ad = ad;
	}

	public List<BannerBean> getCarousel() {
		return carousel;
	}

	public void setCarousel(List<BannerBean> carousel) {
		this.carousel = carousel;
	}

	public BannerResultBean() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The list goes ahead of the single entries; a null list is written as a marker that
		// createTypedArrayList turns back into null.
		dest.writeTypedList(this.carousel);
		// Each entry is written together with its class name, and a null entry reads back as null.
		dest.writeParcelable(this.ad, flags);
		dest.writeParcelable(this.Booknow, flags);
		dest.writeParcelable(this.reservation, flags);
		dest.writeParcelable(this.friends, flags);
	}

	protected BannerResultBean(Parcel in) {
		this.carousel = in.createTypedArrayList(BannerBean.CREATOR);
		// The BannerBean class loader lets readParcelable resolve the class name written for each
		// entry.
		this.ad = in.readParcelable(BannerBean.class.getClassLoader());
		this.Booknow = in.readParcelable(BannerBean.class.getClassLoader());
		this.reservation = in.readParcelable(BannerBean.class.getClassLoader());
		this.friends = in.readParcelable(BannerBean.class.getClassLoader());
	}

	public static final Parcelable.Creator<BannerResultBean> CREATOR = new Parcelable.Creator<BannerResultBean>() {
		@Override
		public BannerResultBean createFromParcel(Parcel source) {
			return new BannerResultBean(source);
		}

		@Override
		public BannerResultBean[] newArray(int size) {
			return new BannerResultBean[size];
		}
	};
}
