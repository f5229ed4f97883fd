/*
 * Holds one bank card's fields and flattens them into a Parcel so the card can travel in an
 * intent. writeToParcel and the Parcel constructor handle the same six strings in the same order.
 * A Parcel carries no field names, so changing the order on one side only would shift every later
 * field into the wrong place.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 银行卡信息。Travels in intents (bank_detail), so it is Parcelable.
 */
public class BankBean implements Parcelable {

    private String b_id;
    private String b_bank;        //卡号
    private String b_name;        //持卡人
    private String b_account;        //开户行
    private String b_bank_name;        //银行名称
    private String b_bank_logo;        //银行logo，相对路径

    public String getB_id() {
        return b_id;
    }

    public String getB_bank() {
        return b_bank;
    }

    public String getB_name() {
        return b_name;
    }

    public String getB_account() {
        return b_account;
    }

    public String getB_bank_name() {
        return b_bank_name;
    }

    public String getB_bank_logo() {
        return b_bank_logo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the layout of the parcel: b_id, b_bank, b_name, b_account, b_bank_name,
        // b_bank_logo.
        dest.writeString(this.b_id);
        dest.writeString(this.b_bank);
        dest.writeString(this.b_name);
        dest.writeString(this.b_account);
        dest.writeString(this.b_bank_name);
        dest.writeString(this.b_bank_logo);
    }

    public BankBean() {
    }

    /**
     * readString gives back null for any field that was written as null, so a missing value stays
     * null after the trip.
     */
    protected BankBean(Parcel in) {
        this.b_id = in.readString();
        this.b_bank = in.readString();
        this.b_name = in.readString();
        this.b_account = in.readString();
        this.b_bank_name = in.readString();
        this.b_bank_logo = in.readString();
    }

    /**
     * Android looks up CREATOR by this exact name when it rebuilds a BankBean from an intent;
     * newArray serves reads of typed arrays.
     */
    public static final Parcelable.Creator<BankBean> CREATOR = new Parcelable.Creator<BankBean>() {
        @Override
        public BankBean createFromParcel(Parcel source) {
            return new BankBean(source);
        }

        @Override
        public BankBean[] newArray(int size) {
            return new BankBean[size];
        }
    };
}
