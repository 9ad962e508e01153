/*
 * Holds one CommentMarqueeAdapter for a CommentMarqueeView and passes data, listener and scroll
 * calls on to it. setData, addComment and addComments create and install an adapter when needed.
 * reset and release drop the adapter and leave an empty one on the view. The getters other than
 * getItemIds read the adapter with no null check, so they need hasAdapter to be true.
 */
package com.lorvidor.elvetor.libs.comment;

import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;

import com.lorvidor.elvetor.libs.feed.VideoFeedPlayer;
import com.lorvidor.elvetor.param.CommentData;

import java.util.List;

public class CommentMarqueeController {
    private CommentMarqueeView marqueeView;
    private LongSparseArray<SparseArray<CommentData>> commentsByTime;
    private SparseArray<CommentData> comments;
    private CommentMarqueeAdapter adapter;
    private CommentMarqueeView.MarqueeListener listener;

    public CommentMarqueeController(CommentMarqueeView view) {
        marqueeView = view;
    }

    /**
     * Both maps must be non-null to seed the new adapter; if either is null, an empty adapter is
     * used instead. Listeners are not copied to the replacement, so setListeners has to be called
     * after this for them to reach it.
     */
    public void setData(LongSparseArray<SparseArray<CommentData>> byTime,
                        SparseArray<CommentData> comments) {
        if (comments != null && byTime != null) {
            this.comments = comments;
            this.commentsByTime = byTime;
            adapter = new CommentMarqueeAdapter(marqueeView, this.commentsByTime, this.comments);
        } else {
            adapter = new CommentMarqueeAdapter(marqueeView);
        }
        marqueeView.setAdapter(adapter);
    }

    public void updateItem(long id, boolean isLike) {
        if (adapter != null) adapter.toggleFavorite(id, isLike);
    }


    /**
     * Clears the field but still gives the view a fresh empty adapter, so hasAdapter reports false
     * while the view shows an empty list.
     */
    public void reset() {
        adapter = null;
        marqueeView.setAdapter(new CommentMarqueeAdapter(marqueeView));
    }

    /**
     * Needs a current adapter, so the first line throws after reset or before any adapter exists.
     * Listeners are detached before scrolling pauses and the adapter is dropped.
     */
    public void release() {
        adapter.setMarqueeListener(null);
        adapter.setLoadListener(null);
        listener = null;
        pause();
        reset();
    }

    public void pause() {
        if (marqueeView != null) marqueeView.pauseScroll();
    }

    public SparseArray<CommentData> getComments() {
        return adapter.getVisibleComments();
    }


    public LongSparseArray<SparseArray<CommentData>> getCommentsByTime() {
        return adapter.getCommentReplies();
    }


    /**
     * Returns the adapter's last completely visible position, not a size.
     */
    public int getCount() {
        return adapter.getLastCompletelyVisiblePosition();
    }


    public boolean hasAdapter() {
        return adapter != null;
    }

    public boolean isListenerCleared() {
        return listener == null;
    }

    /**
     * Returns null both when there is no adapter and when the adapter throws.
     */
    public List<Long> getItemIds() {
        try {
            if (adapter != null) return adapter.getShownCommentIds();
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public void setListeners(CommentMarqueeView.MarqueeListener marqueeListener, VideoFeedPlayer.CommentsFinishedListener listener) {
        this.listener = marqueeListener;
        if (hasAdapter()) {
            adapter.setMarqueeListener(marqueeListener);
            adapter.setLoadListener(listener);
        }
    }

    public void addComment(CommentData comment) {
        if (adapter == null) {
            adapter = new CommentMarqueeAdapter(marqueeView);
            marqueeView.setAdapter(adapter);
        }
        // The add runs 10 ms later on the view's queue. The null check is repeated there because
        // reset or release may clear the adapter in between.
        marqueeView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (adapter != null) adapter.addComment(comment);
            }
        }, 10);
    }

    public void addComments(List<CommentData> commentDatas) {
        // With no adapter and a null view, adapter stays null and the next line throws.
        if (!hasAdapter() && marqueeView != null) {
            adapter = new CommentMarqueeAdapter(marqueeView);
            marqueeView.setAdapter(adapter);
        }
        adapter.addComments(commentDatas);
    }

    public void setCurrentPosition(int position) {
        if (hasAdapter()) adapter.scrollTo(position);
    }
}
