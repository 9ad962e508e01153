/*
 * Paged message request: the request id goes to NetworkReq, and length plus an optional start_id
 * cursor make up the query. The same fields carry Gson keys and are also written by hand into the
 * string map returned by toMap.
 */
package com.zalretor.android.lib.pip.req.msg;

import com.google.gson.annotations.SerializedName;
import com.zalretor.android.lib.pip.req.NetworkReq;

import java.util.HashMap;
import java.util.Map;

public class MsgReq extends NetworkReq {

    @SerializedName("length")
    private int length;
    @SerializedName("start_id")
    private Long startId;

    public MsgReq(String requestId, int length) {
        super(requestId);
        this.length = length;
        this.startId = null;
    }

    /**
     * The primitive startId is autoboxed, so a request built with this constructor always sends
     * start_id.
     */
    public MsgReq(String requestId, int length, long startId) {
        super(requestId);
        this.length = length;
        this.startId = startId;
    }

    /**
     * startId goes through String.valueOf(Object). When it is null, the key is left out of the map.
     */
    @Override
    public Map<String, String> toMap() {
        Map<String, String> datas = new HashMap<>();
        // length is always present; for example MsgReq("r", 20, 105L) yields {length=20,
        // start_id=105}, while MsgReq("r", 20) yields only {length=20}.
        datas.put("length", String.valueOf(length));
        if (startId != null) {
            datas.put("start_id", String.valueOf(startId));
        }
        return datas;
    }
}
