/*
 * Builds the query parameters for a paged message request, with every value written as a decimal
 * string. toMap always emits length and adds start_id only when the four-argument constructor
 * supplied a start. For example, new MsgReq(url, 20) yields just {length=20}, while new
 * MsgReq(url, 20, 100) also yields start_id=100.
 */
package com.lorvidor.elvetor.network.msg;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.network.NetworkReq;

import java.util.HashMap;
import java.util.Map;

/**
 *注：老的网络框架请求
 */
@Deprecated
public class MsgReq extends NetworkReq {

    @SerializedName(value = "length")
    private int length;
    @SerializedName(value = "start_id")
    private Long startId;

    /**
     * 构造函数
     * @param baseUrl 基本url
     */
    public MsgReq(String baseUrl, int length) {
        super(baseUrl);

        this.length = length;
        startId = null;
    }

    /**
     * 构造函数
     * @param baseUrl 基本url
     */
    public MsgReq(String baseUrl, int length, long start) {
        super(baseUrl);

        this.length = length;
        startId = start;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("length", String.valueOf(length));
        // A null startId leaves start_id out of the map.
        if (startId != null) {
            map.put("start_id", String.valueOf(startId));
        }

        return map;
    }
}
