package com.lorvidor.elvetor.util;

public class StringDecodeAdapter implements com.a.a.a.c_2 {

    @Override
    public String a(String string) {
        // Returns the MD5 of the input, computed by Md5Util.md5.
        return Md5Util.md5(string);
    }
}
