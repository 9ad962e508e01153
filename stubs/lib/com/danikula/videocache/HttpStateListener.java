// Stand-in for the video cache's source-state listener (com.danikula:videocache as the app built
// it, not served; the app's obfuscated com.a.a.k): told the HTTP status code each source answers
// with, and each error met while fetching or serving a source.
package com.danikula.videocache;

public interface HttpStateListener {

    void onResponseCode(int code);

    void onError(Throwable error);
}
