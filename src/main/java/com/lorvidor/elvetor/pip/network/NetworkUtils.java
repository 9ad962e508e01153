package com.lorvidor.elvetor.pip.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Reads the active network: connected or not, Wi-Fi or mobile, and the mobile generation.
 */
public final class NetworkUtils {

    /**
     * The state of the active network. With no connection every flag is false.
     */
    public static class NetworkState {
        public boolean isWifi;
        public boolean isMobile;
        /** 3G or faster mobile, or Wi-Fi. */
        public boolean isFast;
    }

    private static NetworkInfo getActiveInfo(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected() ? info : null;
    }

    public static boolean isNetworkConnected(Context context) {
        return getActiveInfo(context) != null;
    }

    /**
     * 0 no network, 1 Wi-Fi, 2 2G, 3 3G, 4 4G or later (an unknown mobile type counts as 2G).
     */
    public static int getNetworkType2(Context context) {
        NetworkInfo info = getActiveInfo(context);
        if (info == null) {
            return 0;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_IWLAN:
            case TelephonyManager.NETWORK_TYPE_NR:
                return 4;
            default:
                return 2;
        }
    }

    public static boolean is2G(Context context) {
        return getNetworkType2(context) == 2;
    }

    public static boolean is3GOrFaster(Context context) {
        return getNetworkType2(context) >= 3;
    }

    public static NetworkState getNetworkState(Context context) {
        NetworkState state = new NetworkState();
        int type = getNetworkType2(context);
        state.isWifi = type == 1;
        state.isMobile = type >= 2;
        state.isFast = type == 1 || type >= 3;
        return state;
    }
}
