/*
 * Holds the paging values of a discussion list request for Gson. A null startId is left out of the
 * JSON under Gson's default null handling.
 */
package com.lorvidor.elvetor.network.news;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class MyDiscussionReq {

    @SerializedName(value = "length")
    private int length;
    @SerializedName(value = "start_id")
    private Long startId;


    /**
     * 构造函数
     */
    public MyDiscussionReq(int length, Long startId) {

        this.length = length;
        this.startId = startId;
    }

}
