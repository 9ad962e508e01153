/*
 * Base for request bodies that keep a device udid and turn themselves into a string map through
 * toMap.
 */
package com.lorvidor.elvetor.network;

import java.util.Map;

/**
 * 请求实体基类
 */
@Deprecated
public abstract class NetworkReq {
    private String mUdid;

    protected NetworkReq(String udid) {
        this.mUdid = udid;
    }

    protected String getUdid() {
        return mUdid;
    }

    public abstract Map<String, String> toMap();
}
