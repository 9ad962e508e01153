/*
 * Describes one feed video. Gson fills most fields from the JSON keys named in @SerializedName,
 * setters and the counter methods change them in place, and the object travels between Android
 * components as a Parcelable. The Parcel constructor reads values in exactly the order
 * writeToParcel writes them, so both lists must change together. getLocalUrl and getCompleteUrl
 * build file paths on each call from the play URL and the CacheManager directory, and isReady
 * combines an in-memory flag with a file-existence check on that path. Several setters return
 * this, so calls can be chained.
 */
package com.zalretor.android.lib.core.base.param.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.util.CacheManager;
import com.lorvidor.elvetor.util.Md5Util;

import java.io.File;

/**
 * 视频实体对象
 */

public class VideoData implements Parcelable {

    @SerializedName("update_time")
    private long updateTime;
    /**
     * vid and cid are longs, so ids beyond the int range survive both JSON mapping and the Parcel.
     */
    @SerializedName("vid")
    private long vid;
    @SerializedName("cid")
    private long cid;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("comment_num")
    private int commentNum;
    @SerializedName("play_num")
    private int playNum;
    @SerializedName("height")
    private int height;
    @SerializedName("width")
    private int width;
    @SerializedName("duration")
    private int duration;
    /**
     * JSON key cover is stored here and exposed through getLogo and setLogo.
     */
    @SerializedName("cover")
    private String logo;
    @SerializedName("logo_height")
    private int logoHeight;
    @SerializedName("logo_width")
    private int logoWidth;
    @SerializedName("play_url")
    private String playUrl;
    /**
     * JSON key size is held as an int and written to the Parcel with writeInt.
     */
    @SerializedName("size")
    private int videoSize;
    @SerializedName("operation_time")
    private int operationTime;
    @SerializedName("category_id")
    private int categoryId;
    @SerializedName("category")
    private String category;
    @SerializedName("impression_id")
    private String impressionId;
    @SerializedName("status")
    private int status;
    @SerializedName("icon")
    private String icon;
    @SerializedName("favorite_num")
    private long favoriteNum;
    @SerializedName("share_num")
    private long shareNum;
    @SerializedName("strategy")
    private String strategy;
    /**
     * Stored as a double from JSON or a Parcel, but setScore accepts only an int, so values set in
     * code are whole numbers.
     */
    @SerializedName("score")
    private double score;
    private boolean favorite;
    @SerializedName("ab")
    private String ab;

    /**
     * Defaults to false; setIsPush changes it and returns this for chaining.
     */
    private boolean isPush = false;
    /**
     * Assigned only by the Parcel constructor; getLocalUrl computes its own path instead of
     * reading this field.
     */
    private String localUrl;
    /**
     * Set by setReady; isReady() returns true only while this is true and the file at
     * getLocalUrl() exists.
     */
    private boolean isReady = false;

    @SerializedName("author_type")
    private int authorType;
    @SerializedName("author_id")
    private long authorId;

    /**
     * Value of JSON key ab; carried through the Parcel but absent from toString and
     * getDebugString.
     */
    public String getAb() {
        return ab;
    }

    public void setAb(String ab) {
        this.ab = ab;
    }

    public int getAuthorType() {
        return authorType;
    }

    public void setAuthorType(int authorType) {
        this.authorType = authorType;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public long getFavoriteNum() {
        return favoriteNum;
    }

    /**
     * Returns this so setters can be chained, e.g. data.setFavoriteNum(3).setStrategy(s).
     */
    public VideoData setFavoriteNum(long favoriteNum) {
        this.favoriteNum = favoriteNum;
        return this;
    }

    public boolean getIsPush() {
        return isPush;
    }

    public VideoData setIsPush(boolean push) {
        isPush = push;
        return this;
    }

    public String getStrategy() {
        return strategy;
    }

    public VideoData setStrategy(String strategy) {
        this.strategy = strategy;
        return this;
    }

    public double getScore() {
        return score;
    }

    /**
     * Widens the int to double, e.g. 7 is stored as 7.0.
     */
    public VideoData setScore(int score) {
        this.score = score;
        return this;
    }

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * 评论加1
     */
    public int increaseCommentNum() {
        // Adds one and returns the new count, e.g. 4 becomes 5 and 5 is returned.
        commentNum = commentNum + 1;
        return commentNum;
    }

    /**
     * 评论数减一
     */
    public int decreaseCommentNum() {
        // Subtracts one and returns the new count; it applies no floor the way setCommentNum does,
        // so 0 becomes -1.
        commentNum = commentNum - 1;
        return commentNum;
    }

    /**
     * 播放数加一
     */
    public int increasePlayNum() {
        // Adds one and returns the new value; playNum has no setter, so only this method, Gson
        // input or the Parcel change it.
        playNum = playNum + 1;
        return playNum;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        // Negative input is stored as 0, e.g. -3 becomes 0 while 12 stays 12.
        this.commentNum = commentNum < 0 ? 0 : commentNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public void setLogoHeight(int logoHeight) {
        this.logoHeight = logoHeight;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public void setLogoWidth(int logoWidth) {
        this.logoWidth = logoWidth;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getIcon() {
        return icon;
    }

    public VideoData setIcon(String icon) {
        this.icon = icon;
        return this;
    }

    public int getVideoSize() {
        return videoSize;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public int getOperationTime() {
        return operationTime;
    }

    public void setOperationTime(int operationTime) {
        this.operationTime = operationTime;
    }

    public String getLocalUrl() {
        // Joins the cache directory path, Md5Util.md5 of the play URL and the .download suffix
        // with no separator added. The result depends only on playUrl and the cache directory, so
        // two objects with the same play URL point at the same file.
        return CacheManager.getInstance().getCacheDirPath() + Md5Util.md5(getPlayUrl()) + ".download";
    }

    public String getCompleteUrl() {
        // Same path as getLocalUrl without the .download suffix, so each play URL maps to a pair
        // of names that differ only by that suffix.
        return CacheManager.getInstance().getCacheDirPath() + Md5Util.md5(getPlayUrl());
    }

    public boolean isReady() {
        // Checks the .download path, not the getCompleteUrl path; because && short-circuits,
        // exists() is queried only when the flag is true.
        File file = new File(getLocalUrl());
        return isReady && file.exists();
    }

    public void setReady(boolean ready) {
        isReady = ready;
    }

    public int getStatus() {
        return status;
    }

    public VideoData setStatus(int status) {
        this.status = status;
        return this;
    }

    public String getImpressionId() {
        return impressionId;
    }

    public VideoData setImpressionId(String impressionId) {
        this.impressionId = impressionId;
        return this;
    }

    @Override
    public String toString() {
        // Single-line form for logging; it omits nickName, ab, authorType, authorId and shareNum.
        return "VideoData{" +
                "updateTime=" + updateTime +
                ", vid=" + vid +
                ", cid=" + cid +
                ", commentNum=" + commentNum +
                ", playNum=" + playNum +
                ", height=" + height +
                ", width=" + width +
                ", duration=" + duration +
                ", logo='" + logo + '\'' +
                ", logoHeight=" + logoHeight +
                ", logoWidth=" + logoWidth +
                ", playUrl='" + playUrl + '\'' +
                ", videoSize=" + videoSize +
                ", operationTime=" + operationTime +
                ", categoryId=" + categoryId +
                ", category='" + category + '\'' +
                ", impressionId='" + impressionId + '\'' +
                ", status=" + status +
                ", icon='" + icon + '\'' +
                ", favoriteNum=" + favoriteNum +
                ", strategy='" + strategy + '\'' +
                ", score=" + score +
                ", favorite=" + favorite +
                ", isPush=" + isPush +
                ", localUrl='" + localUrl + '\'' +
                ", isReady=" + isReady +
                '}';
    }

    public String getDebugString() {
        // One name=value pair per line; adds authorId and shareNum to the toString set but still
        // omits nickName, ab and authorType.
        return "updateTime=" + updateTime +
                "\nvid=" + vid +
                "\ncid=" + cid +
                "\ncommentNum=" + commentNum +
                "\nplayNum=" + playNum +
                "\nheight=" + height +
                "\nwidth=" + width +
                "\nduration=" + duration +
                "\nlogo=" + logo +
                "\nlogoHeight=" + logoHeight +
                "\nlogoWidth=" + logoWidth +
                "\nplayUrl=" + playUrl +
                "\nvideoSize=" + videoSize +
                "\noperationTime=" + operationTime +
                "\ncategoryId=" + categoryId +
                "\ncategory=" + category +
                "\nimpressionId=" + impressionId +
                "\nstatus=" + status +
                "\nicon=" + icon +
                "\nfavoriteNum=" + favoriteNum +
                "\nstrategy=" + strategy +
                "\nscore=" + score +
                "\nfavorite=" + favorite +
                "\nisPush=" + isPush +
                "\nlocalUrl=" + localUrl +
                "\nisReady=" + isReady +
                "\nauthorId=" + authorId +
                "\nfavoriteNum=" + favoriteNum +
                "\nshareNum=" + shareNum;
    }

    /**
     * Leaves every field at its default: 0, 0.0, false or null.
     */
    public VideoData() {
    }

    @Override
    public int describeContents() {
        // 0 means the flattened data contains no file descriptors.
        return 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; newArray leaves each slot
     * null.
     */
    public static final Creator<VideoData> CREATOR = new Creator<VideoData>() {
        @Override
        public VideoData createFromParcel(Parcel source) {
            return new VideoData(source);
        }

        @Override
        public VideoData[] newArray(int size) {
            return new VideoData[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel writes: longs, ints and strings, then a double,
     * then booleans as bytes. A shifted or missing read misaligns every later field, so any new
     * field must be added at the same position in both methods.
     */
    protected VideoData(Parcel in) {
        this.updateTime = in.readLong();
        this.vid = in.readLong();
        this.cid = in.readLong();
        this.commentNum = in.readInt();
        this.playNum = in.readInt();
        this.height = in.readInt();
        this.width = in.readInt();
        this.duration = in.readInt();
        this.logo = in.readString();
        this.logoHeight = in.readInt();
        this.logoWidth = in.readInt();
        this.playUrl = in.readString();
        this.videoSize = in.readInt();
        this.operationTime = in.readInt();
        this.categoryId = in.readInt();
        this.category = in.readString();
        this.impressionId = in.readString();
        this.status = in.readInt();
        this.icon = in.readString();
        this.favoriteNum = in.readLong();
        this.shareNum = in.readLong();
        this.strategy = in.readString();
        this.score = in.readDouble();
        this.ab = in.readString();
        this.authorType = in.readInt();
        this.authorId = in.readLong();
        // Each flag was written as 1 or 0; != 0 turns it back into a boolean.
        this.isPush = in.readByte() != 0;
        this.favorite = in.readByte() != 0;
        this.localUrl = in.readString();
        this.isReady = in.readByte() != 0;
        this.nickName = in.readString();
    }

    public String getNickName() {
        return nickName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract the Parcel constructor reads back; favoriteNum precedes
        // shareNum, and nickName is written last.
        dest.writeLong(this.updateTime);
        dest.writeLong(this.vid);
        dest.writeLong(this.cid);
        dest.writeInt(this.commentNum);
        dest.writeInt(this.playNum);
        dest.writeInt(this.height);
        dest.writeInt(this.width);
        dest.writeInt(this.duration);
        dest.writeString(this.logo);
        dest.writeInt(this.logoHeight);
        dest.writeInt(this.logoWidth);
        dest.writeString(this.playUrl);
        dest.writeInt(this.videoSize);
        dest.writeInt(this.operationTime);
        dest.writeInt(this.categoryId);
        dest.writeString(this.category);
        dest.writeString(this.impressionId);
        dest.writeInt(this.status);
        dest.writeString(this.icon);
        dest.writeLong(this.favoriteNum);
        dest.writeLong(this.shareNum);
        dest.writeString(this.strategy);
        dest.writeDouble(this.score);
        dest.writeString(this.ab);
        dest.writeInt(this.authorType);
        dest.writeLong(this.authorId);
        // Each boolean goes out as one byte, 1 for true and 0 for false.
        dest.writeByte(this.isPush ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        // Writes the stored localUrl field, not the path getLocalUrl computes.
        dest.writeString(this.localUrl);
        dest.writeByte(this.isReady ? (byte) 1 : (byte) 0);
        dest.writeString(this.nickName);
    }

    public long getShareNum() {
        return shareNum;
    }

    /**
     * Unlike setFavoriteNum, returns void, so it cannot sit in the middle of a chain.
     */
    public void setShareNum(long shareNum) {
        this.shareNum = shareNum;
    }
}
