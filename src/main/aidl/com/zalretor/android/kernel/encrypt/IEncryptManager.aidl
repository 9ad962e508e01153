package com.zalretor.android.kernel.encrypt;

/**
 * The kernel's request encryption. Served by the core process; Stub.asInterface gives the local
 * implementation in that process and a proxy over the binder in the others.
 */
interface IEncryptManager {
    String encrypt(String data);
    String encryptByKv(String k, String v, String data);
    String decrypt(String data);
    String decryptByKv(String k, String v, String data);
}
