/*
 * Two-column staggered grid of collected videos that requests more pages from the server as the
 * user scrolls near the bottom. bindViews must be called before the first layout, because it
 * supplies the empty and loading views and creates videoList. The first onLayout pass then finds
 * the column layouts and fires the first loadMore. Each returned page is appended to videoList,
 * and each favourite in it becomes an image tile in whichever column is currently shorter. Each
 * tile's tag holds its list index, which the click listener passes to MyVideoActivity together
 * with the whole list.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.network.collect.CollectedVideoGetReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.log.VideoClick;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyScrollView extends ScrollView {
    private Context context;
    ApiClient api;
    /**
     * Running pixel heights of the two columns, including tile margins. placeInColumn grows them
     * and updateFavorite resets them to zero.
     */
    private int leftColumnHeight, rightColumnHeight;
    private RelativeLayout noMoreLayout;
    private TextView loadingText;
    private List<VideoData> videoList;
    private boolean hasMore = true;
    private LinearLayout firstColumn;
    private LinearLayout secondColumn;
    /**
     * Keeps loadMore to one request at a time. Both callback paths clear it.
     */
    private boolean loading;
    /**
     * Makes the setup in onLayout run only once per instance.
     */
    private boolean laidOut;
    private static int defaultIndex = -1;
    private String ownerName;
    private View contentView;
    /**
     * Static, so every instance shares the height last measured by any of them.
     */
    private static int viewportHeight;
    private LinearLayout emptyView;
    private LinearLayout loadingView;
    private int columnWidth;
    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        public void onClick(View view) {
            if (view instanceof ImageView) {
                // The tag is the string list index written in addVideoView.
                String indexTag = ((ImageView) view).getTag(R.id.collect_video_index).toString();
                if (videoList != null && videoList.size() > 0) {
                    try {
                        // If parsing or list lookup fails, the exception is swallowed and only the
                        // click log is skipped. The activity is still opened with the raw tag.
                        int index = Integer.parseInt(indexTag);
                        if (index >= 0) {
                            VideoData video = videoList.get(index);
                            if (video != null) {
                                LogReporter.getInstance(getContext()).logEvent(new VideoClick(video, Constants.NotifyType.Favorite));
                            }
                        }
                    } catch (Exception e) {
                    }
                }

                Intent intent = new Intent(view.getContext(), MyVideoActivity.class);
                Bundle bundle = new Bundle();
                // videoIndex is the original string tag. The list sent includes non-favourite
                // items, which is why tiles keep their list positions as indexes.
                bundle.putString("isOwner", "0");
                bundle.putString("videoIndex", indexTag);
                bundle.putParcelableArrayList("videoCollectedList", (ArrayList) videoList);
                bundle.putInt("play_source", 1);
                intent.putExtras(bundle);
                view.getContext().startActivity(intent);
            }

        }
    };

    public MyScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        api = MainApplication.getInstance().getRequestManager();
    }

    /**
     * Must run before the first layout pass, because onLayout calls loadMore, which reads
     * videoList, and the callbacks use emptyView and loadingView.
     */
    public void bindViews(String s, LinearLayout emptyView, LinearLayout loadingView) {
        ownerName = s;
        this.emptyView = emptyView;
        this.loadingView = loadingView;
        videoList = new ArrayList<VideoData>();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // changed is true on the first sized layout. laidOut stops later size changes from
        // repeating the setup and the initial load.
        if (changed && !laidOut) {
            viewportHeight = getHeight();
            contentView = getChildAt(0);
            firstColumn = (LinearLayout) findViewById(R.id.first_column);
            secondColumn = (LinearLayout) findViewById(R.id.second_column);
            noMoreLayout = (RelativeLayout) findViewById(R.id.layout_collected_video_no_more);
            loadingText = (TextView) findViewById(R.id.collected_video_loading);
            // The column width is read once here and fixes the width of every later tile.
            columnWidth = firstColumn.getWidth();
            laidOut = true;
            loadMore();
        }
    }

    @Override
    protected float getTopFadingEdgeStrength() {
        return 0;
    }

    @Override
    protected float getBottomFadingEdgeStrength() {
        return 0;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        View contentView = getChildAt(getChildCount() - 1);
        // Distance from the viewport bottom to the content bottom. For example, a content bottom
        // of 2000, height 800 and scrollY 1150 give 50 px.
        int diff = contentView.getBottom() - (getHeight() + getScrollY());
        // Loading starts once that gap is no more than the difference in column heights, which
        // means the very bottom when the columns are equal. loadMore ignores the call while a
        // request is pending, but the loading text is still shown.
        if (diff <= Math.abs(leftColumnHeight - rightColumnHeight)) {
            noMoreLayout.setVisibility(View.GONE);
            loadingText.setVisibility(View.VISIBLE);
            loadMore();
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    private void loadMore() {
        if (!loading) {
            loading = true;
            CollectedVideoGetReq req;
            // After the first page, the request also carries the operation time of the last item
            // already held. The first request carries only the count.
            if (!videoList.isEmpty()) {
                req = new CollectedVideoGetReq(15, videoList.get(videoList.size() - 1).getOperationTime());
            } else {
                req = new CollectedVideoGetReq(15);
            }
            String body = new Gson().toJson(req);
            retrofit2.Call<BaseRsp> call = api.getApi().getCollectedVideos(body);
            RspCall callback = new RspCall(VideoData[].class) {

                @Override
                public void onReturn(Object rsp) {
                    handleResponse((RealRsp<VideoData[]>) rsp);
                }

                public void handleResponse(RealRsp<VideoData[]> response) {
                    // Cleared first so a later scroll can request again even if the UI updates
                    // below fail.
                    loading = false;
                    loadingView.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                    noMoreLayout.setVisibility(View.GONE);

                    final VideoData[] data = response.data;
                    // An empty page shows the no-more footer only when something is already
                    // listed. With nothing listed, the empty view is left as it is.
                    if (data == null || data.length == 0) {
                        if (videoList.size() > 0) {
                            noMoreLayout.setVisibility(VISIBLE);
                        }
                    } else {
                        // n is the list size before appending, so item i of this page gets list
                        // index n + i. For example, with 15 items held, the page's third item gets
                        // index 17.
                        int n = videoList.size();
                        videoList.addAll(Arrays.asList(data));
                        for (int i = 0; i < data.length; ++i) {
                            // Non-favourites are kept in the list but get no tile, so tile indexes
                            // still equal list positions.
                            if (data[i].getFavorite()) {
                                Log.e("MyScrollView", data[i].getIcon() + "");
                                addVideoView(data[i], n + i);
                            }
                        }
                    }
                    // The empty view is hidden as soon as the list holds anything, even if none of
                    // the items are favourites.
                    if (!videoList.isEmpty()) {
                        emptyView.setVisibility(View.GONE);
                    }
                }


                @Override
                public void onError(Throwable e) {
                    Log.i("MyScrollView", e.toString());
                    loading = false;

                    loadingView.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                    if (videoList.size() > 0) {
                        noMoreLayout.setVisibility(VISIBLE);
                    }
                }
            };
            api.sendRequest(call, callback);

        }
    }

    /**
     * Rebuilds both columns after one video's favourite flag changes. The first entry with a
     * matching vid is updated, or removed when needAdd is false. Every favourite is then laid out
     * again from zero heights, so tile indexes follow the shifted list.
     */
    public void updateFavorite(long vid, boolean needAdd) {
        // With no list or no items, nothing has been drawn and nothing is touched.
        if (videoList == null || videoList.size() <= 0) {
            return;
        }
        firstColumn.removeAllViews();
        secondColumn.removeAllViews();
        leftColumnHeight = 0;
        rightColumnHeight = 0;
        for (int i = 0; i < videoList.size(); i++) {
            VideoData videoData = videoList.get(i);
            if (videoData.getVid() == vid) {
                videoData.setFavorite(needAdd);
                if (!needAdd) {
                    // The loop breaks right after removal, so the shifted positions are never
                    // visited within it.
                    videoList.remove(i);
                }
                break;
            }
        }
        // Removing the last item leaves both columns empty, so the empty view is shown.
        if (videoList == null || videoList.size() <= 0) {
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        // This pass renders only favorites, keeping each tile's index equal to its list position.
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).getFavorite()) {
                addVideoView(videoList.get(i), i);
            }
        }
    }

    private void addVideoView(VideoData video, int index) {
        ImageView imageView = new ImageView(this.context);
        imageView.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.home_loading_error_bg));
        // Scale is logo width over column width, and the tile height keeps the aspect ratio. For
        // example, a 720x1280 logo in a 300 px column gives a scale of 2.4 and a height of 533.
        double scale = (double) video.getLogoWidth() / ((double) columnWidth * 1.0f);
        int imageHeight = (int) ((double) video.getLogoHeight() / scale);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(columnWidth, imageHeight);
        // 5 px margins on each side, which is why the column height grows by imageHeight + 10
        // below.
        params.setMargins(5, 5, 5, 5);
        imageView.setLayoutParams(params);
        // Read back by itemClickListener to find the video and to pass its index on.
        imageView.setTag(R.id.collect_video_index, String.valueOf(index));
        imageView.setOnClickListener(itemClickListener);
        LinearLayout columnLayout = placeInColumn(imageView, imageHeight + 10);
        columnLayout.addView(imageView);
        // The image is decoded at exactly the tile size and centre-cropped, with a placeholder
        // shown until it loads.
        GlideHelper.getRequestManager(context)
                .load(video.getLogo())
                .override(params.width, params.height)
                .placeholder(R.drawable.production_default_drawable)
                .centerCrop()
                .into(imageView);
    }

    /**
     * Picks the shorter column, the left one on a tie, records the tile's top and bottom offsets
     * in its tags, and grows that column's height by the given amount. The caller adds the view.
     */
    private LinearLayout placeInColumn(ImageView imageView, int imageHeight) {
        LinearLayout layout;
        if (leftColumnHeight <= rightColumnHeight) {
            imageView.setTag(R.id.border_top, leftColumnHeight);
            leftColumnHeight += imageHeight;
            imageView.setTag(R.id.border_bottom, leftColumnHeight);
            layout = firstColumn;
        } else {
            imageView.setTag(R.id.border_top, rightColumnHeight);
            rightColumnHeight += imageHeight;
            imageView.setTag(R.id.border_bottom, rightColumnHeight);
            layout = secondColumn;
        }
        return layout;
    }
}
