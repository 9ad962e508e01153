/*
 * Converts epoch values in seconds or milliseconds to dates, formats clock durations, relative
 * time labels and countdown labels in Chinese, and parses date-time strings to epoch seconds.
 * SimpleDateFormat uses the default locale and time zone.
 */
package com.lorvidor.elvetor.util;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility functions related to Time
 */

@Deprecated
public class TimeUtils {
    /**
     * Any unit other than SECONDS_UNIT is treated as milliseconds by toDate.
     */
    public static int SECONDS_UNIT = 1;
    public static int MILLIS_UNIT = 2;
    public static String DATE_TIME_12H_FORMAT = "yyyy-MM-dd hh:mm:ss";
    public static String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static String MONTH_DAY_FORMAT = "MM-dd";
    public static String DATE_FORMAT = "yyyy-MM-dd";
    public static String MONTH_DAY_TIME_FORMAT = "MM-dd HH:mm:ss";
    public static String TIME_FORMAT = "HH:mm:ss";

    static String PARSE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String formatDateTime(long time, int unit) {
        Date d = toDate(time, unit);
        SimpleDateFormat sf = new SimpleDateFormat(DATE_TIME_FORMAT);
        return sf.format(d);
    }

    public static Date toDate(long time, int unit) {
        long millis;
        if (unit == SECONDS_UNIT) {
            millis = time * 1000;
        } else {
            millis = time;
        }
        return new Date(millis);
    }

    /**
     * Takes milliseconds and does not cap minutes at 60: 125000 gives "02:05", 3700000 gives
     * "61:40", and anything under 1000 gives "00:00".
     */
    public static String formatDuration(int duration) {
        String dStr = "00:00";
        int sec = duration / 1000;
        if(sec <= 0) {
            return dStr;
        }

        int min = sec / 60;
        if(min > 0) {
            sec -= min * 60;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(min >= 10 ? "" + min : "0" + min);
        sb.append(":");
        sb.append(sec >= 10 ? "" + sec : "0" + sec);

        return sb.toString();
    }

    public static String formatRelativeTime(long time) {
        long current = System.currentTimeMillis();
        Date d = toDate(time, SECONDS_UNIT);
        Date now = new Date(System.currentTimeMillis());

        // time is in seconds, so it is scaled to milliseconds here; a future time gives a negative
        // diff and falls into the first label.
        long diff = current - time * 1000;
        if(diff < 60 * 1000) {
            return "刚刚";
        }
        if(diff >= 60 * 1000 && diff < 60 * 60 * 1000) {
            return diff / (60 * 1000) + "分钟前";
        }
        if(diff >= 60 * 60 * 1000 && diff < 24 * 60 * 60 * 1000) {
            return diff / (60 * 60 * 1000) + "小时前";
        }

        SimpleDateFormat sf;
        // A diff of exactly one day fails both this test and the hour test, so it gets the full
        // date; year comparison uses the default time zone.
        if(diff > 24 * 60 * 60 * 1000 && d.getYear() == now.getYear()) {
            sf = new SimpleDateFormat(MONTH_DAY_FORMAT);
            return sf.format(d);
        }
        SimpleDateFormat sf2 = new SimpleDateFormat(DATE_FORMAT);
        return sf2.format(d);
    }

    /**
     * Parse failure, including null input, returns the current time, so toRelativeTime shows the
     * just-now label for bad strings.
     */
    public static long parseTimestamp(String timeStr) {
        try {
            SimpleDateFormat sf = new SimpleDateFormat(PARSE_FORMAT);
            return sf.parse(timeStr).getTime() / 1000;
        } catch (Exception ex) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(ex);
            return System.currentTimeMillis() / 1000;
        }
    }

    public static String toRelativeTime(String timeStr) {
        return formatRelativeTime(parseTimestamp(timeStr));
    }

    /**
     * Example: 90061 seconds gives 1 day 1 hour. Under an hour, leftover seconds round minutes up,
     * so 125 seconds shows 3 minutes. Any value under 60, including zero or negative, shows the
     * fixed one-minute label.
     */
    public static String formatRemainingTime(int seconds) {
        StringBuilder sb = new StringBuilder("剩余");
        int sec = seconds % 60;
        int min = seconds / 60;
        if(min > 0) {
            int rmin = min % 60;
            int hour = min / 60;
            if(hour > 0) {
                int rhour = hour % 24;
                int day = hour / 24;
                if(day > 0) {
                    sb.append(day).append("天").append(rhour).append("小时结束");
                } else {
                    sb.append(rhour).append("小时").append(rmin).append("分钟结束");
                }
            } else {
                if(sec > 0) {
                    sb.append("0小时").append(rmin + 1).append("分钟");
                } else {
                    sb.append("0小时").append(rmin).append("分钟");
                }
            }
        } else {
            sb.append("1分钟结束");
        }

        return sb.toString();
    }
}
