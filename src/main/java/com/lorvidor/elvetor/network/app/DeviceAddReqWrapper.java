/*
 * Gathers device and app details from a Context, the Build constants and MainApplication, then
 * copies them into a new DeviceAddReq on each getDeviceAddReq call. All the gathering happens
 * once, in the constructor, so every later call returns the same snapshot values.
 */
package com.lorvidor.elvetor.network.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;

@Deprecated
public class DeviceAddReqWrapper {

    private String udid;
    private String appName;
    private String mPackage;
    private String pcid = "default";
    private String appVersion;
    private String imei;
    private int plat;
    private String manufacture;
    private String brand;
    private String model;
    private String osVersion;
    private String carrier;
    private String resolution;
    private String density;
    private String dpi;
    TelephonyManager telephonyManager;
    PackageManager pm ;
    private Context context;

    /**
     * The strings phone and window are the Context service names for TelephonyManager and
     * WindowManager; the lint suppression covers the permission-guarded getDeviceId call.
     */
    @SuppressLint("MissingPermission")
    public DeviceAddReqWrapper(Context context, String udid){
        this.context=context;
        telephonyManager =(TelephonyManager)(context.getSystemService("phone"));
        pm = context.getPackageManager();
        PackageInfo pi = null;
        try {
            // If the package lookup fails, pi stays null and the fallback package name and version
            // below are used.
            pi = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Fills dm with the default display's pixel size, density and dpi, which feed the
        // resolution, density and dpi fields below.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(dm);

        // UDID
        this.udid = udid;
        appName = context.getResources().getString(R.string.app_name);
        // PACKAGE AND APP_VERSION
        if (pi != null) {
            mPackage = pi.packageName;
            appVersion = pi.versionName;
        } else {
            mPackage = "com.lorvidor.elvetor";
            appVersion = "2.3.1";
        }
        // PCID
        String tmpPcid = MainApplication.getInstance().getChannelName();
        // A null channel name keeps pcid at default.
        if (tmpPcid != null) {
            pcid = tmpPcid;
        }
        // IMEI
        this.imei = "000";
        try {
            // Any exception, for example a SecurityException without the phone-state permission,
            // keeps the placeholder 000; a null return still replaces it.
            this.imei = telephonyManager.getDeviceId();
        } catch (Exception e) {
            // nothing to do
        }
        // OS
        this.plat = 1;
        // MANUFACTURER
        this.manufacture = Build.MANUFACTURER;
        // BRAND
        this.brand = Build.BRAND;
        // MODEL
        this.model = Build.MODEL;
        // OS_VERSION
        this.osVersion = Build.VERSION.RELEASE;
        // CARRIER
        this.carrier = MainApplication.getInstance().getCarrierName();
        // RESOLUTION
        this.resolution = String.format("%dx%d",dm.widthPixels, dm.heightPixels);
        // DENSITY
        this.density = Float.toString(dm.density);
        // DPI
        this.dpi = Integer.toString(dm.densityDpi);
    }

    /**
     * Builds a new request on each call from the stored values; for example, resolution reads
     * 1080x1920, density 3.0 and dpi 480.
     */
    public DeviceAddReq getDeviceAddReq() {
        DeviceAddReq deviceAddReq = new DeviceAddReq(udid,appName,mPackage,pcid,appVersion,imei,plat,manufacture,brand,model,osVersion,carrier,resolution,density,dpi);
        return deviceAddReq;
    }
}
