/*
 * Describes one category as bound from JSON: logo, follower and video counts, follow state, owner
 * nickname and icon, background music, background image and colour, and level figures, plus a
 * selection flag. Fields with @SerializedName bind to the given keys; the rest bind by their own
 * field names under Gson's default. Some setters return this so calls can be chained, while others
 * return void.
 */
package com.lorvidor.elvetor.param;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CategoryData {
    /**
     * 标签头像
     */
    @SerializedName("logo")
    private String logo;

    /**
     * 关注量
     */
    @SerializedName("follower")
    private int follower;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    /**
     * Starts false, changes only through setSelect, and is left out of toString.
     */
    private boolean isSelect;

    private String announcement;

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    @SerializedName("nick_name")
    private String nickName;

    @SerializedName("user_icon")
    private String userIcon;

    private String sound;//背景音乐名

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getSound() {
        return sound;
    }

    public void setSound(String sound) {
        this.sound = sound;
    }

    public String getBackground() {
        return background;
    }

    public void setBackground(String background) {
        this.background = background;
    }

    private String background; //背景图

    /**
     * Reads background_color, which is separate from the background image field.
     */
    public String getBackgroundColor() {
        return background_color;
    }

    /**
     * Despite the parameter name, this writes background_color and leaves background untouched.
     */
    public void setBackgroundColor(String background) {
        this.background_color = background;
    }

    private String background_color; //背景色


    /**
     * 是否关注了
     */
    @SerializedName("is_followed")
    private Boolean isFollowed = false;


    /**
     * 标签ID
     */
    @SerializedName("category_id")
    private int categoryId;

    /**
     * 标签名
     */
    @SerializedName("category")
    private String category;

    /**
     * 视频数量
     */
    @SerializedName("video_count")
    private int video;

    public int getFollower() {
        return follower;
    }

    /**
     * Unboxes the Boolean field, which starts as false.
     */
    public boolean getIsFollowed() {
        return isFollowed;
    }

    /**
     * Returns this so count updates can be chained, e.g. setFollower(n).setVideo(m).
     */
    public CategoryData setFollower(int follower) {
        this.follower = follower;
        return this;
    }

    /**
     * Video count, bound to the video_count key.
     */
    public int getVideo() {
        return video;
    }

    public CategoryData setVideo(int video) {
        this.video = video;
        return this;
    }

    public String getLogo() {
        return logo;
    }

    public CategoryData setLogo(String logo) {
        this.logo = logo;
        return this;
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
     * The primitive argument is boxed into the Boolean field; unlike setFollower, this setter
     * returns nothing.
     */
    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public boolean isCanFollow() {
        return isCanFollow;
    }

    public CategoryData setCanFollow(boolean canFollow) {
        isCanFollow = canFollow;
        return this;
    }

    public int getWatchTime() {
        return watchTime;
    }

    public CategoryData setWatchTime(int watchTime) {
        this.watchTime = watchTime;
        return this;
    }

    /**
     * Bound to is_can_follow and kept apart from isFollowed; the two are read and set
     * independently.
     */
    @SerializedName("is_can_follow")
    private boolean isCanFollow;

    /**
     * The level and ranking fields below come only from JSON: each has a getter but no setter, and
     * toString omits them.
     */
    @SerializedName("level_title")
    private String levelTitle;

    @SerializedName("level_name")
    private String levelName;

    @SerializedName("level_description")
    private String levelDescription;


    @SerializedName("greater_than_percent")
    private int barPercent;

    @SerializedName("level")
    private String barLevel;

    /**
     * Author id from the uid key, held as a long.
     */
    @SerializedName("uid")
    private long barAuthorId;

    public String getLevelTitle() {
        return levelTitle;
    }

    public String getLevelName(){
        return levelName;
    }

    public String getLevelDescription() {
        return levelDescription;
    }

    public int getBarPercent() {
        return barPercent;
    }

    public String getBarLevel() {
        return barLevel;
    }

    public long getBarAuthorId() {
        return barAuthorId;
    }

    /**
     * Declared after its accessors; bound to watch_time and chainable through setWatchTime.
     */
    @SerializedName("watch_time")
    private int watchTime;

    /**
     * Prints only a subset of the fields: isSelect, the three level texts, barPercent, barLevel
     * and barAuthorId are not included.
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
                ", isFollowed=" + isFollowed +
                ", isCanFollow=" + isCanFollow +
                ", watchTime=" + watchTime +
                ", background='" + background + '\'' +
                ", background_color='" + background_color + '\'' +
                ", category='" + category + '\'' +
                ", video=" + video +
                ", logo='" + logo + '\'' +
                '}';
    }
}
