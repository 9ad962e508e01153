/*
 * Pager adapter whose page count is the number of entries in its SparseArray of videos, or 0 while
 * that array is null. isViewFromObject returns false for every pair. Creating and destroying pages
 * fall through to PagerAdapter's own behaviour.
 */
package com.lorvidor.elvetor.libs.feed;

import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.lorvidor.elvetor.network.video.feed.VideoData;

//ViewPager only
public class FeedViewRowPageAdapter extends PagerAdapter {

    private SparseArray<VideoData> videos;

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return false;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}
