/*
 * Keeps the ordered FeedGroup rows of a feed and tracks a pinned favorite group by its index.
 * appendVideos turns each video into its own group, while the insert methods place multi-video
 * groups at a position, shifting favoriteIndex when they land at or before it so it still names
 * the same group. favoriteSelected records that a favorite group exists, so later favorite videos
 * are merged into that group instead of creating another one. Lookups past the end return 0, an
 * empty group or null rather than throwing.
 */
package com.lorvidor.elvetor.libs.feed;

import android.util.Log;

import com.lorvidor.elvetor.network.video.feed.VideoData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FeedGroupList {
    /**
     * This list's own flag, separate from FeedConfig.enabled.
     */
    boolean enabled = false;
    /**
     * -1 means no favorite group; otherwise it indexes into groups.
     */
    private int favoriteIndex = -1;
    private boolean favoriteSelected = false;

    ArrayList<FeedGroup> groups = new ArrayList<FeedGroup>();

    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public FeedGroupList setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    /**
     * Only the first favorite video seen while no favorite is selected gets pinned. With 4
     * existing groups and videos [a, b(fav), c(fav)], b is pinned at index 5 and c becomes an
     * ordinary group.
     */
    public void appendVideos(List<VideoData> videos) {
        boolean has_recommend = false;
        for (int i = 0; i < videos.size(); i++) {
            VideoData video = videos.get(i);
            FeedGroup group = new FeedGroup(video);
            if(!favoriteSelected && !has_recommend && video.getFavorite()){
                favoriteIndex = groups.size();
                favoriteSelected = true;
                has_recommend = true;
                group.setPinned(true);
            }

            groups.add(group);
        }
    }

    /**
     * Later groups shift left by one; an index out of range throws IndexOutOfBoundsException.
     */
    public FeedGroup removeGroup(int position){
        FeedGroup group = groups.get(position);
        groups.remove(position);
        return group;
    }

    public void insertGroup(int position, List<VideoData> videos) {
        // A position equal to the size appends; a larger one or null videos is ignored without any
        // signal.
        if (videos == null || position > groups.size()) {
            return;
        }
        // Favorite at 3 and insert at 3: the favorite moves to 4.
        if (favoriteIndex != -1 && position <= favoriteIndex) {
            favoriteIndex++;
        }

        FeedGroup group = new FeedGroup(videos);
        if (position == groups.size()) {
            groups.add(group);
        } else {
            groups.add(position, group);
        }
    }

    /**
     * Sets favoriteIndex to position and marks the favorite as selected without comparing against
     * any earlier favoriteIndex.
     */
    public void insertFavoriteGroup(int position, List<VideoData> videos) {
        if (videos == null || position > groups.size()) {
            return;
        }
        Log.i("gggh", String.valueOf(position));
        FeedGroup group = new FeedGroup(videos);
        group.setPinned(true);
        favoriteIndex = position;
        favoriteSelected = true;
        if (position == groups.size()) {
            groups.add(group);
        } else {
            groups.add(position, group);
        }
    }

    public void addFavoriteVideos(int position, List<VideoData> videos) {
        if (videos == null || position > groups.size()) {
            return;
        }
        // The first call creates a pinned group at position; later calls append to the existing
        // favorite group, and position only matters for the early size check.
        if(!favoriteSelected) {
            Log.i("gggh",String.valueOf(position));
            FeedGroup group = new FeedGroup(videos);
            group.setPinned(true);
            favoriteIndex = position;
            favoriteSelected = true;
            if (position == groups.size()) {
                groups.add(group);
            } else {
                groups.add(position, group);
            }
        } else {
            // Merges only when favoriteIndex points inside the list.
            if(groups != null
                    && favoriteIndex >= 0
                    && favoriteIndex < groups.size()) {
                FeedGroup group = groups.get(favoriteIndex);
                if (group != null) {
                    group.getVideos().addAll(videos);
                }
            }
        }
        // Ends true after either branch, even when there was no group to merge into.
        favoriteSelected = true;
    }

    public int getFavoriteIndex() {
        return favoriteIndex;
    }

    public boolean getFavoriteSelected() {
        return favoriteSelected;
    }

    /**
     * Returns the argument, not the previous value.
     */
    public boolean setFavoriteSelected(boolean favorite_selected) {
        this.favoriteSelected = favorite_selected;
        return favorite_selected;
    }

    public void insertPositionedGroup(int position, List<VideoData> videos, int category_id) {
        if (videos == null || position > groups.size()) {
            return;
        }
        if (favoriteIndex != -1 && position <= favoriteIndex) {
            favoriteIndex++;
        }

        // Position 0 makes getGroupVideo return null for this group, and the category id serves
        // getCategoryId3 while the list is empty.
        FeedGroup group = new FeedGroup(videos, 0);
        group.setCategoryId(category_id);
        if (position == groups.size()) {
            groups.add(group);
        } else {
            groups.add(position, group);
        }
    }

    /**
     * Resetting both lets the next favorite video create a new pinned group.
     */
    public void removeFavoriteGroup() {
        if(favoriteIndex != -1 && groups != null) {
            groups.remove(favoriteIndex);
            favoriteIndex = -1;
            favoriteSelected = false;
        }
    }

    /**
     * Needs a group after the favorite, or get throws. [A, F, B, C] with favoriteIndex 1 becomes
     * [A, B, C]: B is copied over F, then its old slot is removed.
     */
    public void replaceFavoriteWithNext() {
        if(favoriteIndex != -1 && groups != null) {
            FeedGroup group = groups.get(favoriteIndex + 1);
            groups.set(favoriteIndex,group);
            groups.remove(favoriteIndex +1);
            favoriteIndex = -1;
            favoriteSelected = false;
        }
    }

    public void prependToFavorite(VideoData video) {
        if (favoriteIndex != -1) {
            FeedGroup group = groups.get(favoriteIndex);
            if (group != null) {
                // Adding at index 0 makes it the current video for any position of 1 or less.
                group.getVideos().add(0, video);
            }
        }
    }


    public void removeVideoFromFavorite (long vid){
        if(favoriteSelected == true && favoriteIndex != -1 && groups != null){
            FeedGroup group = groups.get(favoriteIndex);
            if(group != null && group.getVideos()!=null) {
                // A group of one video is dropped whole through removeFavoriteGroup without
                // comparing vid.
                if (group.getVideos().size() <= 1){
                    removeFavoriteGroup();
                } else {
                    // Removing through the iterator avoids ConcurrentModificationException, and
                    // every entry with a matching vid is removed.
                    Iterator<VideoData> iterator = group.getVideos().iterator();
                    while (iterator.hasNext()){
                        VideoData videoData = iterator.next();
                        if(videoData.getVid() == vid){
                            iterator.remove();
                        }
                    }
                }
            }
        }
    }

    public int getGroupPosition(int index) {
        // The 0 returned here is what getGroupVideo reads as no video.
        if (groups.size() < 1 || index >= groups.size()) {
            return 0;
        }

        return groups.get(index).getPosition();
    }

    public FeedGroup getGroup(int index) {
        if (groups.size() == 0 || index >= groups.size()) {
            // The empty group is not added to the list, so changes made to it are lost.
            return new FeedGroup(new ArrayList<VideoData>());
        }

        return groups.get(index);
    }

    public VideoData getGroupVideo(int index) {
        // Position 2 reads getVideo(1); position 0 returns null.
        int pos = getGroupPosition(index);
        if (pos < 1) {
            return null;
        }

        FeedGroup group = getGroup(index);
        return group.getVideo(pos-1);
    }

    public ArrayList<FeedGroup> getGroups(){
        return groups;
    }

    public int getGroupCount() {
        return groups.size();
    }

    public int getVideoCount(int index) {
        FeedGroup group = getGroup(index);
        return group.getVideoCount();
    }

    public void clearGroups() {
        // Clearing each group first also empties lists shared with callers of the list
        // constructors.
        if (groups != null) {
            for (FeedGroup group : groups) {
                group.clear();
            }
            groups.clear();
        }
    }
}
