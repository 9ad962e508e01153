/*
 * Appends "#" and then zeros, each one UTF-8 byte, until the byte length reaches the next multiple
 * of 16; null, empty or already aligned input comes back unchanged.
 */
package com.tormelix.yhtool.ugcsource.upload;

import android.util.Log;

/**
 * 字符串长度修改为16的倍数
 */
@Deprecated
public class BlockPadder {
    /**
     * AES接口要求字符串长度必须为16的倍数。以#0作为结束符，最多填充16个0（只差一个字节时补满一整块）
     */
    public static String pad(String encryptStr) {
        try {
            if (encryptStr != null && encryptStr.length() > 0) {
                int bytelength = encryptStr.getBytes("UTF-8").length;
                // Uses the byte length, not the char count, because multi-byte characters count
                // fully toward the block size.
                int res = bytelength % 16;
                if (res > 0) {
                    encryptStr += "#";
                    if (res < 15) {
                        // Example: 20 bytes gives res 4, so "#" plus 11 zeros makes 32; at res 15,
                        // "#" plus 16 zeros takes 15 bytes to 32.
                        for (int i = 0; i < 16 - res - 1; ++i) {
                            encryptStr += "0";
                        }
                    } else {
                        encryptStr += "0000000000000000";
                    }
                }
            }
        } catch (Exception e) {
            Log.e("StringToLength16s",e.toString());
        }
        return encryptStr;
    }
}
