package com.zalretor.android.kernel.api;

/**
 * The kernel's API token. Served by the core process; Stub.asInterface gives the local
 * implementation in that process and a proxy over the binder in the others.
 */
interface ITokenManager {
    String getToken();
    void refreshToken();
    void resetToken();
}
