package com.zalretor.android.lib.util;

import android.content.Context;

/**
 * Values of the client config that the server hands out and the app keeps in CLIENT_CONFIG_SP.
 */
public class PreferencesUtils {

    /**
     * The text shown when a chosen nickname is already taken (code U0006).
     */
    public static String getNicknameTakenMessage(Context context) {
        return context.getSharedPreferences("CLIENT_CONFIG_SP", Context.MODE_PRIVATE)
                .getString("user_nickname_fail", "昵称已存在，换一个更独特的吧");
    }
}
