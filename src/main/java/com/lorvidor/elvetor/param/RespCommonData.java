/*
 * Common response header with a string code, a message and a timestamp, mapped from the JSON keys
 * code, msg and time. time is a boxed Long, so it stays null when the key is absent.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class RespCommonData {

    @SerializedName(value = "code")
    private String code;
    @SerializedName(value = "msg")
    private String msg;
    @SerializedName(value = "time")
    private Long time;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getMsg() {
        return msg;
    }

    public String getCode() {
        return code;
    }

    public Long getTime() {
        return time;
    }
}
