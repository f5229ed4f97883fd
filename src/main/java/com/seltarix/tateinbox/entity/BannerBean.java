/*
 * One home-page banner, parcelled so it can be passed between screens; b_type picks which of
 * b_href, b_conter or b_pgid applies. writeToParcel and the Parcel constructor both go b_img,
 * b_type, b_title, b_href, b_conter, b_pgid. A new field has to go in at the same place on both
 * sides.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 首页banner。b_type: 1 网页(b_href), 2 网页(b_conter), 3 商品(b_pgid).
 */
public class BannerBean implements Parcelable {

    private String b_img;        //相对路径
    /**
     * b_type is a string, so its values are the texts "1", "2" and "3", not ints.
     */
    private String b_type;
    private String b_title;
    private String b_href;
    private String b_conter;
    private String b_pgid;

    public String getB_img() {
        return b_img;
    }

    public String getB_type() {
        return b_type;
    }

    public String getB_title() {
        return b_title;
    }

    public String getB_href() {
        return b_href;
    }

    public String getB_conter() {
        return b_conter;
    }

    public String getB_pgid() {
        return b_pgid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.b_img);
        dest.writeString(this.b_type);
        dest.writeString(this.b_title);
        dest.writeString(this.b_href);
        dest.writeString(this.b_conter);
        dest.writeString(this.b_pgid);
    }

    public BannerBean() {
    }

    /**
     * Reads back strictly in the order writeToParcel wrote.
     */
    protected BannerBean(Parcel in) {
        this.b_img = in.readString();
        this.b_type = in.readString();
        this.b_title = in.readString();
        this.b_href = in.readString();
        this.b_conter = in.readString();
        this.b_pgid = in.readString();
    }

    /**
     * Android looks up CREATOR by this name when it reads a banner back from a Parcel.
     */
    public static final Parcelable.Creator<BannerBean> CREATOR = new Parcelable.Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel source) {
            return new BannerBean(source);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };
}
