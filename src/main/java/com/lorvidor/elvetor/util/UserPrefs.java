package com.lorvidor.elvetor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.lorvidor.elvetor.event.FinishLoginEvent;
import com.lorvidor.elvetor.network.login.LoginRsp;
import com.zalretor.android.lib.core.eventbus.LoginOKEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * The signed-in user, kept in its own preference file. Logged in means a stored, non-empty uid.
 */
public class UserPrefs {

    private static final String FILE = "user_info";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    /**
     * Stores the user the server returned and tells the open screens: LoginOKEvent reloads them,
     * FinishLoginEvent closes the login screen. loginWay is 1 for phone, 2 for WeChat.
     */
    public static void saveLoginInfo(Context context, LoginRsp rsp, int loginWay) {
        prefs(context).edit()
                .putString("uid", String.valueOf(rsp.getUid()))
                .putString("nick_name", rsp.getNickName())
                .putString("phone", rsp.getPhone())
                .putString("user_icon", rsp.getUsericon())
                .putString("open_id", rsp.getOpenId())
                .putString("bind_nick_name", rsp.getBindNickName())
                .putInt("login_way", loginWay)
                .apply();
        EventBus.getDefault().post(new LoginOKEvent());
        EventBus.getDefault().post(new FinishLoginEvent());
    }

    public static void clearUserInfo(Context context) {
        prefs(context).edit().clear().apply();
    }

    public static boolean isLoggedIn(Context context) {
        return !TextUtils.isEmpty(getUid(context));
    }

    public static String getUid(Context context) {
        return prefs(context).getString("uid", "");
    }

    public static String getNickName(Context context) {
        return prefs(context).getString("nick_name", "");
    }

    public static void saveNickName(Context context, String nickName) {
        prefs(context).edit().putString("nick_name", nickName).apply();
    }

    public static String getIcon(Context context) {
        return prefs(context).getString("user_icon", "");
    }

    public static void saveIcon(Context context, String icon) {
        prefs(context).edit().putString("user_icon", icon).apply();
    }

    public static String getPhone(Context context) {
        return prefs(context).getString("phone", "");
    }

    public static String getBindNickName(Context context) {
        return prefs(context).getString("bind_nick_name", "");
    }
}
