/*
 * Caches the session token and fetches it on demand through TokenManager2, keyed by the device
 * UDID and, when present, the saved user id. getToken, refreshToken and resetToken synchronize on
 * the instance, so a refresh cannot overlap with a read or a reset. resetToken clears the cache,
 * so the next getToken requests a new token. Other classes use this token as the session id and as
 * the encryption key.
 */
package com.zalretor.android.lib.core.remote;

import android.content.Context;
import android.os.IInterface;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.zalretor.android.kernel.api.ITokenManager;
import com.lorvidor.elvetor.util.UserPrefs;
import com.zalretor.android.lib.pip.TokenManager2;
import com.zalretor.android.lib.pip.core.TokenRsp;
import com.zalretor.android.lib.pip.req.token.TokenReq;

import java.util.concurrent.atomic.AtomicReference;

public final class TokenManagerImpl extends ITokenManager.Stub {

    private static final AtomicReference<TokenManagerImpl> impl = new AtomicReference<>();

    private Context context;
    private String mToken;

    private TokenManagerImpl(Context context) {
        this.context = context;
    }

    public static void systemReady(Context context) {
        if (impl.get() == null) {
            impl.set(new TokenManagerImpl(context));
        }
    }

    public static TokenManagerImpl get() {
        return impl.get();
    }

    @Nullable
    @Override
    public IInterface queryLocalInterface(@NonNull String descriptor) {
        return impl.get();
    }

    @Override
    public synchronized String getToken() throws RemoteException {
        // Refreshes only when nothing is cached; if the refresh brings no data, the result is
        // still null.
        if (mToken == null) {
            refreshToken();
        }
        return mToken;
    }

    private TokenReq getTokenReq() throws RemoteException {
        String uInfo = UserPrefs.getUid(context);
        String udid = DeviceManagerImpl.get().getUDID();
        // An empty or null user id sends a request with the UDID alone; otherwise both values are
        // sent.
        return TextUtils.isEmpty(uInfo) ? new TokenReq(udid) : new TokenReq(udid, uInfo);
    }

    @Override
    public synchronized void refreshToken() throws RemoteException {
        TokenManager2 tokenManager = TokenManager2.getInstance();
        // Without a TokenManager2 instance, the refresh does nothing and the cached token is kept.
        if(tokenManager != null){
            TokenReq tokenReq = getTokenReq();
            TokenRsp tokenRsp = tokenManager.requestToken(tokenManager.getApi().requestToken(tokenReq.toMap()), false);
            // mToken changes only when the response carries data, so a failed request keeps the
            // previous token.
            if(tokenRsp != null && tokenRsp.data != null){
                // The data field is cast to the TokenRsp type in the request package, which is a
                // different type from the wrapper of the same simple name.
                mToken = ((com.zalretor.android.lib.pip.req.token.TokenRsp) tokenRsp.data).getToken();
                Log.i("kin", "req token refreshed");
            }
        }
    }

    @Override
    public synchronized void resetToken() throws RemoteException {
        mToken = null;
    }
}
