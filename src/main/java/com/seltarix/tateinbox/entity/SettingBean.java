/*
 * Holds five string settings and parcels them so they can pass between Android components.
 * Accessors assign and return values with no checks. writeToParcel and the protected constructor
 * move the same five strings in the same order, and CREATOR is the hook the framework uses to
 * rebuild an instance.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SettingBean implements Parcelable {

    private String a_id;
    private String a_service;
    private String a_img;
    private String a_WeChat;
    private String a_text;

    public String getA_id() {
        return a_id;
    }

    public void setA_id(String a_id) {
        this.a_id = a_id;
    }

    public String getA_service() {
        return a_service;
    }

    public void setA_service(String a_service) {
        this.a_service = a_service;
    }

    public String getA_img() {
        return a_img;
    }

    public void setA_img(String a_img) {
        this.a_img = a_img;
    }

    public String getA_WeChat() {
        return a_WeChat;
    }

    public void setA_WeChat(String a_WeChat) {
        this.a_WeChat = a_WeChat;
    }

    public String getA_text() {
        return a_text;
    }

    public void setA_text(String a_text) {
        this.a_text = a_text;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.a_id);
        dest.writeString(this.a_service);
        dest.writeString(this.a_img);
        dest.writeString(this.a_WeChat);
        dest.writeString(this.a_text);
    }

    /**
     * Leaves all five fields null until set.
     */
    public SettingBean() {
    }

    protected SettingBean(Parcel in) {
        this.a_id = in.readString();
        this.a_service = in.readString();
        this.a_img = in.readString();
        this.a_WeChat = in.readString();
        this.a_text = in.readString();
    }

    public static final Parcelable.Creator<SettingBean> CREATOR = new Parcelable.Creator<SettingBean>() {
        @Override
        public SettingBean createFromParcel(Parcel source) {
            return new SettingBean(source);
        }

        @Override
        public SettingBean[] newArray(int size) {
            return new SettingBean[size];
        }
    };
}
