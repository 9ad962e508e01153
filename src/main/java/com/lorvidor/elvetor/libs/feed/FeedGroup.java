/*
 * Bundles one or more VideoData items with a 1-based current position, a fallback category id and
 * a pinned flag. The list constructors keep the list they are given, so changes made through
 * getVideos by FeedGroupList, such as merging favorite videos, land in the caller's list too.
 * getCurrentVideo clamps the position into the list, so any position maps to some video unless the
 * list is empty.
 */
package com.lorvidor.elvetor.libs.feed;

import com.lorvidor.elvetor.network.video.feed.VideoData;

import java.util.ArrayList;
import java.util.List;

public class FeedGroup {
    List<VideoData> videos;
    /**
     * 1-based: 1 means the first video. FeedGroupList.insertPositionedGroup stores 0, which
     * getGroupVideo treats as having no video to show.
     */
    int position;
    private int categoryId;
    private boolean pinned = false;

    public FeedGroup(VideoData video) {
        this.videos = new ArrayList<VideoData>();
        this.videos.add(video);
        this.position = 1;
    }

    public FeedGroup(List<VideoData> videos) {
        this.videos = videos;
        this.position = 1;
    }

    public FeedGroup(List<VideoData> videos, int pos) {
        this.videos = videos;
        this.position = pos;
    }

    public List<VideoData> getVideos(){
        return videos;
    }

    public int getPosition() {
        return position;
    }

    public int getVideoCount() {
        return videos.size();
    }

    public VideoData getVideo(int index) {
        // An index past the end gives null instead of throwing.
        return index >= videos.size() ? null : videos.get(index);
    }

    public void clear() {
        videos.clear();
    }

    public VideoData getCurrentVideo() {
        // Position 0 or 1 gives index 0; with 3 videos, position 2 gives index 1 and position 5 is
        // clamped to the last video, index 2.
        return videos.size() == 0 ? null : (position < 2 ? videos.get(0) : position-1 >= videos.size() ? videos.get(videos.size() - 1) : videos.get(position - 1));
    }

    public String getCategory2() {
        return videos.size() == 0 ? "" : videos.get(0).getCategory();
    }

    /**
     * The stored categoryId is used only while the list is empty; otherwise the first video's id
     * wins over setCategoryId.
     */
    public int getCategoryId3() {
        return videos.size() == 0 ? categoryId : videos.get(0).getCategoryId();
    }

    public void setCategoryId(int category_id) {
        this.categoryId = category_id;
    }

    public boolean getPinned() {
        return pinned;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }
}
