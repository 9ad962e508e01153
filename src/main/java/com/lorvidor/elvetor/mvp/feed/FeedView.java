/*
 * Callbacks a feed presenter uses to hand results to the screen; in FeedPresenterImpl each success
 * handler calls one of them with the parsed data.
 */
package com.lorvidor.elvetor.mvp.feed;

import com.lorvidor.elvetor.mvp.base.BaseView;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.app.CheckLatestRsp;
import com.lorvidor.elvetor.network.user.UserInfo;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.view.VideoDownRsp;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.CollectData;
import com.lorvidor.elvetor.param.ReportItemData;

import java.util.List;

public interface FeedView extends BaseView{
    /**
     * 信息流加载状态：-1 表示请求失败，-2 表示没有数据。
    */
    void onFeedStatus(int status);
    void onFeedLoaded(List<VideoData> videos);
    void onCategory(CategoryData categoryData, boolean categoryFollowed);
    void onCollectedVideos(VideoData[] videos);
    void onCollectToggled(CollectData collectData);
    /**
     * In FeedPresenterImpl only loadCollectedVideos calls this, always with type 2.
     */
    void onCollectedVideosPage(VideoData[] videos, int type);
    void onCheckLatest(CheckLatestRsp c);
    void onReportItems(ReportItemData[] items);
    void onVideoView(VideoDownRsp rsp);
    /**
     * Called for both the full and the hot category lists, so the two can't be told apart.
     */
    void onCategories(CategoryData[] categories);
    void onCategoryVideos(List<VideoData> videos);
    void onUserInfo(UserInfo data);
    /**
     * Shared by the subscribed and the followed category loads.
     */
    void onCategoryListUpdated(CategoryData[] data);
    void onAuthorInfo(AuthorInfoRsp data);
    void onCategoryFollowed(int categoryId, boolean categoryFollowed);
}
