// Stand-in for QQ connect's Tencent (Tencent open SDK, not served): the members the app calls.
// There is no QQ app to hand the share to, so shareToQQ answers the listener at once: an error
// when the share has no target, otherwise a completed share ({"ret":0}).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {

    private final String appId;
    private final Context context;

    private Tencent(String appId, Context context) {
        this.appId = appId;
        this.context = context.getApplicationContext();
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (TextUtils.isEmpty(params.getString("targetUrl"))
                && TextUtils.isEmpty(params.getString("imageLocalUrl"))) {
            listener.onError(new UiError("no share target"));
            return;
        }
        JSONObject response = new JSONObject();
        try {
            response.put("ret", 0);
        } catch (JSONException e) {
            // a constant key and value
        }
        listener.onComplete(response);
    }

    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data,
                                               IUiListener listener) {
        return false;
    }
}
