/*
 * Holds the channel id read from the JSON key pcid.
 */
package com.zalretor.android.lib.pip.req;

import com.google.gson.annotations.SerializedName;

public class OriginPcidRsp {
        @SerializedName("pcid")
        String pcid;

    public String getPcid() {
        return pcid;
    }

    /**
     * Returns this, so a set can be chained onto construction.
     */
    public OriginPcidRsp setPcid(String pcid) {
        this.pcid = pcid;
        return this;
    }
}
