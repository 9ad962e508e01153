/*
 * Holds one category entry: its owner's name and icon, follow state, counts, visuals and level
 * details. Gson fills it from JSON using the keys in the SerializedName annotations, and Android
 * Parcels carry it between components. The Parcel constructor and writeToParcel must read and
 * write the same fields in the same order. The selected flag is list state that CategoryDialog and
 * CategoryListAdapter set to mark the chosen row.
 */
package com.tormelix.yhtool.ugcsource.category;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CategoryData2 implements Parcelable {

    /**
     * Fields without a SerializedName annotation, such as announcement, sound, background,
     * backgroundColor and selected, are matched by Gson under their exact Java field names, so the
     * JSON key for the colour must be "backgroundColor".
     */
    private String announcement;
    @SerializedName(value = "category_id")
    private int categoryId;
    @SerializedName(value = "nick_name")
    private String nickName;
    @SerializedName(value = "user_icon")
    private String userIcon;
    @SerializedName(value = "category")
    private String category;
    private String sound;
    @SerializedName(value = "follower")
    private int follower;
    @SerializedName(value = "is_followed")
    private Boolean followed = false;
    @SerializedName(value = "is_can_follow")
    private boolean canFollow;
    @SerializedName(value = "watch_time")
    private int watchTime;
    @SerializedName(value = "video_count")
    private int videoCount;
    private String background;
    private String backgroundColor;
    @SerializedName(value = "logo")
    private String logo;
    /**
     * Row-selection flag, not a server field. CategoryDialog sets it on the entry whose name
     * matches the chosen category, and CategoryListAdapter scans it to find the selected index.
     */
    private boolean selected;

    // 等级
    @SerializedName(value = "level")
    private String level;
    @SerializedName(value = "level_title")
    private String levelTitle; // 头衔
    @SerializedName(value = "level_name")
    private String levelName; // 等级名
    @SerializedName(value = "level_description")
    private String levelDescription; // 等级说明
    @SerializedName(value = "greater_than_percent")
    private int greaterThanPercent;

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @SerializedName(value = "uid")
    private long uid;

    public CategoryData2() {

    }

    /**
     * A Parcel carries no field names, only values in sequence. Each read here must match the
     * matching write in writeToParcel; moving or adding one on a single side shifts every later
     * value into the wrong field.
     */
    protected CategoryData2(Parcel in) {
        announcement = in.readString();
        categoryId = in.readInt();
        nickName = in.readString();
        userIcon = in.readString();
        sound = in.readString();
        // Primitive booleans travel as one byte (1 for true, 0 for false). Any nonzero byte reads
        // back as true.
        selected = in.readByte() != 0;
        follower = in.readInt();
        followed = (Boolean) in.readValue(Boolean.class.getClassLoader());
        canFollow = in.readByte() != 0;
        watchTime = in.readInt();
        background = in.readString();
        backgroundColor = in.readString();
        category = in.readString();
        videoCount = in.readInt();
        logo = in.readString();
        levelTitle = in.readString();
        levelName = in.readString();
        levelDescription = in.readString();
        greaterThanPercent = in.readInt();
        level = in.readString();
        uid = in.readLong();
    }

    /**
     * Android finds this static field by the name CREATOR to rebuild instances from a Parcel.
     * newArray backs typed arrays of this class.
     */
    public static final Creator<CategoryData2> CREATOR = new Creator<CategoryData2>() {
        @Override
        public CategoryData2 createFromParcel(Parcel in) {
            return new CategoryData2(in);
        }

        @Override
        public CategoryData2[] newArray(int size) {
            return new CategoryData2[size];
        }
    };

    public boolean isFollowed() {
        return followed;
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

    public void setFollowed(boolean followed) {
        this.followed = followed;
    }

    /**
     * Only part of the state is printed. The level fields, uid and selected are left out.
     */
    @Override
    public String toString() {
        return "CategoryData{" +
                "announcement='" + announcement + '\'' +
                ", categoryId=" + categoryId +
                ", nickName='" + nickName + '\'' +
                ", userIcon='" + userIcon + '\'' +
                ", sound='" + sound + '\'' +
                ", follower=" + follower +
                ", isFollowed=" + followed +
                ", isCanFollow=" + canFollow +
                ", watchTime=" + watchTime +
                ", background='" + background + '\'' +
                ", background_color='" + backgroundColor + '\'' +
                ", category='" + category + '\'' +
                ", video=" + videoCount +
                ", logo='" + logo + '\'' +
                '}';
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order of writes here is the contract the Parcel constructor relies on. For example, uid
     * is written last as a long, so it must stay the last read, done with readLong.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(announcement);
        dest.writeInt(categoryId);
        dest.writeString(nickName);
        dest.writeString(userIcon);
        dest.writeString(sound);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeInt(follower);
        dest.writeValue(followed);
        dest.writeByte((byte) (canFollow ? 1 : 0));
        dest.writeInt(watchTime);
        dest.writeString(background);
        dest.writeString(backgroundColor);
        dest.writeString(category);
        dest.writeInt(videoCount);
        dest.writeString(logo);
        dest.writeString(levelTitle);
        dest.writeString(levelName);
        dest.writeString(levelDescription);
        dest.writeInt(greaterThanPercent);
        dest.writeString(level);
        dest.writeLong(uid);
    }
}
