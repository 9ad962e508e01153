/*
 * Carries the category and media details of a video to upload.
 */
package com.zalretor.android.lib.pip.req.upload;

import com.google.gson.annotations.SerializedName;

public class UploadVideoReq {

    /**
     * 视频分类 ID
     */
    @SerializedName("category_id")
    int categoryId;
    /**
     * 时长
     */
    @SerializedName("duration")
    int duration;
    /**
     * 高
     */
    @SerializedName("height")
    int height;
    /**
     * 宽
     */
    @SerializedName("width")
    int width;
    /**
     * 文件大小
     */
    @SerializedName("size")
    long size;
    /**
     * 码率
     */
    @SerializedName("bitrate")
    int bitrate;

    /**
     * Width comes before height here, though the fields declare height first, so callers must pass
     * width and then height.
     */
    public UploadVideoReq(int categoryId, int duration, int width, int height, long size, int bitrate) {
        this.categoryId = categoryId;
        this.duration = duration;
        this.height = height;
        this.width = width;
        this.size = size;
        this.bitrate = bitrate;
    }
}
