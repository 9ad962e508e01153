/*
 * Builds one Retrofit client for the token API and runs token calls synchronously, giving back the
 * parsed body or null. The base URL is read once, when the shared instance is built, from the
 * elvetor.baseUrl system property, with a fixed fallback. Callers get calls from getApi and pass
 * them back into requestToken.
 */
package com.zalretor.android.lib.pip;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zalretor.android.lib.pip.api.TokenApi;
import com.zalretor.android.lib.pip.core.TokenRsp;

import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Token 管理类
 */
public final class TokenManager2 {
    /**
     * Created eagerly when the class loads, so getInstance never returns null and the system
     * property must be set before first use.
     */
    private static AtomicReference<TokenManager2> instance = new AtomicReference<>(new TokenManager2());

    private TokenApi api = new Retrofit.Builder()
            .baseUrl(System.getProperty("elvetor.baseUrl", "https://api.service.example/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(TokenApi.class);

    public static TokenManager2 getInstance() {
        return instance.get();
    }

    /**
     * execute blocks the calling thread, so this must run off the Android main thread, and a Call
     * can run only once. A non-2xx status gives null, and so does any exception, which is printed
     * rather than rethrown.
     */
    public TokenRsp requestToken(Call<? extends TokenRsp> call, boolean serial) {
        TokenRsp rsp = null;
        try {
            Response<? extends TokenRsp> response = call.execute();
            if (!response.isSuccessful()) {
                return null;
            }
            rsp = response.body();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return rsp;
    }

    public TokenApi getApi() {
        return api;
    }
}
