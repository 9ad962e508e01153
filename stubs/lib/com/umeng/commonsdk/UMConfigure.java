// Stand-in for Umeng's UMConfigure (Umeng common SDK, not served): init only, which the app calls.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {

    public static void init(Context context, int deviceType, String key) {
        Log.i("UMConfigure", "init " + deviceType + " " + key);
    }
}
