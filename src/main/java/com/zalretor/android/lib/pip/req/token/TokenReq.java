/*
 * Builds the query parameters for a token request, starting from a request type handed to
 * NetworkReq.
 */
package com.zalretor.android.lib.pip.req.token;

import android.text.TextUtils;

import com.zalretor.android.lib.pip.req.NetworkReq;

import java.util.HashMap;
import java.util.Map;

public final class TokenReq extends NetworkReq {

    /**
     * Fixed at 1 and sent as the string "1".
     */
    private final int mPlat = 1;
    private String mUid;

    public TokenReq(String type, String uid) {
        super(type);
        this.mUid = uid;
    }

    public TokenReq(String type) {
        this(type, "");
    }


    @Override
    public Map<String, String> toMap() {
        Map<String, String> params = new HashMap<>();
        params.put("plat", Integer.toString(mPlat));
        params.put("udid", getUdid());

        // The one-argument constructor passes "", so that form sends only plat and udid.
        if (!TextUtils.isEmpty(mUid)) {
            params.put("uid", mUid);
        }

        return params;
    }
}
