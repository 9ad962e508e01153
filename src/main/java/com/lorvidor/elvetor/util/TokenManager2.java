package com.lorvidor.elvetor.util;

import android.content.Context;
import android.text.TextUtils;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.network.token.TokenReq;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.TokenRsp;
import com.tormelix.yhtool.ugcsource.category.UgcManager;

/**
 * Holds the api token. getValidToken fetches one from token/request/ when none is held, and
 * clearToken drops it so that the next call fetches a new one. The editor reads the token as its
 * user id (the key of its upload replies).
 */
public final class TokenManager2 implements UgcManager.UserInfoProvider {
    private static final TokenManager2 instance = new TokenManager2();

    private Context context;
    private String token;

    public static TokenManager2 getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * Blocks while a token is fetched. Returns null when none could be had.
     */
    public synchronized String getValidToken() {
        if (TextUtils.isEmpty(token)) {
            ApiClient client = MainApplication.getInstance().getRequestManager();
            String udid = DeviceData.getInstanceNoPhoneState(context).getUdid();
            TokenReq req = UserPrefs.isLoggedIn(context)
                    ? new TokenReq(udid, UserPrefs.getUid(context)) : new TokenReq(udid);
            TokenRsp rsp = client.fetchToken(client.getApi().fetchToken(req.toMap()), false);
            if (rsp != null && rsp.data != null) {
                token = rsp.data.getToken();
            }
        }
        return token;
    }

    public synchronized void clearToken() {
        token = null;
    }

    @Override
    public String getUserId() {
        return getValidToken();
    }
}
