/*
 * Carries a token string and a long time stamp, exposed through getters only.
 */
package com.lorvidor.elvetor.network.token;

@Deprecated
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
