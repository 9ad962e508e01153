/*
 * Gathers a snapshot of the device into one lazily built shared instance: OS release, build model,
 * brand and maker, screen metrics, a MAC address found through the active network's IPv4 address,
 * an IMEI when READ_PHONE_STATE is granted, and a persistent UDID. The constructor fills every
 * field once, so later calls to getInstance or getInstanceNoPhoneState return values as they stood
 * at the first call. The UDID is read from a SharedPreferences file, or created and written there
 * on first use, and reUDID replaces it in both places. Parcelable support writes and reads the
 * eleven fields in one fixed order, and getUdid4Ugc answers UgcManager's UDID request from the
 * shared instance.
 */
package com.lorvidor.elvetor.param;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.google.gson.annotations.SerializedName;
import com.tormelix.yhtool.ugcsource.category.UgcManager;

import java.io.UnsupportedEncodingException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;

/**
 * 设备
 */
@Deprecated
public class DeviceData implements Parcelable, UgcManager.UdidProvider {

    /**
     * Type code that getInstanceNoPhoneState passes when it builds the shared instance.
     */
    private static final int TYPE_NO_PHONE_STATE = 0;

    /**
     * 平台，1 为 android
     */
    private int plat;

    /**
     * 系统版本
     */
    @SerializedName(value = "vos")
    private String vOs;

    /**
     * 物理地址
     */
    private String mac;

    /**
     * Stays null unless READ_PHONE_STATE was granted when the instance was built.
     */
    private String imei;

    /**
     * Set by getUDID from preferences or a new UUID; reUDID and setUdid can replace it later.
     */
    private String udid;

    /**
     * 型号
     */
    private String model;

    /**
     * 品牌
     */
    private String brand;

    /**
     * 制造商
     */
    private String manufacture;

    /**
     * 分辨率
     */
    private String resolution;

    /**
     * 像素密度
     */
    private String density;

    /**
     * densityDpi
     */
    private String dpi;

    private static DeviceData instance = null;
    /**
     * The one shared instance; it is built on the first request and never rebuilt.
     */
    private static DeviceData instanceNoPhoneState = null;

    /**
     * Delegates to getInstanceNoPhoneState, so both entry points hand back the same object.
     */
    public static DeviceData getInstance(Context ctx) {
        return getInstanceNoPhoneState(ctx);
    }

    /**
     * 不需要READ_PHONE_STATE权限的实例
     */
    public static DeviceData getInstanceNoPhoneState(Context ctx) {
        // Created on the first call only; the Context passed then supplies every value, and
        // Contexts passed later are ignored.
        if (instanceNoPhoneState == null) {
            instanceNoPhoneState = new DeviceData(ctx, TYPE_NO_PHONE_STATE);
        }
        return instanceNoPhoneState;
    }

    /**
     * brand and manufacture must be set before the IMEI block, because isOppo reads them there.
     */
    private DeviceData(Context ctx, int type) {
        plat = 1;
        vOs = Build.VERSION.RELEASE;
        // udid is still null at this point, so getUDID goes on to the preferences lookup rather
        // than returning early.
        udid = getUDID(ctx);
        model = Build.MODEL;
        brand = Build.BRAND;
        manufacture = Build.MANUFACTURER;

        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay()
                .getMetrics(dm);
        // Example: a 1080 by 1920 display gives "1080x1920"; density 3.0 becomes "3.0" and
        // densityDpi 480 becomes "480".
        resolution = String.format("%dx%d", dm.widthPixels, dm.heightPixels);
        density = Float.toString(dm.density);
        dpi = Integer.toString(dm.densityDpi);

        // Empty string when no address can be found or the lookup throws; see getMacAddressFromIp.
        mac = getMacAddressFromIp(ctx);

        // Without the permission imei is left null rather than given a placeholder.
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            // On API 18 and lower, on a device whose brand or maker contains "oppo", the fixed
            // "000" is stored and TelephonyManager is not asked.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR2 && isOppo()) {
                imei = "000";
            } else {
                TelephonyManager mTelephonyMgr = (TelephonyManager) ctx
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // getDeviceId may return null, for example on a device with no phone radio.
                imei = mTelephonyMgr.getDeviceId();
            }
        }

    }

    /**
     * Case-insensitive substring check; brand decides whenever it is non-null, and manufacture is
     * read only when brand is null, so a non-oppo brand with an oppo maker gives false.
     */
    private boolean isOppo() {
        if (brand != null) {
            return brand.toLowerCase().contains("oppo");
        } else if (manufacture != null) {
            return manufacture.toLowerCase().contains("oppo");
        }
        return false;
    }

    /**
     * Finds the interface that owns the IP from getIpAddress and formats its hardware address as
     * colon-joined upper-case hex pairs. For example, bytes 0A 1B 2C 3D 4E 5F give
     * "0A:1B:2C:3D:4E:5F". Any exception, such as no interface for that address or a null hardware
     * address, is printed, and the empty string is returned.
     */
    public static String getMacAddressFromIp(Context ctx) {
        String mac_s = "";
        StringBuilder buf = new StringBuilder();
        byte[] mac;
        try {
            NetworkInterface ne = NetworkInterface.getByInetAddress(InetAddress
                    .getByName(getIpAddress(ctx)));
            mac = ne.getHardwareAddress();
            for (byte aMac : mac) {
                // Byte values print unsigned, so (byte)0xAB gives "AB:" and not a negative number.
                buf.append(String.format("%02X:", aMac));
            }
            // Drops the trailing colon; the length check keeps an empty hardware address from
            // throwing here.
            if (buf.length() > 0) {
                buf.deleteCharAt(buf.length() - 1);
            }
            mac_s = buf.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac_s;
    }

    /**
     * Picks an IPv4 address by the active network type: mobile scans the interfaces, Wi-Fi asks
     * WifiManager, and Ethernet uses getLocalIp. Returns null when there is no connected network,
     * for any other network type, or when the mobile scan finds nothing or throws.
     */
    public static String getIpAddress(Context ctx) {
        ConnectivityManager connectionManager = (ConnectivityManager)
                ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectionManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnected()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {//3G移动网络
                try {
                    // Returns the first non-loopback IPv4 address of any interface in enumeration
                    // order, whichever interface it belongs to.
                    for (Enumeration<NetworkInterface> en = NetworkInterface
                            .getNetworkInterfaces(); en.hasMoreElements(); ) {
                        NetworkInterface intf = en.nextElement();
                        for (Enumeration<InetAddress> enumIpAddr = intf
                                .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                            InetAddress inetAddress = enumIpAddr.nextElement();
                            if (!inetAddress.isLoopbackAddress()
                                    && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {//wifi地址
                WifiManager wifiManager = (WifiManager)
                        ctx.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                int ipAddress = wifiInfo.getIpAddress();
                return intIP2StringIP(ipAddress);
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return getLocalIp();
            }
        }
        return null;
    }

    private static String intIP2StringIP(int ip) {
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    private static String getLocalIp() {
        try {
            Enumeration<NetworkInterface> n = NetworkInterface.getNetworkInterfaces();
            for (; n.hasMoreElements(); ) {
                NetworkInterface e = n.nextElement();
                Enumeration<InetAddress> a = e.getInetAddresses();
                for (; a.hasMoreElements(); ) {
                    InetAddress addr = a.nextElement();
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
        }
        return "0.0.0.0";
    }


    public int getPlat() {
        return plat;
    }

    public String getvOs() {
        return vOs;
    }

    public String getMac() {
        return mac;
    }

    public String getImei() {
        return imei;
    }

    public String getUdid() {
        return udid;
    }

    public String getModel() {
        return model;
    }

    public String getBrand() {
        return brand;
    }

    public String getManufacture() {
        return manufacture;
    }

    public String getResolution() {
        return resolution;
    }

    public String getDensity() {
        return density;
    }

    public String getDpi() {
        return dpi;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor exactly; writeString accepts null, so a
        // null imei or mac comes back as null.
        dest.writeInt(this.plat);
        dest.writeString(this.vOs);
        dest.writeString(this.mac);
        dest.writeString(this.imei);
        dest.writeString(this.udid);
        dest.writeString(this.model);
        dest.writeString(this.brand);
        dest.writeString(this.manufacture);
        dest.writeString(this.resolution);
        dest.writeString(this.density);
        dest.writeString(this.dpi);
    }

    /**
     * Lets Android rebuild a DeviceData from a Parcel; each rebuilt object is separate from the
     * shared instance.
     */
    public static final Creator<DeviceData> CREATOR = new Creator<DeviceData>() {
        @Override
        public DeviceData createFromParcel(Parcel source) {
            return new DeviceData(source);
        }

        @Override
        public DeviceData[] newArray(int size) {
            return new DeviceData[size];
        }
    };

    /**
     * Reads in the order writeToParcel wrote; reordering either side shifts every later field.
     */
    protected DeviceData(Parcel in) {
        this.plat = in.readInt();
        this.vOs = in.readString();
        this.mac = in.readString();
        this.imei = in.readString();
        this.udid = in.readString();
        this.model = in.readString();
        this.brand = in.readString();
        this.manufacture = in.readString();
        this.resolution = in.readString();
        this.density = in.readString();
        this.dpi = in.readString();
    }

    /**
     * File and key under which the UDID persists across launches; renaming either loses the stored
     * value, so a random or reUDID value would not come back.
     */
    protected static final String PREFS_FILE = "gank_device_id.xml";
    protected static final String PREFS_DEVICE_ID = "gank_device_id";


    /**
     * A stored value wins. Otherwise a name-based UUID is made from ANDROID_ID, so the same
     * ANDROID_ID always yields the same UDID. A random UUID is used instead when ANDROID_ID is
     * null or equals the listed value. Either result is kept on the object and saved.
     */
    private String getUDID(Context ctx) {
        if (udid == null) {
            // Locks on the Context object passed in, so only callers sharing that same object wait
            // for each other.
            synchronized (ctx) {
                if (udid == null) {
                    String serialNo;
                    SharedPreferences pref = ctx.getSharedPreferences(PREFS_FILE, 0);
                    String serialNoCache = pref.getString(PREFS_DEVICE_ID, null);
                    if (serialNoCache != null) {
                        udid = serialNoCache;
                    } else {
                        try {
                            final String androidId = Settings.Secure.getString(
                                    ctx.getContentResolver(), Settings.Secure.ANDROID_ID);

                            // 遇到该固定的 ANDROID_ID 时改用随机 UUID
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                // nameUUIDFromBytes gives a version 3 UUID built from the MD5 of
                                // the UTF-8 bytes.
                                serialNo = UUID.nameUUIDFromBytes(
                                        androidId.getBytes("utf8")).toString();
                            } else {
                                serialNo = UUID.randomUUID().toString();
                            }
                        } catch (UnsupportedEncodingException e) {
                            // UTF-8 support is required of every Java platform, so this rethrow is
                            // not expected to run.
                            throw new RuntimeException(e);
                        }
                        udid = serialNo;
                        // commit writes synchronously, so the value is stored before the method
                        // returns.
                        pref.edit().putString(PREFS_DEVICE_ID, serialNo).commit();
                    }
                }
            }
        }
        return udid;
    }

    /**
     * Always replaces the UDID with a fresh random UUID, first in preferences and then on this
     * object; later getUDID calls read the new stored value. Called on a parceled copy, it leaves
     * the shared instance's in-memory udid unchanged.
     */
    public void reUDID(Context ctx) {
        String serialNo;
        SharedPreferences pref = ctx.getSharedPreferences(PREFS_FILE, 0);
        serialNo = UUID.randomUUID().toString();
        pref.edit().putString(PREFS_DEVICE_ID, serialNo).commit();
        setUdid(serialNo);
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    /**
     * Reads from the shared instance rather than this object, so a parceled copy still reports the
     * shared UDID.
     */
    @Override
    public String getUdid4Ugc(Context context) {
        return DeviceData.getInstance(context).getUdid();
    }
}
