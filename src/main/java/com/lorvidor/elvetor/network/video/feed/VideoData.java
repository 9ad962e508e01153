/*
 * Models one video entry: server fields mapped to JSON keys for Gson, local state such as the
 * favorite, push and cache-ready flags, and file paths in the cache directory derived from the
 * play URL. It is Parcelable, so writeToParcel, readFromParcel and the Parcel constructor must
 * keep the same field order and types. isReady combines a stored flag with a check that the
 * partial-download file exists on disk.
 */
package com.lorvidor.elvetor.network.video.feed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.util.CacheManager;
import com.lorvidor.elvetor.util.Md5Util;

import java.io.File;

@Deprecated
public class VideoData implements Parcelable {

    @SerializedName("update_time")
    private long updateTime;

    /**
     * vid and cid are longs, and the parcel code writes and reads them with writeLong and
     * readLong.
     */
    @SerializedName("vid")
    private long vid;

    @SerializedName("cid")
    private long cid;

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
     * The JSON key is cover, while the Java name and its accessors use logo.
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
     * Stored as an int under the size key, while UploadVideoReq keeps its size as a long.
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


    /**
     * Stored as a long under favorite_num, while commentNum and playNum are ints.
     */
    @SerializedName("favorite_num")
    private long favoriteNum;

    @SerializedName("share_num")
    private long shareNum;

    @SerializedName("strategy")
    private String strategy;

    /**
     * Gson reads score as a double, but setScore takes only an int, so a fractional score can come
     * only from JSON or from a parcel.
     */
    @SerializedName("score")
    private double score;

    @SerializedName("ab")
    private String ab;

    @SerializedName("author_type")
    private int authorType;


    @SerializedName("author_id")
    private long authorId;


    /**
     * Written to and read from parcels, but printed by neither toString nor getDebugString.
     */
    public String getAb() {
        return ab;
    }

    public void setAb(String ab) {
        this.ab = ab;
    }

    public void setAuthorType(int authorType) {
        this.authorType = authorType;
    }

    public int getAuthorType() {
        return authorType;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public long getAuthorId() {
        return authorId;
    }

    public long getFavoriteNum() {
        return favoriteNum;
    }

    private boolean isPush = false;


    public boolean getIsPush() {
        return isPush;
    }

    /**
     * Returns this so the call can chain with setFavoriteNum, setStrategy, setScore and the other
     * setters that return VideoData.
     */
    public VideoData setIsPush(boolean isPush) {
        this.isPush = isPush;
        return this;
    }

    public VideoData setFavoriteNum(long favoriteNum) {
        this.favoriteNum = favoriteNum;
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
     * The int argument widens to double, so setScore(3) stores 3.0.
     */
    public VideoData setScore(int score) {
        this.score = score;
        return this;
    }


    /**
     * Has no key annotation, so Gson uses the name favorite; it also travels through parcels as
     * one byte.
     */
    private boolean favorite;

    public boolean getFavorite() {
        return favorite;
    }

    public void setFavorite(boolean favorite) {
        this.favorite = favorite;
    }

    /**
     * Apart from Gson, this field is used only by the parcel code and the two string dumps;
     * getLocalUrl computes a path and does not return it.
     */
    private String localUrl;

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
     * 最后一次更新的时间
     * @param updateTime 更新时间
     */
    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * 视频id
     * @param vid 视频id
     */
    public void setVid(long vid) {
        this.vid = vid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    /**
     * Adds one and returns the new count with no upper bound, so past Integer.MAX_VALUE the int
     * wraps to a negative value.
     */
    public int increaseCommentNum() {
        this.commentNum++;
        return commentNum;
    }

    /**
     * This floors at zero, so a count of 0 stays 0, like setCommentNum.
     */
    public int decreaseCommentNum() {
        if (this.commentNum > 0) {
            this.commentNum--;
        }
        return commentNum;
    }

    /**
     * Adds one to the play count and returns the updated value, in the same way as
     * increaseCommentNum.
     */
    public int increasePlayNum() {
        this.playNum++;
        return playNum;
    }


    /**
     * 视频的高度
     * @param height 高度
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 视频的宽度
     * @param width 宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }

    /**
     * 视频的时长
     * @param duration 时长
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setLogoHeight(int logoHeight) {
        this.logoHeight = logoHeight;
    }

    public void setLogoWidth(int logoWidth) {
        this.logoWidth = logoWidth;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setVideoSize(int videoSize) {
        this.videoSize = videoSize;
    }

    public void setOperationTime(int operationTime) {
        this.operationTime = operationTime;
    }

    /**
     * Sets only the flag; isReady() still returns false until the file at getLocalUrl exists.
     */
    public void setReady(boolean ready) {
        isReady = ready;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public long getVid() {
        return vid;
    }

    public long getCid() {
        return cid;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getPlayNum() {
        return playNum;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getDuration() {
        return duration;
    }

    public String getLogo() {
        return logo;
    }

    public int getLogoHeight() {
        return logoHeight;
    }

    public int getLogoWidth() {
        return logoWidth;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public VideoData setImpressionId(String impressionId){
        this.impressionId = impressionId;
        return this;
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

    public int getOperationTime() {
        return operationTime;
    }

    /**
     * Builds the path by joining the cache directory path, the MD5 of the play URL and
     * ".download". The directory path is joined directly, so it must end with a separator for the
     * file to land inside that directory.
     */
    public String getLocalUrl() {
        return CacheManager.getInstance().getCacheDirPath() + Md5Util.md5(getPlayUrl()) + ".download";
    }

    /**
     * Names the finished file, which differs from getLocalUrl only by the missing ".download"
     * suffix, so both paths share one MD5 key per play URL.
     */
    public String getCompleteUrl() {
        return CacheManager.getInstance().getCacheDirPath() + Md5Util.md5(getPlayUrl());
    }

    // 是否缓存完成
    private boolean isReady = false;
    /**
     * Returns true only when the flag is set and the partial-download file exists. It checks
     * getLocalUrl, not getCompleteUrl, and it touches the disk on every call.
     */
    public boolean isReady() {
        File localFile = new File(getLocalUrl());
        return isReady && localFile.exists();
    }

    public int getStatus() {
        return status;
    }

    public VideoData setStatus(int statuts) {
        this.status = statuts;
        return this;
    }

    public String getImpressionId() {
        return impressionId;
    }

    /**
     * Negative values become zero: setCommentNum(-3) stores 0, and setCommentNum(5) stores 5.
     */
    public void setCommentNum(int num){
        this.commentNum = num < 0 ? 0:num;
    }

    /**
     * Prints most fields on one line but leaves out ab, authorType, authorId, shareNum and
     * nickName; localUrl here is the stored field, not the computed path.
     */
    @Override
    public String toString() {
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

    /**
     * Prints one field per line; it adds authorId and shareNum to what toString shows, but it
     * still leaves out ab, authorType and nickName.
     */
    public String getDebugString(){
        return "updateTime=" + updateTime + '\n' +
                "vid=" + vid + '\n' +
                "cid=" + cid + '\n' +
                "commentNum=" + commentNum + '\n' +
                "playNum=" + playNum + '\n' +
                "height=" + height + '\n' +
                "width=" + width + '\n' +
                "duration=" + duration + '\n' +
                "logo=" + logo + '\n' +
                "logoHeight=" + logoHeight + '\n' +
                "logoWidth=" + logoWidth + '\n' +
                "playUrl=" + playUrl + '\n' +
                "videoSize=" + videoSize + '\n' +
                "operationTime=" + operationTime + '\n' +
                "categoryId=" + categoryId + '\n' +
                "category=" + category + '\n' +
                "impressionId=" + impressionId + '\n' +
                "status=" + status + '\n' +
                "icon=" + icon + '\n' +
                "favoriteNum=" + favoriteNum + '\n' +
                "strategy=" + strategy + '\n' +
                "score=" + score + '\n' +
                "favorite=" + favorite + '\n' +
                "isPush=" + isPush + '\n' +
                "localUrl=" + localUrl + '\n' +
                "isReady=" + isReady + '\n' +
                "authorId=" + authorId + '\n' +
                "favoriteNum=" + favoriteNum + '\n' +
                "shareNum=" + shareNum;
    }







    /**
     * Read from the nick_name key, and written last in the parcel even though it is declared after
     * the methods.
     */
    @SerializedName("nick_name")
    private String nickName;


    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * Writes 31 values in a fixed order, with each boolean as one byte (1 or 0). A new field must
     * go at the same position here, in readFromParcel and in the Parcel constructor; otherwise
     * every later value is read with the wrong type.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
        dest.writeByte(this.isPush ? (byte) 1 : (byte) 0);
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        dest.writeString(this.localUrl);
        dest.writeByte(this.isReady ? (byte) 1 : (byte) 0);
        dest.writeString(this.nickName);
    }

    /**
     * Refills this existing instance from a parcel made by writeToParcel, in the same order,
     * instead of creating a new object as CREATOR does.
     */
    public void readFromParcel(Parcel source) {
        this.updateTime = source.readLong();
        this.vid = source.readLong();
        this.cid = source.readLong();
        this.commentNum = source.readInt();
        this.playNum = source.readInt();
        this.height = source.readInt();
        this.width = source.readInt();
        this.duration = source.readInt();
        this.logo = source.readString();
        this.logoHeight = source.readInt();
        this.logoWidth = source.readInt();
        this.playUrl = source.readString();
        this.videoSize = source.readInt();
        this.operationTime = source.readInt();
        this.categoryId = source.readInt();
        this.category = source.readString();
        this.impressionId = source.readString();
        this.status = source.readInt();
        this.icon = source.readString();
        this.favoriteNum = source.readLong();
        this.shareNum = source.readLong();
        this.strategy = source.readString();
        this.score = source.readDouble();
        this.ab = source.readString();
        this.authorType = source.readInt();
        this.authorId = source.readLong();
        // Any non-zero byte reads as true, which matches the 1 or 0 written for each flag.
        this.isPush = source.readByte() != 0;
        this.favorite = source.readByte() != 0;
        this.localUrl = source.readString();
        this.isReady = source.readByte() != 0;
        this.nickName = source.readString();
    }

    /**
     * Leaves every field at its default: numbers are 0, strings null and flags false.
     */
    public VideoData() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, which is the same sequence
     * as readFromParcel.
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
        this.isPush = in.readByte() != 0;
        this.favorite = in.readByte() != 0;
        this.localUrl = in.readString();
        this.isReady = in.readByte() != 0;
        this.nickName = in.readString();
    }

    /**
     * Android uses CREATOR to rebuild instances from a parcel. It always builds a VideoData
     * through the Parcel constructor, so a subclass instance comes back as a plain VideoData.
     */
    public static final Parcelable.Creator<VideoData> CREATOR = new Parcelable.Creator<VideoData>() {
        @Override
        public VideoData createFromParcel(Parcel source) {
            return new VideoData(source);
        }

        @Override
        public VideoData[] newArray(int size) {
            return new VideoData[size];
        }
    };

    public long getShareNum() {
        return shareNum;
    }

    /**
     * A plain setter; unlike setFavoriteNum, it does not return this.
     */
    public void setShareNum(long shareNum) {
        this.shareNum = shareNum;
    }
}
