/*
 * Holds category records in a process-wide map keyed by category id and applies follow changes to
 * the cached copies, adjusting their follower counts to match.
 */
package com.lorvidor.elvetor.util;

import com.lorvidor.elvetor.param.CategoryData;

import java.util.HashMap;
import java.util.Map;

public class CategoryCache {
    private static CategoryCache instance = new CategoryCache();

    Map<Integer, CategoryData> categories = new HashMap<>();

    private CategoryCache() {
    }

    public void clear() {
        categories.clear();
    }

    public static CategoryCache getInstance() {
        return instance;
    }

    public CategoryData getCategory(Integer categoryId) {
        return categories.get(categoryId);
    }

    /**
     * A record whose id is already present replaces the earlier one.
     */
    public void putCategory(CategoryData data) {
        categories.put(data.getCategoryId(), data);
    }

    public void setFollowerCount(int categoryId, int followerCount) {
        CategoryData data = categories.get(categoryId);
        if(data != null) {
            data.setFollower(followerCount);
        }
    }

    /**
     * Ids not in the cache are ignored. The count moves by one per call without checking the
     * previous followed state, and an unfollow never takes it below 0: a count of 0 stays 0.
     */
    public void setFollowed(int categoryId, boolean isFollowed) {
        CategoryData data = categories.get(categoryId);
        if(data != null) {
            data.setIsFollowed(isFollowed);
            int followers = data.getFollower();
            if(isFollowed) {
                followers ++;
                data.setFollower(followers);
            } else {
                followers --;
                data.setFollower(followers < 0 ? 0 : followers);
            }
        }
    }
}
