/*
 * Plain holder for one horde entry: its numeric id, name, follower and video counts, and logo,
 * each with a getter and setter.
 */
package com.lorvidor.elvetor.param;

/**
 * 我的部落
 */
@Deprecated
public class MyHordeData {
    /**
     * If Gson fills this object, it matches by field name, so the JSON key must be category_id;
     * the accessors use camel case.
     */
    private int category_id;

    /**
     * 部落名称
     */
    private String category;

    /**
     * 部落粉丝数
     */
    private int follower;

    /**
     * 部落视频数
     */
    private int video;

    /**
     * 部落头像
     */
    private String logo;

    public void setCategoryId(int categoryId) {
        this.category_id = categoryId;
    }

    public int getCategoryId() {
        return category_id;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public void setFollower(int follower) {
        this.follower = follower;
    }

    public int getFollower() {
        return follower;
    }

    public void setVideo(int video) {
        this.video = video;
    }

    public int getVideo() {
        return video;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getLogo() {
        return logo;
    }

}
