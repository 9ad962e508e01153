/*
 * Holds a client IP and a local DNS IP. @SerializedName fixes their JSON keys as "ClientIP" and
 * "LocalDnsIP" whatever field naming policy Gson is given.
 */
package com.lorvidor.elvetor.param.req;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class VideoNetworkInfoAddress {
    @SerializedName(value = "ClientIP")
    String ClientIP = "";
    @SerializedName(value = "LocalDnsIP")
    String LocalDnsIP = "";

    public String getClientIP() {
        return ClientIP;
    }

    public void setClientIP(String clientIP) {
        ClientIP = clientIP;
    }

    public String getLocalDnsIP() {
        return LocalDnsIP;
    }

    public void setLocalDnsIP(String localDnsIP) {
        LocalDnsIP = localDnsIP;
    }
}
