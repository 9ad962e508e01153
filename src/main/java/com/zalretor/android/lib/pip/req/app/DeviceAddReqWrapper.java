/*
 * Collects app, telephony, build and display details from a Context once, inside the constructor,
 * and keeps them in fields. getDeviceAddReq then copies them into a new DeviceAddReq on each call,
 * so values read at construction do not change afterward.
 */
package com.zalretor.android.lib.pip.req.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 * 设备注册req
 */
public class DeviceAddReqWrapper {

    /**
     * 设备唯一ID
     */
    private String udid;


    /**
     * 应用名称
     */
    private String appName;

    /**
     * 包名
     */
    private String mPackage;

    /**
     * app版本号
     */
    private String appVersion;

    /**
     * IMEI
     */
    private String imei;

    /**
     * 平台类型
     */
    private int plat;

    /**
     * 生产商
     */
    private String manufacture;

    /**
     * 品牌
     */
    private String brand;

    /**
     * 型号
     */
    private String model;

    /**
     * 系统版本
     */
    private String osVersion;

    /**
     * 运营商
     */
    private String carrier;

    /**
     * 分辨率
     */
    private String resolution;

    /**
     * 密度
     */
    private String density;

    /**
     * DPI
     */
    private String dpi;

    /**渠道id **/
    private String pcid = "default";

    private Context context;

    TelephonyManager telephonyManager;
    PackageManager pm;

    /**
     * getDeviceId needs a phone permission, and the try block below absorbs the failure when that
     * permission is missing.
     */
    @SuppressLint("MissingPermission")
    public DeviceAddReqWrapper(Context context, String udid, String pName, String pcid, String carrier) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            // Reads this app's own package with no flags, which is enough for packageName and
            // versionName.
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }

        // 获取设备信息
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        // getMetrics fills dm with the default display's size and density, which feed the
        // resolution, density and dpi strings.
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        this.udid= udid;
        this.appName = pName;
        this.mPackage = info.packageName;
        // When pcid is null, the field keeps its initial value default.
        if(pcid != null) {
            this.pcid = pcid;
        }
        this.appVersion = info.versionName;
        // Stays 000 if getDeviceId throws, because the assignment below never completes. A null
        // result from getDeviceId replaces it with null.
        imei = "000";
        try {
            imei = telephonyManager.getDeviceId();
        }catch (Exception e) {}
        plat = 1;// 1表示android
        manufacture = Build.MANUFACTURER;
        brand = Build.BRAND;
        model = Build.MODEL;
        osVersion = Build.VERSION.RELEASE;
        this.carrier = carrier;
        // For example, a width of 1080 and a height of 2340 give 1080x2340. A density of 2.75
        // gives the text 2.75, and a densityDpi of 440 gives 440.
        resolution = String.format("%dx%d", dm.widthPixels, dm.heightPixels);
        density = Float.toString(dm.density);
        dpi = Integer.toString(dm.densityDpi);
    }

    /**
     * Arguments follow DeviceAddReq's constructor order, with pcid in fourth place.
     */
    public DeviceAddReq getDeviceAddReq() {
        return new DeviceAddReq(udid, appName, mPackage, pcid, appVersion, imei, plat, manufacture, brand, model, osVersion, carrier, resolution, density, dpi);
    }
}
