package com.lorvidor.elvetor.network.login.phone;

import com.google.gson.annotations.SerializedName;

/**
 * Logs in with a phone number and the verification code sent to it.
 */
public class PhoneLoginReq {

    @SerializedName("udid")
    private String udid;

    @SerializedName("phone")
    private String phone;

    @SerializedName("code")
    private String code;

    public PhoneLoginReq(String udid, String phone, String code) {
        this.udid = udid;
        this.phone = phone;
        this.code = code;
    }
}
