/*
 * Author profile returned by the server, filled by Gson from the JSON keys on its fields and
 * passed between Android components as a Parcelable. The Parcel constructor reads fields in the
 * same order that writeToParcel writes them, so the two must change together. Only nickName and
 * userIcon can change after construction, through setters that return the object for chaining.
 */
package com.lorvidor.elvetor.network.AuthorInfo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * 作者信息接口
 */
public class AuthorInfoRsp implements Parcelable {

    /**
     * Rebuilds instances from a Parcel through the protected constructor; Android requires this
     * static field named CREATOR on Parcelable types.
     */
    public static final Creator<AuthorInfoRsp> CREATOR = new Creator<AuthorInfoRsp>() {
        @Override
        public AuthorInfoRsp createFromParcel(Parcel in) {
            return new AuthorInfoRsp(in);
        }

        @Override
        public AuthorInfoRsp[] newArray(int size) {
            return new AuthorInfoRsp[size];
        }
    };
    @SerializedName("uid")
    private long uid;
    @SerializedName("nick_name")
    private String nickName; // 昵称
    @SerializedName("user_icon")
    private String userIcon; // icon
    @SerializedName("add_time")
    private long addTime;
    @SerializedName("video_count")
    private int videoCount; // 产出视频数量
    @SerializedName("follow_category_count")
    private int followCategoryCount; // 关注专辑的数量

    public AuthorInfoRsp(long uid, String nickName, String userIcon, long addTime,
                         int videoCount, int followCategoryCount) {
        this.uid = uid;
        this.nickName = nickName;
        this.userIcon = userIcon;
        this.addTime = addTime;
        this.videoCount = videoCount;
        this.followCategoryCount = followCategoryCount;
    }

    /**
     * Reads uid, nickName, userIcon, addTime, videoCount and followCategoryCount in exactly this
     * order; reordering or adding a field here without the same change in writeToParcel misreads
     * every later value.
     */
    protected AuthorInfoRsp(Parcel in) {
        uid = in.readLong();
        nickName = in.readString();
        userIcon = in.readString();
        addTime = in.readLong();
        videoCount = in.readInt();
        followCategoryCount = in.readInt();
    }

    @Override
    public int describeContents() {
        // Zero, since no file descriptors are written to the Parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(uid);
        dest.writeString(nickName);
        dest.writeString(userIcon);
        dest.writeLong(addTime);
        dest.writeInt(videoCount);
        dest.writeInt(followCategoryCount);
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public long getAddTime() {
        return addTime;
    }

    public int getVideoCount() {
        return videoCount;
    }

    public int getFollowCategoryCount() {
        return followCategoryCount;
    }

    public long getUid() {
        return this.uid;
    }

    /**
     * Returns this so the call can be chained with setUserIcon.
     */
    public AuthorInfoRsp setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public AuthorInfoRsp setUserIcon(String userIcon) {
        this.userIcon = userIcon;
        return this;
    }

}
