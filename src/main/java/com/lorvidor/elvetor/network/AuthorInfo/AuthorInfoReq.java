/*
 * Request body that carries one user id, which Gson serializes under the key user_id.
 */
package com.lorvidor.elvetor.network.AuthorInfo;

import com.google.gson.annotations.SerializedName;

public class AuthorInfoReq {

    @SerializedName("user_id")
    private long userId; // 用户的 id

    public AuthorInfoReq(long userId) {
        this.userId = userId;
    }

}
