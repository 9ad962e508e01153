/*
 * Copies device and app details into a request object for a category feed. The network type comes
 * from NetworkUtils, the model and OS from DeviceData, and the app name, version, package and both
 * pcid values from AppData. The caller's length and category id are added to these. Everything is
 * read once in the constructor, and the class has no setters.
 */
package com.lorvidor.elvetor.network.video.feed;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.pip.network.NetworkUtils;

@Deprecated
public final class VideoCategoryFeedReq {
    private int length;
    private int net;
    private String model;
    @SerializedName("vos")
    private String vOS;
    @SerializedName("app_name")
    private String appName;
    @SerializedName("vname")
    private String vName;

    @SerializedName("category_id")
    private int categoryId;


    @SerializedName("pcid")
    private String pcidCurrent;

    @SerializedName("pcid_origin")
    private String pcidOrigin;

    @SerializedName("package")
    private String mPackage;

    @SerializedName("vcode")
    private String vcode;


    public VideoCategoryFeedReq(Context context, int length, int cateGoryId) {
        this.length = length;
        this.net = NetworkUtils.getNetworkType2(context);

        DeviceData deviceData = DeviceData.getInstance(context);
        this.model = deviceData.getModel();
        this.vOS = deviceData.getvOs();

        AppData appData = AppData.getInstance(context);
        this.appName = appData.getAppName();
        this.vName = appData.getvName();
        this.categoryId=cateGoryId;

        this.pcidCurrent = appData.getPcId();
        this.pcidOrigin = appData.getOriginPcId();

        this.mPackage = appData.getpName();

        this.vcode = appData.getvApp();

    }
}
