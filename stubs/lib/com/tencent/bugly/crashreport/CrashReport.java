// Stand-in for Bugly's CrashReport (Tencent Bugly SDK, not served): initCrashReport only, which the
// app calls. Nothing is uploaded; crashes stay with the default handler.
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i("CrashReport", "initCrashReport " + appId + " debug=" + isDebug);
    }
}
