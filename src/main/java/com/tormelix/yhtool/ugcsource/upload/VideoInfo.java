/*
 * Holds video metadata that Gson serializes under the names in the annotations, and signs it by
 * AES-encrypting that JSON. sign uses the first 32 characters of the token as key and the first 16
 * of the accid as IV, returning the hex from AesCodec.encrypt, or null if encryption fails. Both
 * strings must be at least that long, or substring throws.
 */
package com.tormelix.yhtool.ugcsource.upload;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

@Deprecated
public class VideoInfo {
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

    public VideoInfo(int categoryId,int duration, int width, int height, long size, int bitrate,String acc) {
        this.categoryId = categoryId;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.size = size;
        this.bitrate = bitrate;
        this.acc = acc;
    }


    public String sign(String accid, String token){
        String json = new Gson().toJson(this);
        String key = token.substring(0, 32);
        String iv = accid.substring(0, 16);
        return AesCodec.encrypt(key, iv, json);
    }
}
