/*
 * Names video-cache files by the Md5Util.md5 digest of each source string.
 */
package com.lorvidor.elvetor.util;

public class StringDecodeAdapter implements com.danikula.videocache.file.FileNameGenerator {

    @Override
    public String generate(String string) {
        return Md5Util.md5(string);
    }
}
