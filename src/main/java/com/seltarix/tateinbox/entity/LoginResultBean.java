/*
 * The signed-in user's profile, parcelled so one screen can pass it to another in an intent. Every
 * value, money included, is a string as the server sends it. writeToParcel and the Parcel
 * constructor walk the nine fields in the same order, user_id through phone. A field added,
 * removed or moved on one side only would shift every value after it.
 */
package com.seltarix.tateinbox.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 登录用户信息。Travels in intents (login_user_bean), so it is Parcelable.
 */
public class LoginResultBean implements Parcelable {

    private String user_id;
    /**
     * balance and commission are strings, so they must be parsed before any sum or comparison.
     */
    private String balance;        //余额
    private String commission;        //佣金
    private String avatar;        //头像，相对路径
    private String nickname;
    private String name;
    private String gender;        //先生/女士
    private String birthday;        //yyyy-MM-dd
    private String phone;

    public String getUser_id() {
        return user_id;
    }

    public String getBalance() {
        return balance;
    }

    public String getCommission() {
        return commission;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getPhone() {
        return phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.user_id);
        dest.writeString(this.balance);
        dest.writeString(this.commission);
        dest.writeString(this.avatar);
        dest.writeString(this.nickname);
        dest.writeString(this.name);
        dest.writeString(this.gender);
        dest.writeString(this.birthday);
        dest.writeString(this.phone);
    }

    public LoginResultBean() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; readString returns null for any field that
     * was written as null.
     */
    protected LoginResultBean(Parcel in) {
        this.user_id = in.readString();
        this.balance = in.readString();
        this.commission = in.readString();
        this.avatar = in.readString();
        this.nickname = in.readString();
        this.name = in.readString();
        this.gender = in.readString();
        this.birthday = in.readString();
        this.phone = in.readString();
    }

    /**
     * Android looks up CREATOR by this name to rebuild the bean from an intent's extras; newArray
     * serves reads of typed arrays.
     */
    public static final Parcelable.Creator<LoginResultBean> CREATOR = new Parcelable.Creator<LoginResultBean>() {
        @Override
        public LoginResultBean createFromParcel(Parcel source) {
            return new LoginResultBean(source);
        }

        @Override
        public LoginResultBean[] newArray(int size) {
            return new LoginResultBean[size];
        }
    };
}
