/*
 * Response holding one pcid string, read from the JSON key pcid; the setter returns this for
 * chaining.
 */
package com.lorvidor.elvetor.network;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class OriginPcidRsp {

    @SerializedName("pcid")
    String pcid;

    public String getPcid() {
        return pcid;
    }

    public OriginPcidRsp setPcid(String pcid) {
        this.pcid = pcid;
        return this;
    }
}
