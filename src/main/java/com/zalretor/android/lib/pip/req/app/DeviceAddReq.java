/*
 * Device registration payload that Gson serializes under the snake-case keys named in the
 * annotations. Its one constructor sets every field.
 */
package com.zalretor.android.lib.pip.req.app;

import com.google.gson.annotations.SerializedName;

/**
 * 设备注册req
 */
public class DeviceAddReq {
    /**渠道id **/
    @SerializedName("pcid")
    private String pcid = "default";

    /**
     * 设备唯一ID
     */
    @SerializedName("udid")
    private String udid;


    /**
     * 应用名称
     */
    @SerializedName("app_name")
    private String appName;

    /**
     * 包名
     */
    @SerializedName("package")
    private String mPackage;

    /**
     * app版本号
     */
    @SerializedName("app_version")
    private String appVersion;

    /**
     * IMEI
     */
    @SerializedName("imei")
    private String imei;

    /**
     * 平台类型
     */
    @SerializedName("plat")
    private int plat;

    /**生产商**/
    @SerializedName("manufacture")
    private String manufacture;

    /**品牌**/
    @SerializedName("brand")
    private String brand;

    /**型号**/
    @SerializedName("model")
    private String model;

    /**系统版本**/
    @SerializedName("os_version")
    private String osVersion;

    /**运营商**/
    @SerializedName("carrier")
    private String carrier;

    /**分辨率**/
    @SerializedName("resolution")
    private String resolution;

    /**密度**/
    @SerializedName("density")
    private String density;

    /**DPI**/
    @SerializedName("dpi")
    private String dpi;

    /**
     * The argument order is udid, appName, mPackage and then pcid, which is not the order the
     * fields are declared in, so check positions when adding a field.
     */
    public DeviceAddReq(String udid, String appName, String mPackage, String pcid, String appVersion, String imei, int plat, String manufacture, String brand, String model, String osVersion, String carrier, String resolution, String density, String dpi) {
        this.udid = udid;
        this.appName = appName;
        this.mPackage = mPackage;
        // This replaces the initializer even when pcid is null, so the value default never
        // survives this constructor. DeviceAddReqWrapper keeps default on its own side instead.
        this.pcid = pcid;
        this.appVersion = appVersion;
        this.imei = imei;
        // plat is a primitive, so it is always serialized, even when it is zero.
        this.plat = plat;
        this.manufacture = manufacture;
        this.brand = brand;
        this.model = model;
        this.osVersion = osVersion;
        this.carrier = carrier;
        this.resolution = resolution;
        this.density = density;
        this.dpi = dpi;
    }
}
