package com.lorvidor.elvetor.pip.interceptor;

import com.google.gson.JsonParser;
import com.lorvidor.elvetor.network.EncryptedReq;
import com.lorvidor.elvetor.util.TokenManager2;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Turns an api call's form field data (the request JSON) into the {token, data} form of
 * EncryptedReq. Every other request (the token request, the log posts, Glide's image loads) goes
 * out untouched.
 */
public class EncryptingInterceptor implements Interceptor {

    private String udid;

    public EncryptingInterceptor(String udid) {
        this.udid = udid;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        RequestBody body = request.body();
        if (!(body instanceof FormBody)) {
            return chain.proceed(request);
        }
        FormBody form = (FormBody) body;
        if (form.size() != 1 || !"data".equals(form.name(0))) {
            return chain.proceed(request);
        }
        // Without a token the call fails as an I/O error, so it reaches the caller's onFailure.
        if (TokenManager2.getInstance().getValidToken() == null) {
            throw new IOException("no token");
        }
        Map<String, String> params = new EncryptedReq<>(udid, new JsonParser().parse(form.value(0))).toMap();
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            builder.add(param.getKey(), param.getValue());
        }
        return chain.proceed(request.newBuilder().post(builder.build()).build());
    }
}
