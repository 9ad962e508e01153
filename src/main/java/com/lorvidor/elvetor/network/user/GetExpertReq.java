/*
 * Carries one length value, set once in the constructor and serialized by Gson under the key
 * length.
 */
package com.lorvidor.elvetor.network.user;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class GetExpertReq {
    @SerializedName("length")
    private int length;

    public GetExpertReq(int length) {
        this.length = length;
    }

    public int getLength() {
        return length;
    }
}
