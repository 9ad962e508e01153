package com.tormelix.other.util;

import android.util.Log;

/**
 * Debug log of the editor.
 */
public class Logger {

    private static final String TAG = "ugc";

    public static void log(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
