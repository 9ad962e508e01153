/*
 * Request body for one page of an author's timeline: the user id, how many items to return, and a
 * start time sent as a string under start_time.
 */
package com.lorvidor.elvetor.network.AuthorInfo;

import com.google.gson.annotations.SerializedName;

public class AuthorProfileTimeLineReq {

    @SerializedName("user_id")
    private long userId;
    @SerializedName("length")
    private int length; // list 的长度
    @SerializedName("start_time")
    private String addTime;

    public AuthorProfileTimeLineReq(long userId, int length, String addTime) {
        this.userId = userId;
        this.length = length;
        this.addTime = addTime;
    }

}
