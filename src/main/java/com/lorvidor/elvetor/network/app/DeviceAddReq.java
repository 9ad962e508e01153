/*
 * Device registration request body: app, channel, device and screen values, set only through the
 * constructor and each sent under the JSON key on its field.
 */
package com.lorvidor.elvetor.network.app;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class DeviceAddReq {

    @SerializedName("udid")
    private String udid;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("package")
    private String mPackage;
    /**
     * The only constructor always assigns pcid, so this initializer is replaced by whatever value
     * is passed, null included.
     */
    @SerializedName("pcid")
    private String pcid = "default";
    @SerializedName("app_version")
    private String appVersion;
    @SerializedName("imei")
    private String imei;
    /**
     * Sent as a number, while every other field is a string.
     */
    @SerializedName("plat")
    private int plat;
    @SerializedName("manufacture")
    private String manufacture;
    @SerializedName("brand")
    private String brand;
    @SerializedName("model")
    private String model;
    @SerializedName("os_version")
    private String osVersion;
    @SerializedName("carrier")
    private String carrier;
    @SerializedName("resolution")
    private String resolution;
    @SerializedName("density")
    private String density;
    @SerializedName("dpi")
    private String dpi;

    /**
     * Takes the fifteen values in field order; aPackage goes to mPackage, whose JSON key is
     * package, a name Java does not allow for a field.
     */
    public DeviceAddReq(String udid, String appName, String aPackage, String pcid, String appVersion, String imei, int plat, String manufacture, String brand, String model, String osVersion, String carrier, String resolution, String density, String dpi) {
        this.udid = udid;
        this.appName = appName;
        mPackage = aPackage;
        this.pcid = pcid;
        this.appVersion = appVersion;
        this.imei = imei;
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
