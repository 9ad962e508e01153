package com.zalretor.android.kernel.network;

/**
 * The kernel's view of the network. Served by the core process; Stub.asInterface gives the local
 * implementation in that process and a proxy over the binder in the others.
 */
interface INetworkManager {
    boolean isWifi();
    boolean isHighNetwork();
    boolean isHighMobile();
    boolean isMobile();
}
