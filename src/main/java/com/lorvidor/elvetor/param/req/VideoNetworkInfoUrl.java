package com.lorvidor.elvetor.param.req;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the network-check service: the address to probe next.
 */
public class VideoNetworkInfoUrl {
    @SerializedName(value = "url")
    String url = "";

    public String getUrl() {
        return url;
    }
}
