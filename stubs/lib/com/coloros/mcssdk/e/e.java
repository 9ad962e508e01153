// Stand-in for OPPO push's SubscribeResult, kept under the obfuscated name com.coloros.mcssdk.e.e
// that MainApplication uses (OPPO push SDK, not served).
package com.coloros.mcssdk.e;

public class e {
}
