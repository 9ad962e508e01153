/*
 * Vertical ViewPager adapter with one page per video and, when a footer is given, a final footer
 * page. Video pages share up to four VideoFeedPlayer objects keyed by position modulo 4.
 * instantiateItem rebinds a player and records in boundPositions which position owns its slot.
 * destroyItem tears a page down only while that page still owns the slot.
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
import com.lorvidor.elvetor.libs.feed.VideoFeedPlayer;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VideoPagerVerticalAdapterNew extends PagerAdapter {

	private Context context;
	private ViewGroup footer, emptyFooter;
	private LinearLayout guideLayout;
	List<VideoData> videos;
	private SharedPreferences prefs;

	private Map<Integer, VideoFeedPlayer> pageViews;
	/**
	 * Maps each slot (position % 4) to the position last instantiated into it.
	 */
	private Map<Integer, Integer> boundPositions = new HashMap<Integer, Integer>();
    private boolean useDefaultFooter = true;

	public VideoPagerVerticalAdapterNew(Context context, List<VideoData> videos,
			ViewGroup footer, SharedPreferences prefs) {

		this.pageViews = new HashMap<Integer, VideoFeedPlayer>();
		this.prefs = prefs;
		this.context = context;
		this.videos = videos;
		this.footer = footer;
		if (this.footer != null)
			this.guideLayout = (LinearLayout) this.footer.findViewById(R.id.guide_layout);

        this.emptyFooter = (ViewGroup) View.inflate(this.context, R.layout.view_video_feed_empty, null);

        // Pre-creates min(4, size) players, all first bound to video 0, and an empty list creates
        // none. Example: ten videos give 4 players, and three videos give 3.
        int num = 4;
		if (videos.size() > 4) {
            num = 4;
		} else {
            num = videos.size();
		}

		for (int i = 0; i < num; ++i) {
			RelativeLayout layout = (RelativeLayout) View.inflate(this.context, R.layout.view_video_pager, null);
            VideoFeedPlayer holder = new VideoFeedPlayer(this.prefs, this.videos.get(0), layout);
            pageViews.put(i, holder);
		}
	}

	public void setVideos(List<VideoData> videos){
		this.videos = videos;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int num = 0;
		// Example: ten videos give 10 pages without a footer and 11 with one.
		if (this.footer == null) {
			if (videos != null)
				num = videos.size();
		} else {
			if (videos != null)
				num = videos.size() + 1;
		}

		return num;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The footer page is recognised by its view, since the video list may have changed size.
		if (object == this.footer || object == this.emptyFooter) {
			container.removeView((View) object);

		} else if (Integer.valueOf(position).equals(boundPositions.get(position % 4))) {
            VideoFeedPlayer holder = peekPageView(position);
            container.removeView((View) object);
            holder.hideCover();
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ViewGroup view = null;

		// The position equal to the video count is the footer page, which is only reachable when a
		// footer was given. emptyFooter replaces it when useDefaultFooter is false.
		if (position == videos.size()) {
            if (this.useDefaultFooter) {
                view = this.footer;
            } else {
                view = this.emptyFooter;
            }
			if (this.guideLayout != null)
				this.guideLayout.setVisibility(View.VISIBLE);

		} else {
            VideoFeedPlayer holder = getPageView(position);
            // Recorded before returning so that destroyItem can tell whether this position still
            // owns the slot.
            boundPositions.put(position % 4, position);

            holder.showCover();
            holder.prefetchVideo();
            view = holder.getContainer(); // return root view
		}

		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}

		container.addView(view);
		return view;
	}

	/**
	 * Creates the slot's player on first use, then rebinds it to this position's video on every
	 * call.
	 */
	public synchronized VideoFeedPlayer getPageView(int position) {
        VideoFeedPlayer holder;

        int pos = position % 4;

        if (!pageViews.containsKey(pos)) {
            RelativeLayout layout = (RelativeLayout) View.inflate(
                    this.context, R.layout.view_video_pager, null);

            holder = new VideoFeedPlayer(this.prefs, this.videos.get(position), layout);
            pageViews.put(pos, holder);
        }

        holder = pageViews.get(pos);
        holder.bindVideo(this.videos.get(position));

		return holder;
	}


    /**
     * Looks up without rebinding. A missing slot falls back to slot 0 when the pool has any entry,
     * and otherwise the result is null.
     */
    public synchronized VideoFeedPlayer peekPageView(int position) {
        VideoFeedPlayer holder = null;

        int pos = position % 4;

        if (!pageViews.containsKey(pos)) {
            if (pageViews.size() > 0)
                holder = pageViews.get(0);
        } else {
            holder = pageViews.get(pos);
        }

        return holder;
    }
}
