package com.zalretor.android.lib.util;

import android.util.Log;

/**
 * Debug log of the helper library.
 */
public class Logger {

    private static final String TAG = "zalretor";

    private static final String BANNER = "==============================";

    /** Logs the message framed by banner lines, so it stands out in the log. */
    public static void logBanner(String msg) {
        Log.d(TAG, BANNER);
        Log.d(TAG, String.valueOf(msg));
        Log.d(TAG, BANNER);
    }
}
