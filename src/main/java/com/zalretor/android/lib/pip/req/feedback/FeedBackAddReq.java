/*
 * Request body for submitting feedback: the contact and content text plus app version, pcid,
 * device model and network, each sent under its own JSON key.
 */
package com.zalretor.android.lib.pip.req.feedback;

import com.google.gson.annotations.SerializedName;

public class FeedBackAddReq {

    /**
     * content	意见内容
     contact	联系方式
     */
    @SerializedName("contact")
    private String contact;
    @SerializedName("content")
    private String content;
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("pcid")
    private String pcid;
    @SerializedName("model")
    private String model;
    @SerializedName("network")
    private String network;

    /**
     * All six parameters are Strings, so swapped arguments still compile; keep the call sites in
     * the same order as this signature.
     */
    public FeedBackAddReq(String contact, String content, String appVersion, String pcid, String model, String network) {
        this.contact = contact;
        this.content = content;
        this.appVersion = appVersion;
        this.pcid = pcid;
        this.model = model;
        this.network = network;
    }
}
