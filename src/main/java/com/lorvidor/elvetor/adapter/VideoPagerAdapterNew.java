/*
 * Horizontal ViewPager adapter with a category bar as the first page and one page per video after
 * it. When parent is set, the parent layout is added as a last guide page. Video 0 has its own
 * firstPage holder, and the other videos share four pooled VideoHolder objects chosen by index
 * modulo 4, which are rebound on each lookup. Category lifecycle calls are forwarded to the
 * CategoryBarView, and release and destroy clear covers and backgrounds.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.utilView.VideoCategoryView;
import com.lorvidor.elvetor.utilView.VideoHolder;
import com.lorvidor.elvetor.utilView.bar.CategoryBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPagerAdapterNew extends PagerAdapter {

    private Context context;
    private CategoryBarView categoryView;
    private ViewGroup parent;
    private LinearLayout guideLayout;
    List<VideoData> videos;
    private SharedPreferences prefs;

    /**
     * Pool of up to four holders, keyed by video index modulo 4.
     */
    private Map<Integer, VideoHolder> pageViews = new HashMap<Integer, VideoHolder>();

    VideoHolder firstPage;

    public VideoPagerAdapterNew(Context context, List<VideoData> videos, ViewGroup parent, SharedPreferences prefs) {
        this.prefs = prefs;
        this.context = context;
        this.videos = videos;
        this.parent = parent;
        if (this.parent != null)
            this.guideLayout = (LinearLayout) this.parent.findViewById(R.id.guide_layout);

        ViewGroup view = (ViewGroup) View.inflate(this.context, R.layout.category_main_layout, null);
        // The list must be non-empty, because video 0 seeds both the category bar and firstPage.
        VideoData val = this.videos.get(0);
        this.categoryView = new CategoryBarView(this.context, view, val.getCategoryId(), val.getCategory());

        RelativeLayout layout = (RelativeLayout) View.inflate(this.context, R.layout.view_video_pager, null);
        this.firstPage = new VideoHolder(this.prefs, this.videos.get(0), layout);
    }

    public void setVideos(List<VideoData> videos) {
        this.videos = videos;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Example: ten videos give 11 pages without a parent, or 12 with one, where the last page
        // is the guide page.
        int num = 0;
        if (this.parent == null) {
            if (videos != null)
                num = videos.size() + 1;
        } else {
            if (videos != null)
                num = videos.size() + 2;
        }

        return num;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (position == 0) {
            container.removeView(this.categoryView.getContainer());
            this.categoryView.resetBackground();

        } else if (position == videos.size() + 1) {
            container.removeView((View) object);

        } else {
            // Page p shows video p - 1, and getPageView also rebinds the holder's video data to
            // that index.
            VideoHolder holder = getPageView(position - 1);
            container.removeView(holder.getRootLayout());
            holder.clearCover();
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ViewGroup view = null;

        if (position == 0) {
            view = this.categoryView.getContainer();
            this.categoryView.refreshBackground();

        } else if (position == videos.size() + 1 && this.parent != null) {
            view = this.parent;
            if (this.guideLayout != null)
                this.guideLayout.setVisibility(View.VISIBLE);

        } else {
            VideoHolder holder = getPageView(position - 1);

            // Each video page is prefetched and has its error cover shown on every instantiation.
            holder.prefetch();
            holder.showErrorCover();

            view = holder.getRootLayout(); // return root view
        }

        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        container.addView(view);
        return view;
    }

    /**
     * Index 0 always maps to firstPage, and any other index i uses slot i % 4, which is created on
     * first use. Example: videos 1, 5 and 9 share slot 1, while 4 and 8 share slot 0, which is
     * separate from firstPage.
     */
    public synchronized VideoHolder getPageView(int position) {
        VideoHolder holder;

        if (position == 0) {
            holder = this.firstPage;
            holder.setVideoData(this.videos.get(position));

        } else {
            int pos = position % 4;

            if (!pageViews.containsKey(pos)) {
                RelativeLayout layout = (RelativeLayout) View.inflate(
                        this.context, R.layout.view_video_pager, null);

                holder = new VideoHolder(this.prefs, this.videos.get(position), layout);
                pageViews.put(pos, holder);
            }

            holder = pageViews.get(pos);
            holder.setVideoData(this.videos.get(position));
        }

        return holder;
    }

    /**
     * Returns a holder without rebinding it. Index 0 gives firstPage; any other index gives slot i
     * % 4, falling back to slot 0 (which may also be absent) when that slot is missing. The result
     * is null when the pool is empty or the index is negative.
     */
    public synchronized VideoHolder peekPageView(int position) {
        VideoHolder holder = null;

        if (position >= 0) {
            if (position == 0) {
                holder = this.firstPage;
            } else {
                int pos = position % 4;
                if (!pageViews.containsKey(pos)) {
                    if (pageViews.size() > 0)
                        holder = pageViews.get(0);
                } else {
                    holder = pageViews.get(pos);
                }
            }
        }

        return holder;
    }

    public void release() {
        this.firstPage.clearCover();

        for (VideoHolder holder : this.pageViews.values()) {
            holder.clearCover();
        }

        this.categoryView.resetBackground();
    }

    public void clearParent() {
        this.parent = null;
    }

    /**
     * Existing pages keep their views across notifyDataSetChanged, so setVideos takes effect only
     * as pages are instantiated again.
     */
    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_UNCHANGED;
    }

    public void setCategoryEnabled(boolean bCurrent) {
        this.categoryView.setActive(bCurrent);
    }

    public void startCategory() {
        this.categoryView.pause();
    }

    public void stopCategory() {
        this.categoryView.deactivate();
    }

    public void pauseCategory() {
        this.categoryView.resume();
    }

    public CategoryBarView getCategoryView() {
        return categoryView;
    }

    public void setCategoryData(VideoCategoryView host) {
        this.categoryView.setHostListener(host);
    }

    /**
     * Clears the caller's video list itself, not a copy, and nulls categoryView and parent, so no
     * category method may be called afterwards.
     */
    public void destroy() {
        this.context = null;
        this.firstPage.getRootLayout().removeAllViews();

        for (Map.Entry<Integer, VideoHolder> entry : this.pageViews.entrySet()) {
            entry.getValue().getRootLayout().removeAllViews();
        }

        this.categoryView.resetBackground();
        this.pageViews.clear();
        this.videos.clear();
        this.parent = null;
        this.prefs = null;
        this.categoryView = null;
    }
}
