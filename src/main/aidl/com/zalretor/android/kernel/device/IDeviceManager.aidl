package com.zalretor.android.kernel.device;

/**
 * The kernel's device and app identity. Served by the core process; Stub.asInterface gives the local
 * implementation in that process and a proxy over the binder in the others.
 */
interface IDeviceManager {
    String getUDID();
    String getPcId();
    String getOriginPcId();
    String getvName();
    String getvApp();
    String getAppName();
    String getpName();
    String getImei();
    String getMac();
    String getNet();
    String getCarrier();
    String getSessionId();
    String getModel();
    String getvOs();
}
