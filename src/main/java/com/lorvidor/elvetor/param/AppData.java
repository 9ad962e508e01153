/*
 * Gathers app and device descriptors (channel ids, version, package, IMEI, MAC, network type,
 * carrier and session token) into one lazily created shared object that serializes under short
 * JSON keys. getInstance builds it once from a Context, so its values are snapshots of that
 * moment, and only pcIdOrigin can change later, through setPcIdOrigin. Parcel round-trips copy all
 * eleven strings in one fixed order into separate objects.
 */
package com.lorvidor.elvetor.param;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.util.TokenManager2;
import com.lorvidor.elvetor.pip.network.NetworkUtils;

@Deprecated
public class AppData implements Parcelable{
// 媒体渠道和App唯一渠道号
    @SerializedName("pcid_current")
    private String pcIdCurrent;
    @SerializedName("pcid_origin")
    private String pcIdOrigin;
//    App版本名称
    @SerializedName("vname")
    private String vName;
//    App版本
    @SerializedName("vapp")
    private String vApp;
//    客户端应用名称
    @SerializedName("app_name")
    private String appName;
//    App包名
    @SerializedName("pname")
    private String pName;
//    IMEI
    @SerializedName("imei")
    private String imei;
//    MAC
    @SerializedName("mac")
    private String mac;
//    当前的网络状态
    @SerializedName("net")
    private String net;
//    运营商
    @SerializedName("carrier")
    private String carrier = "";

    /**
     * Fetched once from TokenManager2 at construction; there is no setter, so the shared object
     * keeps that value.
     */
    @SerializedName("session_id")
    private String sessionId;

    /**
     * volatile lets the double-checked getInstance publish the fully built object before other
     * threads can see a non-null reference.
     */
    private static volatile AppData instance = null;

    private AppData(Context context) {
        pcIdCurrent = MainApplication.getInstance().getChannelName();
        pcIdOrigin = MainApplication.getInstance().getPcIdOrigin();

        PackageInfo pInfo = null;
        final PackageManager pManager = context.getPackageManager();
        pName = context.getPackageName();
        try {
            // On NameNotFoundException vApp becomes an empty string; otherwise it holds the
            // integer versionCode as decimal text.
            pInfo = pManager.getPackageInfo(pName, 0);
            vApp = Integer.toString(pInfo.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            vApp = "";
        }
        // Both are fixed literals rather than values read from PackageInfo like vApp.
        vName = "langua";
        appName = "V8实拍";
        imei = DeviceData.getInstance(context).getImei();
        mac =DeviceData.getInstance(context).getMac();
        NetworkUtils.NetworkState state = NetworkUtils.getNetworkState(context);
        // The order matters: Wi-Fi is checked first, then fast, then mobile. With isWifi false,
        // isFast true and isMobile true the result is "4G"; with no flag set it is an empty
        // string.
        if (state.isWifi) {
            net = "wifi";
        } else if (state.isFast) {
            net = "4G";
        } else if (state.isMobile) {
            net = "2G";
        } else {
            net = "";
        }
        carrier = MainApplication.getInstance().getCarrierName();
        sessionId = TokenManager2.getInstance().getValidToken();
    }

    /**
     * Changes the shared instance for every later getInstance caller and returns this for
     * chaining.
     */
    public AppData setPcIdOrigin(String pcIdOrigin) {
        this.pcIdOrigin = pcIdOrigin;
        return this;
    }

    /**
     * The unlocked null test skips locking once the object exists, and the locked re-test stops
     * two racing threads from both constructing it. Later calls ignore their context argument.
     */
    public static AppData getInstance(Context context) {
        if (instance == null) {
            synchronized (AppData.class) {
                if (instance == null) {
                    instance = new AppData(context);
                }
            }
        }
        return instance;
    }

    public String getPcId() {
        return pcIdCurrent;
    }

    public String getOriginPcId() {
        return pcIdOrigin;
    }

    public String getvName() {
        return vName;
    }

    public String getvApp() {
        return vApp;
    }

    public String getAppName() {
        return appName;
    }

    public String getpName() {
        return pName;
    }

    public String getImei() {
        return imei;
    }

    public String getMac() {
        return mac;
    }

    public String getNet() {
        return net;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getSessionId() {  return sessionId;}

    /**
     * Must read in exactly the order writeToParcel writes; changing only one side shifts every
     * following field into the wrong member.
     */
    protected AppData(Parcel in) {
        pcIdCurrent = in.readString();
        pcIdOrigin = in.readString();
        vName = in.readString();
        vApp = in.readString();
        appName = in.readString();
        pName = in.readString();
        imei = in.readString();
        mac = in.readString();
        net = in.readString();
        carrier = in.readString();
        sessionId = in.readString();
    }

    public static final Creator<AppData> CREATOR = new Creator<AppData>() {
        @Override
        public AppData createFromParcel(Parcel in) {
            return new AppData(in);
        }

        @Override
        public AppData[] newArray(int size) {
            return new AppData[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(pcIdCurrent);
        dest.writeString(pcIdOrigin);
        dest.writeString(vName);
        dest.writeString(vApp);
        dest.writeString(appName);
        dest.writeString(pName);
        dest.writeString(imei);
        dest.writeString(mac);
        dest.writeString(net);
        dest.writeString(carrier);
        dest.writeString(sessionId);
    }
}
