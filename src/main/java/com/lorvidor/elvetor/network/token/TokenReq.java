/*
 * Builds the form parameters of a token request: a fixed platform code of 1, the device id from
 * the parent request's getUdid, and the user id only when one is set.
 */
package com.lorvidor.elvetor.network.token;

import android.text.TextUtils;

import com.lorvidor.elvetor.network.NetworkReq;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public final class TokenReq extends NetworkReq {
    private final int mPlat;

    private String mUid;

    public TokenReq(String url) {
        this(url, "");
    }

    public TokenReq(String url, String uid) {
        super(url);
        this.mPlat = 1;
        this.mUid = uid;
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();

        params.put("plat", Integer.toString(mPlat));
        params.put("udid", getUdid());
        // A null or empty uid is left out of the map, so a request from the one-argument
        // constructor sends no uid key at all.
        if (!TextUtils.isEmpty(mUid)) {
            params.put("uid", mUid);
        }

        return params;
    }
}
