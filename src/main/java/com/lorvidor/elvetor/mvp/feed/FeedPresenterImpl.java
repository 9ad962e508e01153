/*
 * Runs the feed screen's network requests. Each method serializes a request object with Gson and
 * gets a Retrofit call from the ApiClient. It then passes the call to sendRequest with an RspCall
 * whose class argument says how to parse the data; onReturn casts the result to RealRsp, and a
 * typed handleResponse forwards it to the attached view. Three boolean flags and a
 * pending-category list stop duplicate requests and are cleared in both success and error
 * handlers. The shared FeedGroupList decides when to page and supplies the cursor for collected
 * videos. Most error handlers are empty, and attachView must run before responses arrive because
 * handlers call getView().
 */
package com.lorvidor.elvetor.mvp.feed;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.event.CategoryEmptyEvent;
import com.lorvidor.elvetor.libs.feed.FeedGroup;
import com.lorvidor.elvetor.libs.feed.FeedGroupList;
import com.lorvidor.elvetor.mvp.base.BasePresenter;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.NullReq;
import com.lorvidor.elvetor.network.app.CheckLatestReq;
import com.lorvidor.elvetor.network.app.CheckLatestRsp;
import com.lorvidor.elvetor.network.category.CategoryOneReq;
import com.lorvidor.elvetor.network.category.FollowCategoryReq;
import com.lorvidor.elvetor.network.collect.CollectVideoToggleReq;
import com.lorvidor.elvetor.network.collect.CollectedVideoGetReq;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.network.user.UserInfo;
import com.lorvidor.elvetor.network.user.UserInfoReq;
import com.lorvidor.elvetor.network.video.feed.VideoCategoryFeedReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.feed.VideoFeedReq;
import com.lorvidor.elvetor.network.video.share.VideoShare;
import com.lorvidor.elvetor.network.video.view.VideoDownRsp;
import com.lorvidor.elvetor.network.video.view.VideoViewReq;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.CollectData;
import com.lorvidor.elvetor.param.ReportItemData;
import com.lorvidor.elvetor.param.log.PageLoadEmpty;
import com.lorvidor.elvetor.param.log.PageLoadFailed;
import com.lorvidor.elvetor.param.log.PageLoadSuccess;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.utilView.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FeedPresenterImpl<V extends FeedView> extends BasePresenter<V> implements FeedPresenter<V>{

    /**
     * Feed list shared with the caller: read to decide when to page and to find the favorite
     * group's oldest operation time, and written when a newly collected video is prepended.
     */
    private FeedGroupList feed;

    /**
     * Set while a feed request is outstanding, so repeated loadFeed calls send only one request;
     * cleared in both the success and error handlers.
     */
    private boolean feedLoading = false;
    /**
     * One guard per list, so a subscribed and a followed request can run together, but not two of
     * the same kind.
     */
    private boolean subscribedLoading = false;
    private boolean followedLoading = false;

    /**
     * Ids of categories whose video request is in flight, stored as strings such as "12"; with a
     * String argument, remove takes the Object overload and removes the id, where an int argument
     * on an Integer list would remove by index.
     */
    private ArrayList<String> pendingCategories;

    public FeedPresenterImpl(Context context, FeedGroupList freeFeed) {
        super(context);
        this.feed = freeFeed;
        this.pendingCategories = new ArrayList<>(2);
    }

    @Override
    public void loadFeed() {
        // Calls made while a request is pending are dropped, not queued.
        if (!feedLoading) {
            feedLoading = true;
            String req = new Gson().toJson(new VideoFeedReq(context));
            retrofit2.Call<BaseRsp> call = api.getApi().getVideoFeed(req);
            // VideoData[].class tells RspCall how to parse the data field; onReturn then casts to
            // RealRsp for the typed handler.
            RspCall onReturn = new RspCall(VideoData[].class) {
                @Override
                public void onReturn(Object rspObj) {
                    handleResponse((RealRsp) rspObj);
                }

                public void handleResponse(RealRsp<VideoData[]> rsp) {
                    // Cleared first, so the early return for an empty result also lets loading
                    // start again.
                    feedLoading = false;
                    VideoData[] vs = rsp.data;
                    // 无视频数据的情况
                    if (vs == null || vs.length < 1) {
                        LogReporter.getInstance(context).logEvent(new PageLoadEmpty(Constants.DragSource.Down));
                        // Empty or missing data is reported as -2, distinct from the -1 used for a
                        // failed request.
                        getView().onFeedStatus(-2);
                        return;
                    }

                    LogReporter.getInstance(context).logEvent(new PageLoadSuccess(Constants.DragSource.Down));
                    // Copies the array into a list because the view callback takes a List.
                    List<VideoData> lv = new ArrayList<>(vs.length);
                    for (VideoData v : vs) {
                        lv.add(v);
                    }
                    getView().onFeedLoaded(lv);

                }

                @Override
                public void onError(Throwable t) {
                    feedLoading = false;
                    LogReporter.getInstance(context).logEvent(new PageLoadFailed(Constants.DragSource.Down));
                    getView().onFeedStatus(-1);
                }
            };
            api.sendRequest(call, onReturn);
        }
    }

    /**
     * 分类的视频获取，同一分类同时只发一个请求
     *
     * @param categoryId
     */
    @Override
    public void loadCategoryVideos(final int categoryId) {
        // A second request for the same category is ignored until the first succeeds or fails.
        if (pendingCategories.contains("" + categoryId)) {
            return;
        }
        pendingCategories.add("" + categoryId);
        String req = new Gson().toJson(new VideoCategoryFeedReq(context, 3, categoryId));
        retrofit2.Call<BaseRsp> call = api.getApi().getCategoryFeed(req);
        RspCall onReturn = new RspCall(VideoData[].class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp)rspObj);
            }
            public void handleResponse(RealRsp<VideoData[]> rsp) {
                // Removed before any check, so every outcome, including a null response, frees the
                // category for another request.
                pendingCategories.remove("" + categoryId);
                VideoData[] vs = null;
                // A null response or null data is only logged, and the view gets no callback,
                // unlike an empty array.
                if (rsp == null || rsp.data == null) {
                    Log.i("category_push_6", categoryId + "_" + rsp);
                    return;
                }
                Log.i("category_push_7", categoryId + "_" + rsp.toString());
                vs = rsp.data;
                // Empty category: the user sees a toast, the empty load is logged, and a
                // CategoryEmptyEvent is posted on the default EventBus for its subscribers.
                if (vs.length < 1) {
                    ToastUtil.showToast(context, "选择的吧没有更多视频了，试试其他的吧~");
                    LogReporter.getInstance(context).logEvent(new PageLoadEmpty(Constants.DragSource.Bar, categoryId));
                    EventBus.getDefault().post(new CategoryEmptyEvent(categoryId));
                } else {
                    LogReporter.getInstance(context).logEvent(new PageLoadSuccess(Constants.DragSource.Bar, categoryId));
                    List<VideoData> lv = new ArrayList<>(vs.length);
                    for (VideoData v : vs) lv.add(v);
                    getView().onCategoryVideos(lv);
                }
            }

            @Override
            public void onError(Throwable t) {
                Log.i("category_push_8", categoryId + "_" + t.toString());
                // Failure frees the id and is logged, but the view gets no callback.
                pendingCategories.remove("" + categoryId);
                LogReporter.getInstance(context).logEvent(new PageLoadFailed(Constants.DragSource.Bar, categoryId));
            }
        };
        api.sendRequest(call, onReturn);
    }

    @Override
    public void loadMoreIfNeeded(int position) {
        // Loads more when the position is within three groups of the end: with 10 groups, position
        // 7 gives 7 + 3 = 10 >= 10 and loads, while position 6 gives 9 and does not; loadFeed's
        // flag absorbs repeated triggers.
        final int minDistance = 3;

        if (position + minDistance >= feed.getGroupCount()) {
            loadFeed();
        }
    }

    @Override
    public void loadReportItems() {
        // On success the item array goes to the view as parsed; errors are ignored, so a failure
        // gives no callback.
        String req = new Gson().toJson(new ReportCateGoryReq(0));
        retrofit2.Call<BaseRsp> call = api.getApi().getReportCategory(req);
        RspCall onReturn = new RspCall(ReportItemData[].class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<ReportItemData[]> rsp) {
                ReportItemData[] items = rsp.data;
                getView().onReportItems(items);

            }

            @Override
            public void onError(Throwable t) {

            }
        };
        api.sendRequest(call, onReturn);
    }

    @Override
    public void reportVideoView(VideoData data) {
        // Sends a view record for the video and hands the returned VideoDownRsp to the view;
        // failures are silent.
        String req = new Gson().toJson(new VideoViewReq(data));
        retrofit2.Call<BaseRsp> call = api.getApi().videoView(req);
        RspCall onReturn = new RspCall(VideoDownRsp.class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<VideoDownRsp> rsp) {
                VideoDownRsp data = rsp.data;
                getView().onVideoView(data);
            }

            @Override
            public void onError(Throwable t) {

            }
        };
        api.sendRequest(call, onReturn);
    }

    @Override
    public void shareVideo(VideoData video) {
        // A null video sends nothing; otherwise the share is sent and both the response and any
        // error are ignored.
        if (video == null) {
            return;
        }
        VideoShare videoShare = new VideoShare(video);

        String req = new Gson().toJson(videoShare);
        retrofit2.Call<BaseRsp> call = api.getApi().shareVideo(req);
        RspCall onReturn = new RspCall(Object.class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<Object> rsp) {
            }

            @Override
            public void onError(Throwable t) {
            }
        };
        api.sendRequest(call, onReturn);
    }

    @Override
    public void toggleCollect(final VideoData video) {
        // The request carries the video id and its current favorite flag.
        CollectVideoToggleReq req = new CollectVideoToggleReq(video.getVid(), video.getFavorite());
        String s = new Gson().toJson(req);
        retrofit2.Call<BaseRsp> call = api.getApi().toggleCollect(s);
        RspCall onReturn = new RspCall(CollectData.class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<CollectData> rsp) {
                getView().onCollectToggled(rsp.data);
                // 已收藏时拉取最新的收藏视频
                if (video.getFavorite()) {
                    // Type 1 makes loadCollectedVideos prepend the first returned video to the
                    // favorite group; the flag is read when the response arrives, so it reflects
                    // the video object's state then, not at the call.
                    loadCollectedVideos(1L, 1);
                }
            }

            @Override
            public void onError(Throwable t) {
            }
        };
        api.sendRequest(call, onReturn);
    }

    @Override
    public void checkLatestVersion() {
        // Sends the app's channel name with null as the second field, and the parsed result goes
        // to onCheckLatest.
        String req = new Gson().toJson(new CheckLatestReq(MainApplication.
                getInstance().getChannelName(), null));
        retrofit2.Call<BaseRsp> call = api.getApi().checkLatest(req);
        RspCall onReturn = new RspCall(CheckLatestRsp.class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<CheckLatestRsp> rsp) {
                CheckLatestRsp data = rsp.data;
                getView().onCheckLatest(data);
            }

            @Override
            public void onError(Throwable t) {

            }
        };
        api.sendRequest(call, onReturn);
    }

    @Override
    public void loadUserInfo() {
        String req = new Gson().toJson(new UserInfoReq());
        retrofit2.Call<BaseRsp> call = api.getApi().getUserInfo(req);
        RspCall onReturn = new RspCall(UserInfo.class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<UserInfo> rsp) {
                UserInfo data = rsp.data;
                getView().onUserInfo(data);
            }
            @Override
            public void onError(Throwable t) {

            }
        };
        api.sendRequest(call, onReturn);
    }

    /**
     * Not part of FeedPresenter: type 1 prepends the newest result into the shared feed, type 2
     * forwards the page to the view, and any other type drops the response.
     */
    public void loadCollectedVideos(long id, final int type) {
        // Cursor stays 0 unless the favorite tab is selected and its group holds videos.
        long min = 0L;
        if (feed.getFavoriteSelected()) {
            // Index 0 is excluded along with out-of-range values, so a favorite group at position
            // 0 never yields a cursor.
            if (feed.getFavoriteIndex() > 0 && feed.getFavoriteIndex() < feed.getGroups().size()) {
                List<VideoData> videos = ((FeedGroup) feed.getGroups().get(feed.getFavoriteIndex())).getVideos();
                // The last video's operation time becomes the cursor; for example, 1500 sets min
                // to 1500 and selects the two-argument request.
                if (videos != null && videos.size() > 0)
                    min = videos.get(videos.size() - 1).getOperationTime();
            }
        }
        CollectedVideoGetReq req;
        // A positive cursor picks the two-argument request; otherwise only the id is sent.
        if (min > 0)
            req = new CollectedVideoGetReq(id, min);
        else
            req = new CollectedVideoGetReq(id);

        String s = new Gson().toJson(req);
        retrofit2.Call<BaseRsp> call = api.getApi().getCollectedVideos(s);
        RspCall onReturn = new RspCall(VideoData[].class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<VideoData[]> rsp) {
                // With type 1, null or empty data does nothing; with type 2, the data goes to the
                // view even when null.
                if (type == 1 && rsp.data != null && rsp.data.length > 0)
                    feed.prependToFavorite(rsp.data[0]);
                else if (type == 2)
                    getView().onCollectedVideosPage(rsp.data, 2);
            }

            @Override
            public void onError(Throwable t) {

            }
        };
        api.sendRequest(call, onReturn);

    }

    @Override
    public void loadCollectedPage(long id) {
        // Unlike loadCollectedVideos, no cursor is taken from the feed: the argument alone builds
        // the request, and the result goes to onCollectedVideos.
        CollectedVideoGetReq req = new CollectedVideoGetReq(id);
        String s = new Gson().toJson(req);
        retrofit2.Call<BaseRsp> call = api.getApi().getCollectedVideos(s);
        RspCall onReturn = new RspCall(VideoData[].class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<VideoData[]> rsp) {
                getView().onCollectedVideos(rsp.data);
            }

            @Override
            public void onError(Throwable t) {
            }
        };
        api.sendRequest(call, onReturn);
    }

    @Override
    public void followCategory(final int categoryId, final boolean categoryFollowed) {
        FollowCategoryReq req = new FollowCategoryReq(categoryId, categoryFollowed);
        String s = new Gson().toJson(req);
        retrofit2.Call<BaseRsp> call = api.getApi().followCategory(s);
        RspCall onReturn = new RspCall(Object.class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<Object> rsp) {
                // The view is told the requested state on any successful response; the response
                // body is not read.
                getView().onCategoryFollowed(categoryId, categoryFollowed);
            }

            @Override
            public void onError(Throwable t) {
            }
        };
        api.sendRequest(call, onReturn);
    }

    @Override
    public void loadCategory(int categoryId, final boolean categoryFollowed) {
        // Only the id is sent; categoryFollowed travels through the closure and is handed back to
        // the view with the category.
        CategoryOneReq req = new CategoryOneReq(categoryId);

        String s = new Gson().toJson(req);
        retrofit2.Call<BaseRsp> call = api.getApi().getOneCategory(s);
        RspCall onReturn = new RspCall(CategoryData.class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<CategoryData> rsp) {
                getView().onCategory(rsp.data, categoryFollowed);
            }

            @Override
            public void onError(Throwable t) {
            }
        };
        api.sendRequest(call, onReturn);
    }

    @Override
    public void loadCategories() {
        // Uses a local ApiClient from the MainApplication singleton, which shadows the inherited
        // field.
        ApiClient api = MainApplication.getInstance().getRequestManager();
        String s = new Gson().toJson(new NullReq());
        retrofit2.Call<BaseRsp> call = api.getApi().categories(s);
        RspCall onReturn = new RspCall(CategoryData[].class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<CategoryData[]> rsp) {
                getView().onCategories(rsp.data);
            }

            @Override
            public void onError(Throwable t) {
            }
        };
        api.sendRequest(call, onReturn);
    }

    @Override
    public void loadHotCategories() {
        ApiClient api = MainApplication.getInstance().getRequestManager();
        String s = new Gson().toJson(new NullReq());
        retrofit2.Call<BaseRsp> call = api.getApi().hotCategories(s);
        RspCall onReturn = new RspCall(CategoryData[].class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<CategoryData[]> rsp) {
                // Same callback as loadCategories, so the view receives both lists through one
                // method.
                getView().onCategories(rsp.data);
            }

            @Override
            public void onError(Throwable t) {
            }
        };
        api.sendRequest(call, onReturn);
    }

    @Override
    public void loadSubscribedCategories() {
        // A call while one is pending returns at once; the flag is cleared in both handlers.
        if (subscribedLoading) return;
        subscribedLoading = true;
        ApiClient api = MainApplication.getInstance().getRequestManager();
        String req = new Gson().toJson(new NullReq());
        retrofit2.Call<BaseRsp> call = api.getApi().subscribedCategories(req);
        RspCall onReturn = new RspCall(CategoryData[].class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<CategoryData[]> rsp) {
                subscribedLoading = false;
                // Result goes to the same callback that loadFollowedCategories uses.
                getView().onCategoryListUpdated(rsp.data);
            }

            @Override
            public void onError(Throwable t) {
                subscribedLoading = false;
            }
        };
        api.sendRequest(call, onReturn);
    }

    @Override
    public void loadFollowedCategories() {
        if (followedLoading) return;
        followedLoading = true;
        ApiClient api = MainApplication.getInstance().getRequestManager();
        String req = new Gson().toJson(new NullReq());
        retrofit2.Call<BaseRsp> call = api.getApi().followedCategories(req);
        RspCall onReturn = new RspCall(CategoryData[].class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<CategoryData[]> rsp) {
                followedLoading = false;
                getView().onCategoryListUpdated(rsp.data);
            }

            @Override
            public void onError(Throwable t) {
                followedLoading = false;
            }
        };
        api.sendRequest(call, onReturn);
    }

    @Override
    public void loadAuthorInfo(long authorId) {
        ApiClient api = MainApplication.getInstance().getRequestManager();
        AuthorInfoReq req = new AuthorInfoReq(authorId);
        String s = new Gson().toJson(req);
        retrofit2.Call<BaseRsp> call = api.getApi().getAuthorInfo(s);
        RspCall onReturn = new RspCall(AuthorInfoRsp.class) {
            @Override
            public void onReturn(Object rspObj) {
                handleResponse((RealRsp) rspObj);
            }

            public void handleResponse(RealRsp<AuthorInfoRsp> rsp) {
                // Parsed author info goes to the view; errors give no callback.
                getView().onAuthorInfo(rsp.data);
            }

            @Override
            public void onError(Throwable t) {

            }
        };
        api.sendRequest(call, onReturn);
    }
}
