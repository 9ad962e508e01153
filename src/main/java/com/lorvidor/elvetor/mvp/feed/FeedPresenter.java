/*
 * Operations a feed screen asks of its presenter: loading the feed, category videos, category
 * lists, collected videos, user and author info, and sending view reports, shares, collect toggles
 * and follows, with the presenter bound to a FeedView through attachView.
 */
package com.lorvidor.elvetor.mvp.feed;

import com.lorvidor.elvetor.mvp.base.ViewAttacher;
import com.lorvidor.elvetor.network.video.feed.VideoData;

public interface FeedPresenter<V extends FeedView> extends ViewAttacher<V> {
    void loadFeed();
    void loadMoreIfNeeded(int position);
    void loadReportItems();
    void reportVideoView(VideoData data);
    void toggleCollect(VideoData video);
    void checkLatestVersion();
    void loadCollectedPage(long min);
    void shareVideo(VideoData video);
    void loadCategoryVideos(int categoryId);
    void loadCategories();
    void loadHotCategories();
    void loadSubscribedCategories();
    void loadFollowedCategories();
    void loadCategory(int categoryId, boolean categoryFollowed);
    void loadUserInfo();
    void loadAuthorInfo(long authorId);
    void followCategory(int categoryId, boolean checked);



}
