/*
 * Carries a push token and its platform, sent under the keys push_token and push_platform.
 */
package com.zalretor.android.lib.pip.req.app;

import com.google.gson.annotations.SerializedName;

/**
 * 更新推送Token信息
 */
public class UpdatePushInfoReq {

    @SerializedName("push_token")
    private String pushToken;

    @SerializedName("push_platform")
    private String pushPlatform;

    public UpdatePushInfoReq(String pushToken, String pushPlatform) {
        this.pushToken = pushToken;
        this.pushPlatform = pushPlatform;
    }
}
