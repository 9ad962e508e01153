package com.zalretor.android.kernel.security;

/**
 * The kernel's signature and channel check. Served by the core process; Stub.asInterface gives the local
 * implementation in that process and a proxy over the binder in the others.
 */
interface ISecurityManager {
    String getKey();
    String getSecret();
}
