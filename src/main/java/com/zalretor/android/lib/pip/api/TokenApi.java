/*
 * Declares the token endpoint as a form-encoded POST relative to the client's base URL.
 */
package com.zalretor.android.lib.pip.api;

import com.zalretor.android.lib.pip.core.TokenRsp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface TokenApi {

    /**
     * Each map entry becomes one form field, and the data of the envelope is typed by the
     * req.token TokenRsp class.
     */
    @FormUrlEncoded
    @POST("token/request/")
    Call<TokenRsp<com.zalretor.android.lib.pip.req.token.TokenRsp>> requestToken(@FieldMap Map<String, String> params);
}
