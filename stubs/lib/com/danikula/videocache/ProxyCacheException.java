// Stand-in for the video cache's ProxyCacheException (com.danikula:videocache, not served; the
// app's obfuscated com.a.a.p).
package com.danikula.videocache;

public class ProxyCacheException extends Exception {

    public ProxyCacheException(String message) {
        super(message);
    }

    public ProxyCacheException(String message, Throwable cause) {
        super(message, cause);
    }
}
