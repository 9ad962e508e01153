package com.zalretor.android.kernel.api;

/**
 * The kernel's handling of API reply codes. Served by the core process; Stub.asInterface gives the local
 * implementation in that process and a proxy over the binder in the others.
 */
interface IApiManager {
    boolean tokenError(String apiCode);
    boolean errorMsgPrompt(String apiCode, String apiMsg);
}
