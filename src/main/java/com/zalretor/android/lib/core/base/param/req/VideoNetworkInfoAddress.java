/*
 * Carries a client IP and LocalDNS IP pair, both empty by default.
 */
package com.zalretor.android.lib.core.base.param.req;

import com.google.gson.annotations.SerializedName;

public class VideoNetworkInfoAddress {
    /**
     * SerializedName fixes the Gson JSON keys to ClientIP and LocalDnsIP, whatever field naming
     * policy the Gson instance uses.
     */
    @SerializedName(value = "ClientIP")
	String ClientIP = "";
    @SerializedName(value = "LocalDnsIP")
    String LocalDnsIP = "";

    public VideoNetworkInfoAddress() {
    }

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
