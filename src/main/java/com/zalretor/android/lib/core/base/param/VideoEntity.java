/*
 * Plain in-memory holder for one video's thumbnail URL, remote and local addresses, dimensions,
 * duration, length, comment and digg counts, plus a decoded thumbnail Bitmap and an id. Values
 * enter through the nine-argument constructor or the setters and come back unchanged through the
 * getters; nothing is validated or derived.
 */
package com.zalretor.android.lib.core.base.param;

import android.graphics.Bitmap;

public class VideoEntity {

    private String imageUrl;    //缩略图
    private String remoteUrl;   //远程视频地址
    private String localUrl;    //本地视频地址
    private int duration;
    /**
     * Boxed Long, so getVideoLength returns null when neither the constructor nor setVideoLength
     * supplied a value; unboxing that into a long throws NullPointerException.
     */
    private Long videoLength;
    private int oriHeight;
    private int oriWidth;
    private int commment;
    private int digg;
    /**
     * Holds the Bitmap passed to setBitmapThumbls, not a copy, so it stays in memory as long as
     * this entity is referenced.
     */
    private Bitmap bitmapThumbls;
    private int video_id;

    /**
     * Every field keeps its default: null for references and 0 for ints.
     */
    public VideoEntity(){

    }
    /**
     * Leaves bitmapThumbls null and video_id 0; set those separately with setBitmapThumbls and
     * setVideoId.
     */
    public VideoEntity(String imageUrl, String remoteUrl, String localUrl, int duration, Long videoLength, int oriHeight,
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

    public void setBitmapThumbls(Bitmap bitmap){
        bitmapThumbls = bitmap;
    }

    public Bitmap getBitmapThumbls(){
        return bitmapThumbls;
    }

    public void setVideoId(int vId){
        video_id = vId;
    }

    public int getVideoId(){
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

    public String getImageUrl(){
        return imageUrl;
    }

    public String getRemoteUrl(){
        return remoteUrl;
    }

    public String getLocalUrl(){
        return localUrl;
    }

    public int getDuration(){
        return duration;
    }

    public Long getVideoLength(){
        return videoLength;
    }

    public int getOriHeight(){
        return oriHeight;
    }

    public int getOriWidth(){
        return oriWidth;
    }

    public int getCommment(){
        return commment;
    }

    public int getDigg(){
        return digg;
    }
}
