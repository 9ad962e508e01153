/*
 * Builds the form parameters for a login request. The constructor passes baseUrl to NetworkReq and
 * keeps source, id and token. toMap turns them into string entries, writing source in decimal, so
 * a source of 2 becomes "2".
 */
package com.lorvidor.elvetor.network.login.wechat;

import com.lorvidor.elvetor.network.NetworkReq;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class LoginReq extends NetworkReq {
    private int source;
    private String id; // 微信，Openid 移动互联网则是openapp id
    private String token; //微信，access token 移动互联网则是access token

    public LoginReq(String baseUrl, int source, String id, String token) {
        super(baseUrl);
        this.source = source;
        this.id = id;
        this.token = token;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<>();
        map.put("source", Integer.toString(source));
        map.put("id", id);
        map.put("token", token);
        return map;
    }
}
