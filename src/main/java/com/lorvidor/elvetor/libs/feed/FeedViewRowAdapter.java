/*
 * Supplies fragment pages for one category's row, read through categoryPosition from the shared
 * FeedGroupList. Page 0 is a bar item, pages 1 to n are the group's videos, and any pages beyond
 * them are stubs. getCount adds a stub page when the group has fewer than 2 videos.
 * getItemPosition keeps only the non-stub page at the group's current position, so the pager
 * rebuilds every other page after a data change.
 */
package com.lorvidor.elvetor.libs.feed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.feed.VideoDataBar;
import com.lorvidor.elvetor.network.video.feed.VideoDataStub;

public class FeedViewRowAdapter extends FragmentStatePagerAdapter {

    private FeedGroupList dataSource;
    private int categoryPosition;

    @Override
    public Fragment b(int position) {
        return getOrCreateItem(position);
    }

    public FeedItem getOrCreateItem(int position) {
        // A non-null fragment already in a at this position is returned as is; otherwise a new
        // FeedItem is built.
        if (position < a.size() && a.get(position) != null) {
            return (FeedItem)a.get(position);
        } else {
            FeedGroup data = dataSource.getGroup(categoryPosition);
            VideoData video;
            // The bar and stub pages copy the category id of the group's last video, so building
            // them needs at least one video in the group.
            if (position == 0) {
                video = new VideoDataBar();
                video.setCategoryId(data.getVideo(data.getVideoCount() - 1).getCategoryId());
            } else if (position - 1 < data.getVideoCount()) {
                video = data.getVideo(position - 1);
            } else {
                video = new VideoDataStub();
                video.setCategoryId(data.getVideo(data.getVideoCount() - 1).getCategoryId());
            }
            FeedItem item = FeedItem.newInstance(video);
            // The page index is stored so that FeedItem and getItemPosition can compare it later.
            item.setPosition(position);
            return item;
        }
    }

    @Override
    public int getItemPosition (Object object) {
        if (object != null && object instanceof FeedItem) {
            FeedItem item = (FeedItem)object;
            int position = item.getPosition();
            // Returning POSITION_NONE for all other pages makes the pager drop and recreate them
            // on the next data change.
            if (!item.isStub() && position == dataSource.getGroupPosition(categoryPosition)) {
                return POSITION_UNCHANGED;
            }
        }
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        FeedGroup data = dataSource.getGroup(categoryPosition);
        // Counts the videos plus the bar page, then adds one more page when there are fewer than 2
        // videos. 0 videos give 2 pages (bar, stub), 1 gives 3 (bar, video, stub) and 3 give 4
        // with no stub. A missing group gives 0.
        int count = data == null ? 0 : data.getVideoCount() + 1;
        if (data != null && data.getVideoCount() < 2) {
            count += 1;
        }
        return count;
    }

    protected FeedViewRowAdapter(FragmentManager fm, FeedGroupList dataSource, int categoryPosition) {
        super(fm);
        this.dataSource = dataSource;
        this.categoryPosition = categoryPosition;
    }
}
