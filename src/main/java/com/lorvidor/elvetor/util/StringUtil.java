package com.lorvidor.elvetor.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;
import java.util.Locale;

public class StringUtil {

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /**
     * A count as shown on screen: below 10000 the number itself (a negative count shows as 0),
     * from 10000 on in 万 with one decimal, so 12345 gives "1.2万" and 20000 gives "2万".
     */
    public static String formatCount(long count) {
        if (count < 0) {
            return "0";
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        String wan = String.format(Locale.US, "%.1f", count / 10000.0);
        if (wan.endsWith(".0")) {
            wan = wan.substring(0, wan.length() - 2);
        }
        return wan + "万";
    }

    /**
     * True when the installed version is the given one or newer. Versions are compared part by
     * part as numbers ("1.10.0" is newer than "1.9"); an empty version counts as supported.
     */
    public static boolean isVersionSupported(Context context, String version) {
        if (TextUtils.isEmpty(version)) {
            return true;
        }
        String[] installed = DeviceInfo.getAppVersion(context).split("\\.");
        String[] wanted = version.split("\\.");
        for (int i = 0; i < Math.max(installed.length, wanted.length); i++) {
            int a = i < installed.length ? toInt(installed[i]) : 0;
            int b = i < wanted.length ? toInt(wanted[i]) : 0;
            if (a != b) {
                return a > b;
            }
        }
        return true;
    }

    /**
     * The numbers joined with commas, e.g. [1, 3] gives "1,3".
     */
    public static String joinIntegers(List<Integer> values) {
        return TextUtils.join(",", values);
    }

    private static int toInt(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
