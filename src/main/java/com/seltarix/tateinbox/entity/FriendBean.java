/*
 * One invited friend: avatar, nickname and ctime, each kept as the string the server sends.
 */
package com.seltarix.tateinbox.entity;

/**
 * 邀请的好友
 */
public class FriendBean {

    private String avatar;        //相对路径
    private String nickname;
    private String ctime;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCtime() {
        return ctime;
    }
}
