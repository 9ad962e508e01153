/*
 * Deprecated body that follows or unfollows a category: category_id names the category and on
 * gives the wanted state, both fixed at construction.
 */
package com.lorvidor.elvetor.network.category;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class FollowCategoryReq {

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("on")
    private boolean on;

    public FollowCategoryReq(int categoryId, boolean on) {
        this.categoryId = categoryId;
        this.on = on;
    }

}
