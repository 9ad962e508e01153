// Stand-in for the video cache's FileNameGenerator (com.danikula:videocache, not served; the app's
// obfuscated com.a.a.a.c_2): the cache file name for a URL.
package com.danikula.videocache.file;

public interface FileNameGenerator {

    String generate(String url);
}
