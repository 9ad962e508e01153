package com.lorvidor.elvetor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/**
 * Small preference values. The "encrypted" ones are stored Base64-encoded in the named file and
 * read back as "0" when absent, so counters start from 0.
 */
public class PrefsHelper {

    private static SharedPreferences settings(Context context) {
        return context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);
    }

    public static String getEncryptedPref(Context context, String file, String key) {
        String stored = context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
        if (stored == null) {
            return "0";
        }
        return new String(Base64.decode(stored, Base64.NO_WRAP));
    }

    public static void saveEncryptedPref(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit()
                .putString(key, Base64.encodeToString(value.getBytes(), Base64.NO_WRAP)).apply();
    }

    /**
     * "1" shows the floating comments, "0" hides them, "-1" means the user has not chosen yet.
     */
    public static String getCommentShow(Context context) {
        return settings(context).getString("comment_show", "-1");
    }

    public static void saveCommentShow(Context context, String value) {
        settings(context).edit().putString("comment_show", value).apply();
    }

    public static int getSwitchCheckCount(Context context) {
        return settings(context).getInt("switch_check_count", 0);
    }

    public static void saveSwitchCheckCount(Context context, int count) {
        settings(context).edit().putInt("switch_check_count", count).apply();
    }

    /**
     * Millisecond time of the last notification prompt, as text; "0" when never shown.
     */
    public static String getSwitchCheckTime(Context context) {
        return settings(context).getString("switch_check_time", "0");
    }

    public static void saveSwitchCheckTime(Context context, String time) {
        settings(context).edit().putString("switch_check_time", time).apply();
    }

    /**
     * Millisecond time of the last update prompt, as text; "0" when never shown.
     */
    public static String getAppVersionChannel(Context context) {
        return settings(context).getString("app_version_check_time", "0");
    }

    public static void saveAppVersionChannel(Context context, String time) {
        settings(context).edit().putString("app_version_check_time", time).apply();
    }
}
