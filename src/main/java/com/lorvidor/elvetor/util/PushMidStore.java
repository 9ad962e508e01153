/*
 * Persists the highest push message id seen, encrypted with AesCodec under a fixed key and IV, in
 * the private MSG_IN_OUT preferences.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.tormelix.yhtool.ugcsource.upload.AesCodec;

/**
 *  存储push通知中的mid
 */
public class PushMidStore {
    public static void setPushMid(Context context, long mid) {
        // Only a larger id is written, so the stored value never decreases: with 42 stored, 40 is
        // ignored and 50 replaces it.
        if (mid > getPushMid(context)) {
            SharedPreferences sp = context.getSharedPreferences("MSG_IN_OUT", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            String value = AesCodec.encrypt("YOUR_AES_KEY",
                    "YOUR_AES_IV",
                    String.valueOf(mid));
            editor.putString("push_mid", value);
            editor.commit();
        }
    }


    public static long getPushMid(Context context) {
        SharedPreferences sp = context.getSharedPreferences("MSG_IN_OUT", Context.MODE_PRIVATE);
        String str = sp.getString("push_mid", "0");
        // The default "0" means nothing is stored yet, so it returns 0 without decrypting.
        return str.equals("0") ? 0 :
                Long.parseLong(AesCodec.decrypt("YOUR_AES_KEY", "YOUR_AES_IV",
                        str));
    }
}
