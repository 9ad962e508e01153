package com.lorvidor.elvetor.network.login.phone;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for a verification code to be sent to phone; app_name names the app in the message.
 */
public class CodeReq {

    @SerializedName("udid")
    private String udid;

    @SerializedName("phone")
    private String phone;

    @SerializedName("app_name")
    private String appName;

    public CodeReq(String udid, String phone, String appName) {
        this.udid = udid;
        this.phone = phone;
        this.appName = appName;
    }
}
