/*
 * Holds a token and its time_stamp value, with getters only.
 */
package com.zalretor.android.lib.pip.req.token;

public final class TokenRsp {

    private String token;

    private long time_stamp;

    public String getToken() {
        return token;
    }

    public long getTimeStamp() {
        return time_stamp;
    }
}
