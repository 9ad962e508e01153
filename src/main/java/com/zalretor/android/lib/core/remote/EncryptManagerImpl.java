/*
 * Encrypts and decrypts strings with AES in CBC mode and hex-encodes the ciphertext. encrypt and
 * decrypt take the key from the first 32 characters of the current token and the IV from the first
 * 16 characters of the device UDID. They then delegate to encryptByKv and decryptByKv, which take
 * the key and IV strings directly. Every failure is printed and turned into an empty string, so
 * callers cannot tell an error from empty output.
 */
package com.zalretor.android.lib.core.remote;

import android.content.Context;
import android.os.IInterface;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zalretor.android.kernel.encrypt.IEncryptManager;
import com.tormelix.yhtool.ugcsource.upload.BlockPadder;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加解密Impl
 */
public final class EncryptManagerImpl extends IEncryptManager.Stub {

    private static final AtomicReference<EncryptManagerImpl> impl = new AtomicReference<>();
    private static String HEX = "0123456789ABCDEF";

    private Context context;

    private EncryptManagerImpl(Context context) {
        this.context = context;
    }

    public static void systemReady(Context context) {
        if (impl.get() == null) {
            impl.set(new EncryptManagerImpl(context));
        }
    }

    public static EncryptManagerImpl get() {
        return impl.get();
    }

    @Nullable
    @Override
    public IInterface queryLocalInterface(@NonNull String descriptor) {
        return impl.get();
    }

    @Override
    public String encrypt(String data) throws RemoteException {
        try {
            String token = TokenManagerImpl.get().getToken();
            String udid = DeviceManagerImpl.get().getUDID();
            // A null token, a token shorter than 32 characters or a UDID shorter than 16 makes
            // this throw, and the method returns the empty string.
            String key = token.substring(0, 32);
            String iv = udid.substring(0, 16);
            return encryptByKv(key, iv, data);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    @Override
    public String encryptByKv(String k, String v, String data) throws RemoteException {
        try {
            // Only the first 16 bytes of the IV string are used. The key bytes are used in full,
            // so they must be 16, 24 or 32 bytes long for AES to accept them.
            IvParameterSpec iv = new IvParameterSpec(v.getBytes("UTF-8"), 0, 16);
            SecretKeySpec keySpec = new SecretKeySpec(k.getBytes("UTF-8"), "AES");
            // Without cipher padding, the bytes passed to doFinal must be a multiple of 16 long;
            // otherwise doFinal throws and the result is empty.
            Cipher cipher = Cipher.getInstance("AES/CBC/NOPADDING");
            cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);
            byte[] encrypted = cipher.doFinal(BlockPadder.pad(data).getBytes("UTF-8"));
            // Ciphertext is returned as lowercase hex, two characters per byte, e.g. byte 0xAF
            // becomes "af".
            return toHex(encrypted);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    @Override
    public String decrypt(String data) throws RemoteException {
        try {
            String token = TokenManagerImpl.get().getToken();
            String udid = DeviceManagerImpl.get().getUDID();
            String key = token.substring(0, 32);
            String iv = udid.substring(0, 16);
            return decryptByKv(key, iv, data);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    @Override
    public String decryptByKv(String k, String v, String data) throws RemoteException {
        try {
            IvParameterSpec iv = new IvParameterSpec(v.getBytes("UTF-8"), 0, 16);
            SecretKeySpec keySpec = new SecretKeySpec(k.getBytes("UTF-8"), "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/NOPADDING");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, iv);
            // The hex input is parsed back to bytes; an input of odd length makes charAt(i + 1)
            // throw.
            byte[] deArray = cipher.doFinal(hexStringToByteArray(data));
            String result = new String(deArray);
            // Everything from the last '#' onward is dropped, e.g. "abc#xx" gives "abc"; text with
            // no '#' is returned whole.
            int index = result.lastIndexOf("#");
            return index == -1 ? result : result.substring(0, index);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return "";
    }

    private byte[] hexStringToByteArray(String s) {
        int len = s.length();
        byte[] data = new byte[len / 2];
        for (int i = 0; i < len; i += 2) {
            // Character.digit accepts upper- and lowercase hex. Each pair becomes one byte, high
            // digit first, e.g. "af" becomes 0xAF.
            data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4)
                    + Character.digit(s.charAt(i + 1), 16));
        }
        return data;
    }

    private byte[] toByte(String str) {
        int len = str.length() / 2;
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = Integer.valueOf(str.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return result;
    }

    private String toHex(byte[] bytes) {
        // A null array gives the empty string instead of throwing.
        if (bytes == null) {
            return "";
        }
        String result = "";
        for (int i = 0; i < bytes.length; i++) {
            result += String.format("%02x", bytes[i]);
        }
        return result;
    }
}
