package com.lorvidor.elvetor.network.user;

import com.google.gson.annotations.SerializedName;

/**
 * Sets the nickname of the logged-in user.
 */
public class ChangeNickReq {

    @SerializedName("uid")
    private String uid;

    @SerializedName("nick_name")
    private String nickName;

    public ChangeNickReq(String uid, String nickName) {
        this.uid = uid;
        this.nickName = nickName;
    }
}
