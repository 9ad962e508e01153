/*
 * Holds a length and an optional startId for Gson, under the keys length and start_id. Passing
 * null for startId omits that key under Gson's default settings.
 */
package com.lorvidor.elvetor.network.news;

import com.google.gson.annotations.SerializedName;

/**
 *注：我的创作请求
 */
@Deprecated
public class MyProductionReq {

    @SerializedName(value = "length")
    private int length;
    @SerializedName(value = "start_id")
    private Long startId;


    /**
     * 构造函数
     */
    public MyProductionReq(int length, Long startId) {

        this.length = length;
        this.startId = startId;
    }

}
