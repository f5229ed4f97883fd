/*
 * Extras carried by a push message, parcelled so they can be passed on in an intent. type decides
 * between order and message handling, and id names the order.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 极光推送的附加字段。type "2" 订单 (id 为订单id), 其他为消息.
 */
public class JpushExtraBean implements Parcelable {

    /**
     * type is a string, so "2" is compared as text, not as a number.
     */
    private String type;
    private String id;

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type is written before id, and the Parcel constructor reads them back in that same
        // order.
        dest.writeString(this.type);
        dest.writeString(this.id);
    }

    public JpushExtraBean() {
    }

    protected JpushExtraBean(Parcel in) {
        this.type = in.readString();
        this.id = in.readString();
    }

    /**
     * Android finds CREATOR by this name when it unparcels the extras.
     */
    public static final Parcelable.Creator<JpushExtraBean> CREATOR = new Parcelable.Creator<JpushExtraBean>() {
        @Override
        public JpushExtraBean createFromParcel(Parcel source) {
            return new JpushExtraBean(source);
        }

        @Override
        public JpushExtraBean[] newArray(int size) {
            return new JpushExtraBean[size];
        }
    };
}
