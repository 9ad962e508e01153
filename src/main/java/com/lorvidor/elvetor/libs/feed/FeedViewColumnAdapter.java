/*
 * Binds each vertical list item to one FeedGroup from the shared FeedGroupList. Pinned groups use
 * a favourite layout; the rest use the plain column layout. Positions from 2 on are filled after a
 * short delay on the main thread. fillColumn draws the cover and follow details and ends in
 * updateColumnState, which tracks which group a holder shows. A single-video unpinned group is
 * topped up with unused cached videos when a holder moves to it. When the holder later leaves that
 * group, the group is trimmed back and the extras return to VideoCache. pendingPosition marks one
 * position whose next fill sets needsRefresh. The attach, detach and recycle callbacks only log.
 */
package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.util.CategoryCache;
import com.lorvidor.elvetor.util.IconCache;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.VideoCache;

import java.util.Iterator;
import java.util.List;

public class FeedViewColumnAdapter extends RecyclerView.Adapter {

    private FeedGroupList dataSource;
    private Context context;
    /**
     * Its recyclerView width sets the cover width in fillColumn.
     */
    private ColumnHost recyclerHolder;
    /**
     * One-shot marker. It is cleared by the first updateColumnState call made at this position.
     */
    Integer pendingPosition;
    /**
     * Main-thread handler shared by delayed fills, posted with the holder as token, and by trims.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());

    public FeedViewColumnAdapter(Context context, FeedGroupList dataSource, ColumnHost columnHost) {
        this.dataSource = dataSource;
        this.context = context;
        this.recyclerHolder = columnHost;
        IconCache.getInstance().loadIcons(context);
    }

    public void appendVideos(List<VideoData> videos) {
        // Only the data source is changed; no change notification is sent here.
        this.dataSource.appendVideos(videos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        return createColumnHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FeedColumnCategoryViewHolder columnHolder = (FeedColumnCategoryViewHolder)holder;
        bindColumnHolder(columnHolder, position);
    }

    @Override
    public int getItemCount() {
        return dataSource.getGroupCount();
    }

    /**
     * Type 0 is used for a missing or unpinned group and type 1 for a pinned one;
     * createColumnHolder switches on these two values.
     */
    @Override
    public int getItemViewType(int position) {
        FeedGroup group = dataSource.getGroup(position);
        if (group == null || !group.getPinned()) {
            return 0;
        }
        return 1;
    }

    /**
     * The favourite holder is stored in a FeedColumnCategoryViewHolder variable, so every holder
     * can go through the same bind path.
     */
    public FeedColumnCategoryViewHolder createColumnHolder(final ViewGroup parent, int viewType) {
        FeedColumnCategoryViewHolder categoryViewHolder;
        if (viewType == 0) {
            View columnView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.feed_column_item, parent, false);
            categoryViewHolder = new FeedColumnCategoryViewHolder(columnView, context);
        } else {
            View columnView = LayoutInflater.from(parent.getContext()).
                    inflate(R.layout.feed_column_favourite_item, parent, false);
            categoryViewHolder = new FeedColumnFavouriteViewHolder(columnView, context);
        }
        return categoryViewHolder;
    }

    public void bindColumnHolder(final FeedColumnCategoryViewHolder holder, final int position ) {
        // Positions 0 and 1 are filled at once. Later positions are filled 48 ms later on the main
        // thread, using the holder and position captured here. A new bind of the same holder
        // cancels its pending fill.
        mainHandler.removeCallbacksAndMessages(holder);
        if (position >= 2) {
            mainHandler.postAtTime(new Runnable() {
                @Override
                public void run() {
                    fillColumn(holder, position);
                }
            }, holder, SystemClock.uptimeMillis() + 48);
            return;
        }
        fillColumn(holder, position);
    }

    private void fillColumn(FeedColumnCategoryViewHolder holder, int position) {
        // Only a rightward shift is undone; a negative translation is left as it is.
        if (holder.coverLayout.getTranslationX() > 0) {
            holder.coverLayout.setTranslationX(0);
        }
        // A reused holder may have been hidden or shown differently before, so the default
        // visibility is restored on every fill.
        holder.coverLayout.setVisibility(View.VISIBLE);
        holder.followLottie.setVisibility(View.GONE);
        holder.titleBar.setVisibility(View.VISIBLE);

        if (holder.categoryTitle != null) {
            holder.categoryTitle.setShadowLayer(0, 0, 0, 0);
        }

        FeedGroup feedGroup = dataSource.getGroup(position);
        VideoData video = feedGroup.getCurrentVideo();
        if (video != null) {
            // The cover spans the full list width, with height taken from the logo's ratio. A
            // 1080x1920 logo in a 540-wide list gives ratio 2.0 and a height of 960.
            int width = recyclerHolder.recyclerView.getWidth();
            holder.coverImage.setLayoutParams(
                    computeLayoutParams(video.getLogoWidth(), video.getLogoHeight(), width)
            );
            loadCover(video.getLogo(), R.drawable.home_loading_error_bg, holder.coverImage);
            holder.startDownload(video);
            if (holder.getRowAdapter() != null) {
                holder.getRowAdapter().bindData(holder, position, video);
            }
        } else {
            //Preset cover image
            holder.coverImage.setImageDrawable(context.getResources().getDrawable(R.drawable.home_loading_error_bg));
        }

        // Follow state and title come from cached category metadata. On a cache miss the default
        // follow label is shown and loadCategoryInfo is asked for the data.
        CategoryData categoryMeta = CategoryCache.getInstance().getCategory(Integer.valueOf(feedGroup.getCategoryId3()));
        if (categoryMeta != null) {
            if (holder.followCheckBox != null) {
                holder.followCheckBox.setSelected(categoryMeta.getIsFollowed());
            }
            //follower text
            if (categoryMeta.getFollower() <= 0) {
                holder.followerText.setText("关注");
            } else {
                String text = StringUtil.formatCount(categoryMeta.getFollower());
                holder.followerText.setText(text + "人");
            }
            //category title
            if (holder.categoryTitle != null) {
                holder.setCategoryTitle(
                        holder.categoryTitle, categoryMeta.getCategory(), categoryMeta.getIsFollowed(), categoryMeta.getBarLevel()
                );
            }
        } else {
            holder.followerText.setText("关注");
            holder.loadCategoryInfo(feedGroup.getCategoryId3());
        }

        // Runs last, so it can hide coverLayout again after it was made visible above.
        updateColumnState(feedGroup, holder, position);
    }

    private void updateColumnState(FeedGroup feedGroup, final FeedColumnCategoryViewHolder holder, int position) {
        // The comparison unboxes pendingPosition; the null check before it prevents an exception.
        if (pendingPosition != null && pendingPosition == position) {
            holder.needsRefresh = true;
            pendingPosition = null;
        } else {
            holder.needsRefresh = false;
        }
        // A rebind to the same position keeps the current group, firstLoad, maxPosition and the
        // topped-up videos.
        if (holder.categoryIndex != position) {
            int prevIndex = holder.categoryIndex;
            holder.categoryIndex = position;

            // The group this holder showed before was topped up from the cache. It is trimmed back
            // to maxPosition videos on the main thread, and the extras return to the cache as
            // unused.
            if (prevIndex > -1 && holder.firstLoad) {
                // The old group and its keep count are captured now, because setFeedData below
                // replaces the holder's group before the posted trim runs.
                final FeedGroup group = holder.getFeedData();
                final int keepCount = holder.maxPosition;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        trimVideos(group, keepCount);
                    }
                });
            }

            // An empty or missing group hides the cover and leaves firstLoad from the previous
            // group unchanged.
            if (feedGroup == null || feedGroup.getVideoCount() == 0) {
                holder.coverLayout.setVisibility(View.GONE);
            } else {
                // Example: a group with 1 video and 3 unused cached videos grows to 4, with
                // baseIndex 3 and maxPosition 1. When the holder later leaves it, the 3 extras are
                // trimmed and marked unused.
                if (feedGroup.getVideoCount() == 1 && !feedGroup.getPinned()) {
                    holder.firstLoad = true;
                    holder.maxPosition = 1;
                    List<VideoData> cachedVideos = VideoCache.getInstance().takeUnused(feedGroup.getCategoryId3());
                    if (cachedVideos != null) {
                        feedGroup.videos.addAll(cachedVideos);
                    }
                    holder.baseIndex = cachedVideos != null ? cachedVideos.size() : 0;
                } else {
                    // Other groups are never trimmed when the holder leaves them.
                    holder.firstLoad = false;
                }
            }
            holder.setFeedData(feedGroup);
        }
    }

    public void setPendingPosition(int position) {
        this.pendingPosition = position;
    }

    /**
     * Removes every video at index count or above and marks each as unused in VideoCache. With
     * count 1 and 4 videos, indices 1 to 3 go; with count 0, all go.
     */
    private synchronized void trimVideos(FeedGroup group, int count) {
        Iterator<VideoData> iterator = group.videos.iterator();
        int position = 0;
        while (iterator.hasNext()) {
            VideoData nextVideo = iterator.next();
            if (position > count - 1) {
                VideoCache.getInstance().setUsed(nextVideo, false);
                iterator.remove();
            }
            position++;
        }
    }

    /**
     * Keeps the aspect ratio at the parent's width. Width 720, height 1280 and parentWidth 360
     * give ratio 2.0 and a 360x640 result.
     */
    private RelativeLayout.LayoutParams computeLayoutParams(int width, int height, int parentWidth) {
        float ratio = (float)width / parentWidth;
        int parentHeight = (int)(height / ratio);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(parentWidth, parentHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    public void loadCover(String url, int placeHolder, ImageView target) {
        // Uses the application context, bypasses Glide's memory cache and center-crops, unlike the
        // row adapters' loaders.
        GlideHelper.getRequestManager(context.getApplicationContext()).load(url).skipMemoryCache(true).placeholder(placeHolder).centerCrop().into(target);
    }

    @Override
    public boolean onFailedToRecycleView(final RecyclerView.ViewHolder holder) {
        return logFailedToRecycle((FeedColumnCategoryViewHolder)holder);
    }

    public void logAttached(FeedColumnCategoryViewHolder holder) {
        Log.i("feed", "feed--- onViewAttachedToWindow = " + holder.categoryIndex);
    }

    public void logDetached(FeedColumnCategoryViewHolder holder) {
        Log.i("feed", "feed--- onViewDetachedFromWindow = " + holder.categoryIndex);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        Log.i("feed", "feed--- onAttachedToRecyclerView = " + recyclerView);

    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        Log.i("feed", "feed--- onDetachedFromRecyclerView = " + recyclerView);
    }

    public void logRecycled(FeedColumnCategoryViewHolder viewHolder) {
        // Calls the base recycle handling before logging the index.
        super.onViewRecycled(viewHolder);
        Log.i("feed", "feed--- onViewRecycled = " + viewHolder.categoryIndex);
    }

    public boolean logFailedToRecycle(FeedColumnCategoryViewHolder viewHolder) {
        Log.i("feed", "feed--- onFailedToRecycleView = " + viewHolder.categoryIndex);
        // Returns the base adapter's answer, so the logging does not change whether RecyclerView
        // reuses the holder.
        return super.onFailedToRecycleView(viewHolder);
    }

    /**
     * Each of these three overrides only routes to its logging method.
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder viewHolder) {
        logAttached((FeedColumnCategoryViewHolder)viewHolder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder viewHolder) {
        logDetached((FeedColumnCategoryViewHolder)viewHolder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        logRecycled((FeedColumnCategoryViewHolder)viewHolder);
    }
}
