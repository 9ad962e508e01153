package com.zalretor.android.kernel;

/**
 * The kernel's service registry, handed to other processes by CoreWrapper.
 */
interface IServiceManager {
    IBinder getService(String name);
}
