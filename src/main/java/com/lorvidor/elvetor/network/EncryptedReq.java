/*
 * Turns a request payload into a two-entry map: the current token, and the payload's JSON
 * encrypted with AesCodec.
 */
package com.lorvidor.elvetor.network;

import com.google.gson.Gson;
import com.tormelix.yhtool.ugcsource.upload.AesCodec;
import com.lorvidor.elvetor.util.TokenManager2;

import java.util.HashMap;
import java.util.Map;

/**
 * 对请求进行序列化、加密处理的实体类
 */
@Deprecated
public final class EncryptedReq<T> extends NetworkReq {

    private T mData;

    public EncryptedReq(String udid, T data) {
        super(udid);
        this.mData = data;
    }

    public T getmData() {
        return mData;
    }

    @Override
    public final Map<String, String> toMap() {
        String token = TokenManager2.getInstance().getValidToken();
        Gson gson = new Gson();
        Map<String, String> apiReqMap = new HashMap<>();
        apiReqMap.put("token", token);
        String originalData = gson.toJson(mData);
        // Passes the first 32 characters of the token and the first 16 of the udid; a token
        // shorter than 32 or a udid shorter than 16 characters makes substring throw
        // StringIndexOutOfBoundsException.
        apiReqMap.put("data", AesCodec.encrypt(token.substring(0, 32), getUdid().substring(0, 16),
                originalData));
        return apiReqMap;
    }
}
