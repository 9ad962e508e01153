package com.lorvidor.elvetor.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.lorvidor.elvetor.param.DeviceData;

/**
 * Device and app facts that requests and reports carry.
 */
public class DeviceInfo {

    /**
     * The app's versionName, or "" when the package cannot be read.
     */
    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info == null ? 0 : info.versionCode;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * The device's udid, the same id the requests carry.
     */
    public static String getDeviceId(Context context) {
        return DeviceData.getInstanceNoPhoneState(context).getUdid();
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            return null;
        }
    }
}
