/*
 * Collects the same device and app details as the category feed request, but with no category id,
 * for a general feed request. All fields are filled once in the constructor from NetworkUtils,
 * DeviceData and AppData, and the class has no setters.
 */
package com.lorvidor.elvetor.network.video.feed;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.pip.network.NetworkUtils;

@Deprecated
public final class VideoFeedReq {
    private int length;
    private int net;
    private String model;
    @SerializedName("vos")
    private String vOS;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("vname")
    private String vName;


    @SerializedName("pcid")
    private String pcidCurrent;

    @SerializedName("pcid_origin")
    private String pcidOrigin;

    @SerializedName("package")
    private String mPackage;

    @SerializedName("vcode")
    private String vcode;

    /**
     * Uses a length of 8 when the caller gives none.
     */
    public VideoFeedReq(Context context) {
        this(context, 8);
    }

    public VideoFeedReq(Context context, int length) {
        this.length = length;
        this.net = NetworkUtils.getNetworkType2(context);

        DeviceData deviceData = DeviceData.getInstance(context);
        this.model = deviceData.getModel();
        this.vOS = deviceData.getvOs();

        AppData appData = AppData.getInstance(context);
        this.appName = appData.getAppName();
        this.vName = appData.getvName();

        this.pcidCurrent = appData.getPcId();
        this.pcidOrigin = appData.getOriginPcId();

        this.mPackage = appData.getpName();

        this.vcode = appData.getvApp();

    }
}
