/*
 * Follow or unfollow request for one category, sent as category_id and on.
 */
package com.zalretor.android.lib.pip.req.category;

import com.google.gson.annotations.SerializedName;

public class FollowCategoryReq {
    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("on")
    private boolean on;

    /**
     * Pass true to follow the category and false to unfollow it.
     */
    public FollowCategoryReq(int categoryId, boolean on) {
        this.categoryId = categoryId;
        this.on = on;
    }
}
