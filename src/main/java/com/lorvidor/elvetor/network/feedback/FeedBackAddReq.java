/*
 * Holds the fields of a feedback submission for Gson to serialize. Each field is written under the
 * JSON key in its SerializedName annotation, such as appVersion under app_version. The constructor
 * fills all six fields, and the class has no setters to change them later.
 */
package com.lorvidor.elvetor.network.feedback;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class FeedBackAddReq {

    @SerializedName(value = "contact")
    private String contact;

    @SerializedName(value = "content")
    private String content;

    @SerializedName(value = "app_version")
    private String appVersion;

    @SerializedName(value = "pcid")
    private String pcid;

    @SerializedName(value = "model")
    private String model;

    @SerializedName(value = "network")
    private String network;

    /**
     * 构造函数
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
