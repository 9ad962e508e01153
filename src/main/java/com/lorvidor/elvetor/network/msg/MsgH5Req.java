/*
 * Builds the query parameters for a paged message request of a given type. toMap always emits
 * length and type, and adds start_id only when startId is not null. The three-argument constructor
 * starts with no start id, and the four-argument one boxes the given long. setStartId can replace
 * the value, and passing null drops start_id again.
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
public class MsgH5Req extends NetworkReq {

    @SerializedName(value = "length")
    private int length;
    @SerializedName(value = "start_id")
    private Long startId;

    /**
     * Unlike length and startId, type has no SerializedName annotation; toMap writes it under the
     * key "type".
     */
    private int type;

    /**
     * 构造函数
     * @param baseUrl 基本url
     */
    public MsgH5Req(String baseUrl, int type, int length) {
        super(baseUrl);

        this.type = type;
        this.length = length;
        startId = null;
    }

    /**
     * 构造函数
     * @param baseUrl 基本url
     */
    public MsgH5Req(String baseUrl, int type, int length, long start) {
        super(baseUrl);

        this.type = type;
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
        map.put("type", String.valueOf(type));

        return map;
    }


    public Long getStartId() {
        return startId;
    }

    public void setStartId(Long startId) {
        this.startId = startId;
    }
}
