/*
 * Feed row for a favourites column whose pager shows video i on page i+1, while page 0 holds no
 * video and reaching it logs BarHomeEnter. A page change updates the category label, the prev,
 * current and max positions and feedData.position, and asks for more videos near the end. A worker
 * thread then logs the show event, stops the previous player, and restarts the current one or logs
 * the home entry. Drag states drive a tip toast, scroll offsets move the cover, and the UGC button
 * opens UGCHostActivity for the last selected category.
 */
package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UGCHostActivity;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.log.BarHomeEnter;
import com.lorvidor.elvetor.param.log.ClientShow;
import com.lorvidor.elvetor.param.log.UgcStart;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.RecordedIdCache;
import com.lorvidor.elvetor.utilView.ToastUtil;

public class FeedColumnFavouriteViewHolder extends FeedColumnCategoryViewHolder {

    private TextView categoryNameView;
    private View ugcEntryView;
    private String category;
    private int categoryId;

    public FeedColumnFavouriteViewHolder(View view, final Context context) {
        super(view, context, true);
        // pageChangeListener is a field initializer, which runs after super returns and before
        // this line, so a non-null listener is registered here.
        setViewPagerListener(pageChangeListener);
        pager = view.findViewById(R.id.feed_item_row_view);
        initGestures();
        categoryNameView = view.findViewById(R.id.tv_category_small_name);
        ugcEntryView = view.findViewById(R.id.img_play_video_ugc);
        maybeShowFollowTip();
        // category and categoryId come from the last page selected; before any video page is
        // selected they are null and 0.
        ugcEntryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UGCHostActivity.class);
                LogReporter.getInstance(context).logEvent(
                        new UgcStart(Constants.FeedOrigin.Bar, categoryId));
                intent.putExtra("category_id", categoryId);
                intent.putExtra("category", category);
                intent.putExtra("source", "feed");
                context.startActivity(intent);
            }
        });
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                userDragged = true;
                settling = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                settling = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE && userDragged && !settling
                    && hasFewCategories) {
                // A drag that ended on the same page: show the tip
                ToastUtil.showToast(context, ClientConfigStore.getVideoRightNone(context));
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The cover tracks the pager only while it is shown. With sliderWidth 1000 and 300 px
            // of offset, it sits at -300 on the center page, at 700 on the page before it, and
            // fully off to the left on the page after.
            if (coverLayout.isShown()) {
                if (position == centerIndex) {
                    coverLayout.setTranslationX(positionOffsetPixels * -1);
                } else if (position == centerIndex - 1) {
                    coverLayout.setTranslationX(sliderWidth - positionOffsetPixels);
                } else if (position == centerIndex + 1) {
                    coverLayout.setTranslationX(sliderWidth * -1);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (position == 1) {
                pager.setCanLeftScroll(false);
            } else {
                pager.setCanLeftScroll(true);
            }
            // Page p shows video p-1, so this check excludes page 0 and any page past the last
            // video.
            if (pager.getCurrentItem() > 0 && pager.getCurrentItem() - 1 < feedData.getVideoCount()
                    && feedData.getVideo(pager.getCurrentItem() - 1) != null) {
                category = feedData.getVideo(pager.getCurrentItem() - 1).getCategory();
                categoryNameView.setText(category);
                categoryId = feedData.getVideo(pager.getCurrentItem() - 1).getCategoryId();
            }
            prevPosition = currentPosition;
            currentPosition = position;
            if (currentPosition > maxPosition) {
                maxPosition = currentPosition;
            }
            feedData.position = position;
            // Ignore the very first switching
            if (!firstPageSelected) {
                firstPageSelected = true;
                return;
            }

            // With 5 videos, selecting page 5 (the last video) or any later page asks for more,
            // using the first video's category id.
            if (currentPosition >= feedData.getVideoCount() && feedData.getVideoCount() > 0) {
                int categoryId = feedData.getVideo(0).getCategoryId();
                requestPage(categoryId);
            }
            // prev, cur and source are fixed here on the main thread, where ensureErrorLayout may
            // also clamp currentPosition. The worker therefore uses this selection's values even
            // if another selection follows.
            final int prev = prevPosition;
            final int cur = currentPosition;
            final Constants.ActionSource source = cur > 0 && cur - 1 < feedData.getVideoCount()
                    ? ensureErrorLayout() : null;
            // Players are stopped and restarted on this worker thread, while pager changes go
            // through mainHandler.
            new Thread(new Runnable() {
                @Override
                public void run() {

                    logShowEvent();

                    if (prev > 0 && prev - 1 < feedData.getVideoCount()
                            && prev != cur) {
                        final VideoFeedPlayer prevPlayer = rowAdapter.getPlayer(prev - 1);

                        if (prevPlayer != null) {
                            prevPlayer.stopPlayback();
                        }
                    } else if (prev == 0) {
                    }
                    if (cur - 1 < feedData.getVideoCount() && cur > 0) {
                        final VideoFeedPlayer currentPlayer = rowAdapter.getPlayer(cur - 1);
                        if (currentPlayer != null) {
                            // skipNextLoad swallows exactly one restart. swipeDirection is cleared
                            // after a restart, so the next source falls back to comparing
                            // positions.
                            if (skipNextLoad) {
                                skipNextLoad = false;
                            } else {
                                currentPlayer.restartPlayback(source, Constants.CollectState.collected);
                                swipeDirection = null;
                            }
                        } else {
                            // No player exists for this page yet, so the adapter is set again on
                            // the main thread and the pager returns to cur.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    pager.setAdapter(rowAdapter);
                                    pager.setCurrentItem(cur, true);
                                }
                            });
                        }
                    } else if (cur == 0) {
                        VideoData data = feedData.getVideo(0);
                        if (data != null) {
                            LogReporter.getInstance(context).logEvent(new BarHomeEnter(Constants.ClickSource.Feed_slide, data.getVid(), data.getCategoryId()));
                        }
                    }
                }
            }).start();

            // The UI update is skipped only when the current page is one past the last video and
            // an error layout exists, for example page 6 with 5 videos.
            if (currentPosition - 1 != feedData.getVideoCount() || errorLayout == null) {
                scheduleUiUpdate();
            }

        }

        // Runs on the worker thread. With pendingShowLog set, the current video is logged whatever
        // the direction and the flag clears after the log; otherwise only a forward move logs.
        // RecordedIdCache keeps each video id to one ClientShow.
        private void logShowEvent() {
            VideoData videoData = getCurrentVideo();
            if (videoData != null) {
                long currentVideoId = videoData.getVid();
                if (pendingShowLog) {
                    if (!RecordedIdCache.getInstance().containsId(currentVideoId)) {
                        RecordedIdCache.getInstance().addId(currentVideoId); // Log show events
                        LogReporter.getInstance(context).logEvent(new ClientShow(videoData,
                                Constants.PlayAction.Right, Constants.CollectState.collected));
                        pendingShowLog = false;
                    }

                } else if (prevPosition <= currentPosition) {
                    if (prevPosition < currentPosition
                            && !RecordedIdCache.getInstance().containsId(currentVideoId)) {
                        RecordedIdCache.getInstance().addId(currentVideoId);
                        LogReporter.getInstance(context).logEvent(
                                new ClientShow(videoData,
                                        Constants.PlayAction.Right,
                                        Constants.CollectState.collected));
                    }

                }
            }
        }
    };

    @Override
    public void onVideoCountChanged(int size) {
        if (size == 0) {
            hasFewCategories = true;
        } else {
            hasFewCategories = false;

            rowAdapter.clearPlayers();
            rowAdapter.notifyDataSetChanged();
            int position = pager.getCurrentItem();
            if (currentPosition == 2) {
                pager.setAdapter(rowAdapter);
                pager.setCurrentItem(position, true);
            }

            if (size < 3) {
                hasFewCategories = true;
            }
        }
    }

    /**
     * Only clears the inherited title and follow checkbox references; no tip is shown.
     */
    private void maybeShowFollowTip() {
        categoryTitle = null;
        followCheckBox = null;
    }

    private Constants.ActionSource ensureErrorLayout() {
        // Clamps currentPosition to the video count, so with 5 videos, position 7 becomes 5.
        if (currentPosition >= feedData.getVideoCount() + 1) {
            currentPosition = feedData.getVideoCount();
        }

        // An explicit swipeDirection wins. Otherwise, moving to a lower item than prevPosition
        // gives Left, and any other move gives Right.
        if (swipeDirection != null) return swipeDirection;

        return prevPosition > pager.getCurrentItem() ? Constants.ActionSource.Left :
                Constants.ActionSource.Right;
    }


}
