/*
 * Request for a page of general feed videos, filled from a caller's length and network state plus
 * app and device details read through IDeviceManager. It holds the same fields as the category
 * feed request, without categoryId, and the same Gson names, with length, model and net sent under
 * their field names.
 */
package com.zalretor.android.lib.pip.req.video.feed;

import android.content.Context;
import android.os.RemoteException;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.annotations.SerializedName;
import com.zalretor.android.kernel.device.IDeviceManager;

public final class VideoFeedReq {

    /**
     * 数据个数
     */
    private int length;
    /**
     * 当前pcid
     */
    @SerializedName("pcid")
    private String pcidCurrent;
    /**
     * 原始pcid
     */
    @SerializedName("pcid_origin")
    private String pcidOrigin;
    /**
     * 包名
     */
    @SerializedName("package")
    private String mPackage;
    /**
     * App 版本 内部
     */
    @SerializedName("vcode")
    private String vcode;
    /**
     * 当前 App 版本
     */
    @SerializedName("vname")
    private String vName;
    /**
     * 手机的操作系统版本
     */
    @SerializedName("vos")
    private String vOS;
    /**
     * APP名字
     */
    @SerializedName("app_name")
    private String appName;
    /**
     * 设备型号
     */
    private String model;
    /**
     * 网络状态
     */
    private int net;

    /**
     * The context argument is not read.
     */
    public VideoFeedReq(Context context, int length, int netState, IDeviceManager deviceManager) {
        this.length = length;
        this.net = netState;
        // Fields are filled in this order; once a remote call throws, the fields after it stay
        // null.
        try {
            this.model = deviceManager.getModel();
            this.vOS = deviceManager.getvOs();
            this.appName = deviceManager.getAppName();
            this.vName = deviceManager.getvName();
            this.pcidCurrent = deviceManager.getPcId();
            this.pcidOrigin = deviceManager.getOriginPcId();
            this.mPackage = deviceManager.getpName();
            this.vcode = deviceManager.getvApp();
        } catch (RemoteException e) {
            // The exception is only printed, so construction never fails for a RemoteException.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
