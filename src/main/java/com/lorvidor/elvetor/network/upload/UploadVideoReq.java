/*
 * Serializes video metadata (category, duration, width, height, size, bitrate and an acc string)
 * to JSON with Gson, then passes that JSON to AesCodec.encrypt with a key and an IV supplied by
 * the caller.
 */
package com.lorvidor.elvetor.network.upload;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.tormelix.yhtool.ugcsource.upload.AesCodec;

@Deprecated
public class UploadVideoReq {
    @SerializedName("category_id")
    int categoryId;
    @SerializedName("duration")
    int duration;
    @SerializedName("height")
    int height;
    @SerializedName("width")
    int width;
    @SerializedName("size")
    long size;
    @SerializedName("bitrate")
    int bitrate;

    @SerializedName("acc")
    String acc;


    public UploadVideoReq(int categoryId, int duration, int width, int height, long size, int bitrate, String acc) {
        this.categoryId = categoryId;
        this.duration = duration;
        this.height = height;
        this.width = width;
        this.size = size;
        this.bitrate = bitrate;
        this.acc = acc;

    }

    public String getReqValue(String iv, String aesKey) {
        String reqJson = new Gson().toJson(this);
        // Only the first 32 characters of the key and the first 16 of the IV are used, so shorter
        // strings throw StringIndexOutOfBoundsException.
        return AesCodec.encrypt(aesKey.substring(0,32),iv.substring(0,16),reqJson);
    }
}
