/*
 * Base for requests that keep a device id fixed at construction and flatten themselves into a
 * string-to-string map.
 */
package com.zalretor.android.lib.pip.req;

import java.util.Map;

/**
 * api请求基类
 *
 */
public abstract class NetworkReq {
    /**
     * 设备唯一id
     */
    private String mUdid;

    protected NetworkReq(String udid) {
        mUdid = udid;
    }

    protected String getUdid() {
        return mUdid;
    }

    /**
     * Subclasses decide which fields go in the map; BarReq, for one, leaves the udid out.
     */
    abstract public Map<String, String> toMap();
}
