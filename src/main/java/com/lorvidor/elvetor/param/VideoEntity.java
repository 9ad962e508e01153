/*
 * Mutable record for one video: a thumbnail bitmap, image, remote and local URLs, duration,
 * length, original size, comment and digg counts, and an id. The nine-argument constructor sets
 * everything except video_id and the bitmap, which only their setters fill.
 */
package com.lorvidor.elvetor.param;

import android.graphics.Bitmap;

@Deprecated
public class VideoEntity {

    private int video_id;

    /**
     * Holds the decoded Bitmap itself, so each entity kept alive also keeps that pixel memory.
     */
    private Bitmap bitmapThumbls;
    private String imageUrl;
    private String remoteUrl;
    private String localUrl;
    private int duration;
    /**
     * Boxed Long, so unlike the int fields it can be null; unboxing a null getVideoLength result
     * into a long throws a NullPointerException.
     */
    private Long videoLength;
    /**
     * The constructor takes oriHeight before oriWidth, so callers must pass height first.
     */
    private int oriHeight;
    private int oriWidth;
    private int commment;
    private int digg;

    /**
     * Leaves every field at its default: null for references, including videoLength and the
     * bitmap, and 0 for the ints.
     */
    public VideoEntity() {
    }


    public VideoEntity(String imageUrl, String remoteUrl, String localUrl, int duration,
                       Long videoLength, int oriHeight,
                       int oriWidth, int commment, int digg) {
        this.imageUrl = imageUrl;
        this.remoteUrl = remoteUrl;
        this.localUrl = localUrl;
        this.duration = duration;
        this.videoLength = videoLength;
        this.oriHeight = oriHeight;
        this.oriWidth = oriWidth;
        this.commment = commment;
        this.digg = digg;
    }

    public void setBitmapThumbls(Bitmap bitmapThumbls) {
        this.bitmapThumbls = bitmapThumbls;
    }

    public Bitmap getBitmapThumbls() {
        return bitmapThumbls;
    }

    /**
     * video_id is reached only through setVideoId and getVideoId.
     */
    public void setVideoId(int videoId) {
        this.video_id = videoId;
    }

    public int getVideoId() {
        return video_id;
    }


    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setVideoLength(Long videoLength) {
        this.videoLength = videoLength;
    }

    public void setOriHeight(int oriHeight) {
        this.oriHeight = oriHeight;
    }

    public void setOriWidth(int oriWidth) {
        this.oriWidth = oriWidth;
    }

    public void setCommment(int commment) {
        this.commment = commment;
    }

    public void setDigg(int digg) {
        this.digg = digg;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public int getDuration() {
        return duration;
    }

    public Long getVideoLength() {
        return videoLength;
    }

    public int getOriHeight() {
        return oriHeight;
    }

    public int getOriWidth() {
        return oriWidth;
    }

    public int getCommment() {
        return commment;
    }

    public int getDigg() {
        return digg;
    }
}
