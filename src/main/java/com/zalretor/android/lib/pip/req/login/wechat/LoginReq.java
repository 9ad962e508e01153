/*
 * Login request that passes the request id to NetworkReq and sends source, id and token as a
 * string map of form values.
 */
package com.zalretor.android.lib.pip.req.login.wechat;

import com.zalretor.android.lib.pip.req.NetworkReq;

import java.util.HashMap;
import java.util.Map;

public class LoginReq extends NetworkReq {

    private int source;
    private String id;
    private String token;

    public LoginReq(String requestId, int source, String id, String token) {
        super(requestId);
        this.source = source;
        this.id = id;
        this.token = token;
    }

    @Override
    public Map<String, String> toMap() {
        // source becomes its decimal text (3 becomes "3"); id and token go in unchanged, and a
        // HashMap accepts them even when null.
        Map<String, String> datas = new HashMap<>();
        datas.put("source", Integer.toString(source));
        datas.put("id", id);
        datas.put("token", token);
        return datas;
    }
}
