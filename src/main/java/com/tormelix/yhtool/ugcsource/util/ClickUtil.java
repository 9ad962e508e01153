package com.tormelix.yhtool.ugcsource.util;

/**
 * Drops a click that comes too soon after the last accepted one.
 */
public class ClickUtil {

    private static final long MIN_INTERVAL_MS = 500;
    private static long lastClickTime = 0;

    /**
     * True when less than MIN_INTERVAL_MS passed since the last accepted click; such a click is
     * not recorded.
     */
    public static synchronized boolean isFastClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < MIN_INTERVAL_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
