package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal pages of one feed column. Page 0 is the category bar, pages 1 to n play the group's
 * videos through one VideoFeedPlayer each, and with fewer than 2 videos a stub page follows.
 */
public class VideoRowPagerAdapter extends PagerAdapter {

    /**
     * Told whenever the column is bound to a group position and its current video.
     */
    public interface OnBindListener {
        void onBind(FeedColumnCategoryViewHolder holder, int position, VideoData data);
    }

    private Context context;
    private SharedPreferences prefs;
    private FeedGroup group;
    private View barPage;
    private View stubPage;
    /**
     * Players by video index; created when their page is first shown.
     */
    private SparseArray<VideoFeedPlayer> players = new SparseArray<>();
    private List<OnBindListener> bindListeners = new ArrayList<>();
    private int count = 0;

    public VideoRowPagerAdapter(Context context, SharedPreferences prefs) {
        this.context = context;
        this.prefs = prefs;
        this.barPage = new FrameLayout(context);
        this.stubPage = View.inflate(context, R.layout.view_video_feed_error, null);
    }

    /**
     * Shows another group: the players of the previous one are stopped and dropped.
     */
    public void setGroup(FeedGroup group) {
        this.group = group;
        clearPlayers();
        notifyDataSetChanged();
    }

    public View getStubPage() {
        return stubPage;
    }

    public void bindData(FeedColumnCategoryViewHolder holder, int position, VideoData video) {
        for (OnBindListener listener : bindListeners) {
            listener.onBind(holder, position, video);
        }
    }

    /**
     * The player of video index, or null when its page has not been shown since the last clear.
     */
    public synchronized VideoFeedPlayer getPlayer(int index) {
        return players.get(index);
    }

    public synchronized void clearPlayers() {
        for (int i = 0; i < players.size(); i++) {
            players.valueAt(i).stopPlayback();
        }
        players.clear();
        bindListeners.clear();
    }

    /**
     * The page count is taken when the adapter is notified, so videos added to the shared group
     * show only after the next notifyDataSetChanged, as the pager requires.
     */
    @Override
    public void notifyDataSetChanged() {
        // Videos plus the bar page, plus a stub page when there are fewer than 2 videos.
        if (group == null) {
            count = 0;
        } else {
            count = group.getVideoCount() + 1;
            if (group.getVideoCount() < 2) {
                count += 1;
            }
        }
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        if (object instanceof VideoFeedPlayer) {
            return view == ((VideoFeedPlayer) object).getContainer();
        }
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item;
        View view;
        if (position == 0) {
            view = barPage;
            item = barPage;
        } else if (position - 1 < group.getVideoCount()) {
            VideoFeedPlayer player = createPlayer(position - 1);
            player.showCover();
            view = player.getContainer();
            item = player;
        } else {
            view = stubPage;
            item = stubPage;
        }
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return item;
    }

    private synchronized VideoFeedPlayer createPlayer(int index) {
        VideoData video = group.getVideo(index);
        VideoFeedPlayer player = players.get(index);
        if (player == null) {
            RelativeLayout layout = (RelativeLayout) View.inflate(context, R.layout.view_video_pager, null);
            player = new VideoFeedPlayer(prefs, video, layout);
            players.put(index, player);
            bindListeners.add(player.bindListener);
        }
        player.bindVideo(video);
        return player;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (object instanceof VideoFeedPlayer) {
            VideoFeedPlayer player = (VideoFeedPlayer) object;
            container.removeView(player.getContainer());
            player.stopPlayback();
        } else {
            container.removeView((View) object);
        }
    }

    /**
     * Video pages whose player is still held keep their place; the stub page and dropped players
     * are rebuilt, so a stub turns into a video page when videos arrive.
     */
    @Override
    public int getItemPosition(Object object) {
        if (object == barPage) {
            return POSITION_UNCHANGED;
        }
        if (object instanceof VideoFeedPlayer && players.indexOfValue((VideoFeedPlayer) object) >= 0) {
            return POSITION_UNCHANGED;
        }
        return POSITION_NONE;
    }
}
