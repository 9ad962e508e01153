// Stand-in for the video cache's CacheListener (com.danikula:videocache, not served; the app's
// obfuscated com.a.a.b_2): how much of a URL's cache file is on disk.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {

    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
