// Stand-in for TalkingData's TalkingDataAppCpa (TalkingData ad tracking SDK, not served): init
// only, which the app calls. Nothing is sent.
package com.tendcloud.appcpa;

import android.content.Context;
import android.util.Log;

public class TalkingDataAppCpa {

    public static void init(Context context, String appId, String channelId) {
        Log.i("TalkingDataAppCpa", "init " + appId + " " + channelId);
    }
}
