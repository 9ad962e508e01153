/*
 * Shows one page of a category row as a Fragment, picking its layout from the runtime type of the
 * VideoData passed in its arguments. A stub gets the error layout and a bar gets the category
 * layout. Any other type gets a cover image plus an IjkVideoView. onCreate must run before
 * onCreateView and onViewCreated, because it sets videoData and itemType from the arguments. For a
 * normal page, onViewCreated builds the holder that loadCover, applyAspectRatio and startPlayback
 * all read, and starts playback at once when the hosting MainFeedActivity reports this page's
 * position as its current row position. onDestroyView stops playback and drops videoView, so the
 * next startPlayback sets up the holder's view again.
 */
package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.ijk.IjkVideoView;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.feed.VideoDataBar;
import com.lorvidor.elvetor.network.video.feed.VideoDataStub;

import tv.danmaku.ijk.media.player.IMediaPlayer;

public class FeedItem extends Fragment {

    private VideoData videoData;
    private ItemViews holder;
    private ItemType itemType;
    /**
     * Index of this page within its row, set by the row adapter right after newInstance.
     * onViewCreated compares it with the activity's current row position.
     */
    private int position = 0;
    /**
     * Video view currently used for playback. It stays null until startPlayback reaches the setup
     * branch, and it is cleared again in onDestroyView.
     */
    IjkVideoView videoView;
    boolean playStarted = false;

    public enum ItemType {
        Normal,
        Bar,
        Stub
    }

    /**
     * The data is stored under "view_data", which is the key onCreate reads back. Creating the
     * fragment any other way leaves itemType null, and the switch in onCreateView then throws a
     * NullPointerException.
     */
    public static FeedItem newInstance(VideoData data) {
        FeedItem item = new FeedItem();
        Bundle args = new Bundle();
        args.putParcelable("view_data", data);
        item.setArguments(args);
        return item;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle saveState) {
        super.onCreate(saveState);
        // Without arguments, videoData and itemType both stay null.
        if (getArguments() != null) {
            videoData = getArguments().getParcelable("view_data");
            // Only VideoDataStub and VideoDataBar get special types; every other VideoData,
            // including a plain one, is treated as Normal.
            if (videoData instanceof VideoDataStub) {
                itemType = ItemType.Stub;
            } else if (videoData instanceof VideoDataBar) {
                itemType = ItemType.Bar;
            } else {
                itemType = ItemType.Normal;
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle saveInstacneState) {
        super.onActivityCreated(saveInstacneState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveState) {
        View view = null;
        // Each type inflates its own layout. Only the default branch's layout is wrapped in
        // ItemViews in onViewCreated.
        switch (itemType) {
            case Bar:
                view = inflater.inflate(R.layout.category_main_layout, container, false);
                break;
            case Stub:
                view = inflater.inflate(R.layout.view_video_feed_error, container, false);
                break;
            default:
                view = inflater.inflate(R.layout.feed_row_item_layout, container, false);
                break;
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstaneState) {
        switch (itemType) {
            case Bar:
                bindCategory(videoData.getCategoryId());
                break;
            case Stub:
                break;
            default:
                // The holder must exist before loadCover, because applyAspectRatio registers its
                // listener on holder.cover.
                holder = new ItemViews(view);
                loadCover(videoData.getLogo(), R.drawable.home_loading_error_bg, holder.cover);
                // The host is cast to MainFeedActivity. Pages that are not at the current row
                // position leave playback to a later startPlayback call.
                if (((MainFeedActivity)getActivity()).getCurrentRowPosition() == getPosition()) {
                    startPlayback();
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Clearing the field makes a later startPlayback take the setup branch instead of resuming
        // a view that has been stopped.
        if (videoView != null) {
            videoView.stopPlayback();
            videoView = null;
        }
        super.onDestroyView();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onSaveInstanceState(Bundle saveState) {
        super.onSaveInstanceState(saveState);
    }

    /**
     * The row adapter uses this to let stub pages be recreated on every data change.
     */
    public boolean isStub() {
        return itemType.equals(ItemType.Stub);
    }

    public void bindCategory(int categoryId) {

    }

    public void loadCover(String url, int placeHolder, ImageView target) {
        // The resize listener is registered before the image request, so the cover is reshaped on
        // its next layout pass whatever the load timing.
        applyAspectRatio(videoData);
        GlideHelper.getRequestManager(this).load(url).skipMemoryCache(true).placeholder(placeHolder).into(target);
    }

    public void applyAspectRatio(final VideoData data) {
        // The listener removes itself on its first call, so the cover is resized once, using its
        // size at that first layout.
        holder.cover.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        holder.cover.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        RelativeLayout.LayoutParams params = computeLayoutParams(
                                data.getWidth(), data.getHeight(),
                                holder.cover.getWidth(), holder.cover.getHeight()
                        );
                        holder.cover.setLayoutParams(params);
                    }
                }
        );
    }

    /**
     * Scales the video's size to fill the parent's width while keeping its aspect ratio. For
     * example, a 720x1280 video in a 360x640 cover gives ratio 2.0 and a result of 360x640. If
     * either parent dimension is 0, the raw video size is used as pixels.
     */
    private RelativeLayout.LayoutParams computeLayoutParams(int width, int height, int parentWidth, int parentHeight) {
        if (parentWidth > 0 && parentHeight > 0) {
            float ratio = (float)width / parentWidth;
            width = parentWidth;
            height = (int)(height / ratio);
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        return params;
    }

    /**
     * playStarted is set even when there is no holder yet. If the current view is in a playback
     * state, it is restarted as it is. Otherwise the holder's view is set up from the play URL.
     */
    public synchronized void startPlayback() {
        playStarted = true;
        if (holder != null) {
            // A view already in a playback state only resumes; URI and listeners are not set
            // again.
            if (videoView != null && videoView.isInPlaybackState()) {
                videoView.start();
            } else {
                videoView = holder.videoView;
                videoView.setVisibility(View.VISIBLE);

                // The play URL is set before the listeners and before start.
                videoView.setVideoURI(Uri.parse(videoData.getPlayUrl()));

                // Playback loops: on completion the player seeks to 0 and starts again.
                videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(IMediaPlayer mp) {
                        mp.seekTo(0);
                        mp.start();
                    }
                });
                videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(final IMediaPlayer player) {

                    }
                });

                videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
                    @Override
                    public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                        switch (what) {
                            case IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                                // The cover is hidden 100 ms after the first video frame renders,
                                // so the image stays up until video is actually drawn.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        holder.cover.setVisibility(View.GONE);
                                    }
                                }, 100);
                                break;
                        }
                        return false;
                    }
                });
                videoView.start();
            }
        }
    }

}
