package com.zalretor.android.lib.pip.req.feedback;

import com.google.gson.a.c_2;

public class FeedBackAddReq {

    /**
     * content	意见内容
     contact	联系方式
     */
    @c_2(a = "contact")
    private String contact;
    @c_2(a = "content")
    private String content;
    @c_2(a = "app_version")
    private String appVersion;
    @c_2(a = "pcid")
    private String pcid;
    @c_2(a = "model")
    private String model;
    @c_2(a = "network")
    private String network;

    /**
     * contact comes before content, and both are Strings, so swapping the arguments still compiles
     * but sends the wrong values. No field is checked or trimmed here.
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
