package com.lorvidor.elvetor.network.user;

import com.google.gson.annotations.SerializedName;

/**
 * 用户信息：昵称、头像与用户类型（5 为达人）
 */
public class UserInfo {

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("user_icon")
    private String icon;

    @SerializedName("user_type")
    private int user_type;

    public String getNickName() {
        return nickName;
    }

    public String getIcon() {
        return icon;
    }

    public int getUser_type() {
        return user_type;
    }
}
