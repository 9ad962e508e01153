/*
 * Encrypts and decrypts strings with AES in CBC mode with no cipher padding, using the UTF-8 bytes
 * of the key and IV strings. encrypt first pads the text with BlockPadder so it fills whole
 * 16-byte blocks, then returns lowercase hex. decrypt turns the hex back into bytes, decrypts them
 * and cuts the text at the last "#0" padding marker. Both return null after printing the stack
 * trace on any failure.
 */
package com.tormelix.yhtool.ugcsource.upload;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@Deprecated
public class AesCodec {

    private static String HEX_DIGITS = "0123456789ABCDEF";

    public static String encrypt(String key, String iv, String clearText) {
        try {
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv.getBytes("UTF-8"));
            // The key's UTF-8 byte length selects the AES key size and must be 16, 24 or 32 bytes.
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");

            Cipher cipher = Cipher.getInstance("AES/CBC/NOPADDING");
            cipher.init(Cipher.ENCRYPT_MODE, secretKeySpec, ivParameterSpec);
            // With no cipher padding the input must already be a whole number of blocks, which
            // BlockPadder provides.
            byte[] encrypted = cipher.doFinal(BlockPadder.pad(clearText).getBytes("UTF-8"));

            return bytesToHex(encrypted);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String key, String iv, String encrypted) {
        try {
            // Only the first 16 bytes of the IV string are used, one AES block.
            IvParameterSpec iv_ = new IvParameterSpec(iv.getBytes("UTF-8"), 0, 16);
            SecretKeySpec skeySpec = new SecretKeySpec(key.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NOPADDING");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv_);
            byte[] original = cipher.doFinal(hexToBytes(encrypted));
            String ret = new String(original);
            // Padded text ends with "#" and zeros, so cutting at the last "#0" drops the padding;
            // text that needed none is returned whole.
            int index = ret.lastIndexOf("#0");
            if (index != -1) {
                ret = ret.substring(0, index);
            }
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static byte[] hexToBytes(String hexString) {
        int len = hexString.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Each pair of hex digits becomes one byte, high digit shifted four bits: "3f" gives
            // 0x30 + 0x0f = 63.
            data[i / 2] = (byte) ((Character.digit(hexString.charAt(i), 16) << 4)
                    + Character.digit(hexString.charAt(i + 1), 16));
        }
        return data;
    }

    public static String bytesToHex(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            // %02x writes each byte as two lowercase digits, unsigned, so byte -1 becomes "ff".
            hex.append(String.format("%02x", bytes[i]));
        }
        return hex.toString();
    }


}
