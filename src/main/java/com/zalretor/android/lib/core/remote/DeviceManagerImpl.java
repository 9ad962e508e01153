/*
 * Supplies device, app, network and carrier details through the remote device interface, one
 * string per call. systemReady creates a single instance, which get and queryLocalInterface share.
 * The UDID is computed once, saved in a private preferences file and cached in memory; the channel
 * name is read from manifest meta-data on each call. MAC lookup depends on getIpAddress, which
 * chooses a method by the active network type. getNet and getSessionId delegate to the network and
 * token singletons, so systemReady must already have been called on those.
 */
package com.zalretor.android.lib.core.remote;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.IInterface;
import android.os.RemoteException;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.zalretor.android.kernel.device.IDeviceManager;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

public final class DeviceManagerImpl extends IDeviceManager.Stub {

    /**
     * File and key of the saved UDID; changing either makes existing installs generate a new id on
     * their next lookup.
     */
    private static final String PREFS_FILE = "gank_device_id.xml";
    private static final String PREFS_DEVICE_ID = "gank_device_id";
    /**
     * Key in the SETTING preferences that getOriginPcId reads; nothing in this class writes it.
     */
    private static final String ORIGIN_CHANNEL_NAME_KEY = "origin_channel_name";

    private static final AtomicReference<DeviceManagerImpl> impl = new AtomicReference<>();

    private Context context;
    private String udid;
    /**
     * Returned until a manifest value is found; getPcId overwrites it, so after one successful
     * read, later failures still return the last value found.
     */
    private String channelName = "default"; // 渠道名

    private DeviceManagerImpl(Context context) {
        this.context = context;
    }

    public static void systemReady(Context context) {
        if (impl.get() == null) {
            impl.set(new DeviceManagerImpl(context));
        }
    }

    public static DeviceManagerImpl get() {
        return impl.get();
    }

    @Nullable
    @Override
    public IInterface queryLocalInterface(@NonNull String descriptor) {
        return impl.get();
    }

    @Override
    public String getUDID() throws RemoteException {
        // Double-checked locking: the outer check skips the lock once an id is cached, and the
        // inner check stops two threads that both saw null from computing it twice.
        if (udid == null) {
            synchronized (this) {
                if (udid == null) {
                    final SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    final String id = prefs.getString(PREFS_DEVICE_ID, null);

                    // A saved id takes priority, so the value stays the same across restarts even
                    // if the derivation below would now give a different one.
                    if (id != null) {
                        udid = id;
                    } else {
                        try {
                            final String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                            // A name-based UUID built from the same Android ID always gives the
                            // same result. When the ID is null or equals the one value excluded
                            // here, a random UUID is used instead, and only the saved preference
                            // keeps it stable.
                            if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                                udid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
                            } else {
                                udid = UUID.randomUUID().toString();
                            }
                        } catch (Exception e) {
                            // Any failure here escapes as an unchecked exception and leaves udid
                            // unset, so the next call tries again.
                            throw new RuntimeException(e);
                        }
                        // commit writes synchronously, so the id is on disk before this method
                        // returns.
                        prefs.edit().putString(PREFS_DEVICE_ID, udid).commit();
                    }
                }
            }
        }
        return udid;
    }

    @Override
    public String getPcId() throws RemoteException {
        try {
            final ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data; the exception this causes
            // is caught below, and the current channelName is returned.
            Object obj = appInfo.metaData.get("UMENG_CHANNEL");
            if (null != obj) {
                channelName = obj.toString();
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return channelName;
    }

    @Override
    public String getOriginPcId() throws RemoteException {
        String channelName = getPcId();
        SharedPreferences sp = context.getSharedPreferences("SETTING", 0);
        // A saved origin channel takes priority; otherwise the current manifest channel is
        // returned, so both methods agree until something saves that key.
        return sp.getString(ORIGIN_CHANNEL_NAME_KEY, channelName);
    }

    @Override
    public String getvName() throws RemoteException {
        return "langua";
    }

    @Override
    public String getvApp() throws RemoteException {
        PackageManager pm = context.getPackageManager();
        String version = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            // versionCode becomes a decimal string, e.g. 42 gives "42"; if the package is not
            // found, the result stays empty.
            version = "" + packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return version;
    }

    @Override
    public String getAppName() throws RemoteException {
        String appName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            // The label is resolved through the PackageManager; any failure gives an empty string.
            appName = packageInfo.applicationInfo.loadLabel(packageManager).toString();
        } catch (Exception ex) {
        }
        return appName;
    }

    @Override
    public String getpName() throws RemoteException {
        return context.getPackageName();
    }

    @Override
    public String getImei() throws RemoteException {
        String imei = "";
        try {
            // If READ_PHONE_STATE is not granted, the result stays empty and nothing is thrown.
            if (PackageManager.PERMISSION_GRANTED == ContextCompat
                    .checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                // On API level 18 or lower, when the brand check matches, a fixed value is
                // returned and the telephony service is not queried.
                if (Build.VERSION.SDK_INT <= 18 && isOppo()) {
                    imei = "000";
                } else {
                    TelephonyManager tm = (TelephonyManager) context
                            .getSystemService(Context.TELEPHONY_SERVICE);
                    // getDeviceId may return null, and in that case null is returned instead of
                    // the empty default.
                    imei = tm.getDeviceId();
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return imei;
    }

    /**
     * 判断是否是oppo手机
     */
    private boolean isOppo() {
        // Lowercasing makes the match case-insensitive. MANUFACTURER is only checked when BRAND is
        // null, not when BRAND is set but does not match.
        String phoneBrand = null;
        if (android.os.Build.BRAND != null) {
            phoneBrand = android.os.Build.BRAND.toLowerCase();
            if (phoneBrand.contains("oppo")) {
                return true;
            }
        } else if (android.os.Build.MANUFACTURER != null) {
            phoneBrand = android.os.Build.MANUFACTURER.toLowerCase();
            if (phoneBrand.contains("oppo"))
                return true;
        }
        return false;

    }

    @Override
    public String getMac() throws RemoteException {
        String strMac = "";
        StringBuilder sb = new StringBuilder();
        try {
            // Finds the interface that owns the current address and reads its hardware address. If
            // no interface or hardware address is found, the exception is caught and the empty
            // string is returned.
            byte[] macs = NetworkInterface
                    .getByInetAddress(InetAddress.getByName(getIpAddress()))
                    .getHardwareAddress();
            for (byte b : macs) {
                // Each byte becomes two uppercase hex digits and a colon, e.g. bytes 0x0A and 0x1B
                // give "0A:1B:"; the trailing colon is removed next.
                sb.append(String.format("%02X:", b));
            }

            // This guard keeps deleteCharAt from failing when the hardware address has no bytes.
            if (sb.length() > 0) {
                sb.deleteCharAt(sb.length() - 1);
            }
            strMac = sb.toString();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return strMac;
    }

    private String getIpAddress() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Only a connected network yields an address. Otherwise, or for a network type not handled
        // below, null is returned.
        if (info != null && info.isConnected()) {
            // For mobile data, the first non-loopback IPv4 address found across all interfaces is
            // taken, in enumeration order.
            if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                try {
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
                    ThrowableExtension.printStackTrace(e);
                }

            } else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                // Wifi
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // WifiInfo gives the address as an int with the first octet in the lowest byte,
                // which intIP2StringIP unpacks.
                int ipAddress = wifiInfo.getIpAddress();
                return intIP2StringIP(ipAddress);

            } else if (info.getType() == ConnectivityManager.TYPE_ETHERNET) {
                return getLocalIp();
            }
        }

        return null;

    }

    private String intIP2StringIP(int ip) {
        // Octets are read from the low byte up, e.g. 0x0100A8C0 gives 192.168.0.1. The mask after
        // each shift removes the sign bits that the arithmetic shift brings in.
        return (ip & 0xFF) + "." + ((ip >> 8) & 0xFF) + "."
                + ((ip >> 16) & 0xFF) + "." + (ip >> 24 & 0xFF);
    }

    private String getLocalIp() {
        try {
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
        } catch (SocketException ex) {

        }
        // Reached when there is no non-loopback IPv4 address or the interface enumeration fails.
        return "0.0.0.0";
    }

    @Override
    public String getNet() throws RemoteException {
        // Checked in order (wifi, then high-speed mobile, then any mobile), and the first match
        // wins. Every check in the shown network manager returns false, so the result is the empty
        // string.
        if(NetworkManagerImpl.get().isWifi()){
            return "wifi";
        }else if(NetworkManagerImpl.get().isHighMobile()){
            return "4G";
        }else if(NetworkManagerImpl.get().isMobile()){
            return "2G";
        }

        return "";
    }

    @Override
    public String getCarrier() throws RemoteException {
        String carrier = "";
        try {
            if (PackageManager.PERMISSION_GRANTED == ContextCompat
                    .checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)) {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                // The IMSI prefix picks one of three fixed carrier labels. A null IMSI, an
                // unmatched prefix or a missing permission all give the same unknown label.
                String IMSI = telephonyManager.getSubscriberId();
                if (IMSI == null) {
                    return "未知";
                }
                if (IMSI.startsWith("46000") || IMSI.startsWith("46002")) {
                    return "中国移动";
                } else if (IMSI.startsWith("46001")) {
                    return "中国联通";
                } else if (IMSI.startsWith("46003")) {
                    return "中国电信";
                } else {
                    return "未知";
                }
            } else {
                return "未知";
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // Only reached when an exception is thrown above, so the result is the empty string rather
        // than the unknown label.
        return carrier;
    }

    @Override
    public String getSessionId() throws RemoteException {
        // The session id is the current token, so this call may trigger a token request when none
        // is cached.
        return TokenManagerImpl.get().getToken();
    }

    @Override
    public String getModel() throws RemoteException {
        return Build.MODEL;
    }

    @Override
    public String getvOs() throws RemoteException {
        return Build.VERSION.RELEASE;
    }
}
