/*
 * Carries a channel id and a version code.
 */
package com.zalretor.android.lib.pip.req.app;

import com.google.gson.annotations.SerializedName;

public class CheckLatestReq {

    /**
     * Sent under the key pcid, while vcode keeps its field name as its key.
     */
    @SerializedName("pcid")
    private String pcId;

    private String vcode;

    public CheckLatestReq(String pcId, String vcode) {
        this.pcId = pcId;
        this.vcode = vcode;
    }
}
