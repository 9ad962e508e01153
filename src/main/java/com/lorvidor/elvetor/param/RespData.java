/*
 * Carries a response's data value as a raw string, with a getter and setter.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class RespData {
    private String data;

    @SerializedName(value = "data")
    public void setData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
