package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.network.download.DownloaderWrapper;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.param.log.BarHomeEnter;
import com.lorvidor.elvetor.param.log.LoginPage;
import com.lorvidor.elvetor.util.CategoryCache;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.IconCache;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.TextShadowHelper;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.utilView.MyViewPager;
import com.lorvidor.elvetor.utilView.ToastUtil;

/**
 * One category column of the main feed (feed_column_item): a title bar with the category name and
 * follow button, a cover of the first video, and a horizontal pager (VideoRowPagerAdapter) whose
 * page 0 opens the category home and whose other pages play the group's videos.
 */
public class FeedColumnCategoryViewHolder extends RecyclerView.ViewHolder {

    Context context;
    /**
     * The favourite column wires its own pager and page listener.
     */
    boolean favourite;

    View coverLayout;
    ImageView coverImage;
    LottieAnimationView followLottie;
    View titleBar;
    TextView categoryTitle;
    View followCheckBox;
    TextView followerText;
    MyViewPager pager;
    /**
     * The page shown past the last video while it lasts.
     */
    View errorLayout;
    VideoRowPagerAdapter rowAdapter;

    FeedGroup feedData;
    /**
     * Adapter position this holder shows; -1 before the first bind.
     */
    int categoryIndex = -1;
    boolean needsRefresh = false;
    boolean firstLoad = false;
    int maxPosition = 1;
    int baseIndex = 0;

    /**
     * The page the cover stands for, and the width it slides by.
     */
    int centerIndex = 1;
    int sliderWidth;
    int prevPosition = 1;
    int currentPosition = 1;
    boolean firstPageSelected = false;
    boolean userDragged = false;
    boolean settling = false;
    boolean hasFewCategories = false;
    boolean pendingShowLog = false;
    boolean skipNextLoad = false;
    Constants.ActionSource swipeDirection;
    Handler mainHandler = new Handler(Looper.getMainLooper());

    private ViewPager.OnPageChangeListener viewPagerListener;
    private DownloaderWrapper downloader;

    public FeedColumnCategoryViewHolder(View view, Context context) {
        this(view, context, false);
        setViewPagerListener(rowPageListener);
        pager = view.findViewById(R.id.feed_item_row_view);
        initGestures();
        followCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleFollow();
            }
        });
    }

    protected FeedColumnCategoryViewHolder(View view, Context context, boolean favourite) {
        super(view);
        this.context = context;
        this.favourite = favourite;
        coverLayout = view.findViewById(R.id.feed_column_cover_layout);
        coverImage = view.findViewById(R.id.feed_column_cover);
        followLottie = view.findViewById(R.id.feed_column_follow_lottie);
        titleBar = view.findViewById(R.id.feed_column_title_bar);
        categoryTitle = view.findViewById(R.id.feed_column_category_title);
        followCheckBox = view.findViewById(R.id.feed_column_follow);
        followerText = view.findViewById(R.id.feed_column_follower);
        sliderWidth = context.getResources().getDisplayMetrics().widthPixels;
        rowAdapter = new VideoRowPagerAdapter(context,
                context.getSharedPreferences("SETTING", Context.MODE_PRIVATE));
        errorLayout = rowAdapter.getStubPage();
    }

    public void setViewPagerListener(ViewPager.OnPageChangeListener listener) {
        this.viewPagerListener = listener;
    }

    /**
     * Hooks the page listener to the pager and keeps one page on each side alive, so the next and
     * previous players exist before they are swiped in.
     */
    public void initGestures() {
        pager.setOffscreenPageLimit(1);
        pager.addOnPageChangeListener(viewPagerListener);
    }

    public VideoRowPagerAdapter getRowAdapter() {
        return rowAdapter;
    }

    public MyViewPager getViewPager() {
        return pager;
    }

    public FeedGroup getFeedData() {
        return feedData;
    }

    /**
     * Shows the group, opening on its stored position: 1 for the first video, 0 for the category
     * home.
     */
    public void setFeedData(FeedGroup group) {
        feedData = group;
        rowAdapter.setGroup(group);
        pager.setAdapter(rowAdapter);
        int page = Math.min(Math.max(group.getPosition(), 0), rowAdapter.getCount() - 1);
        centerIndex = page;
        prevPosition = page;
        currentPosition = page;
        firstPageSelected = false;
        pager.setCurrentItem(page, false);
        hasFewCategories = group.getVideoCount() < 3;
        // Page 0 selects no new page, so a column opening on the category home shows it here.
        if (page == 0 && isCurrentRow()) {
            ((MainFeedActivity) context).showBarHome(this);
        }
    }

    /**
     * Forgets the position shown, so the next bind shows its group even at the same position;
     * the feed calls this when columns are inserted or removed.
     */
    public void unbindColumn() {
        categoryIndex = -1;
    }

    public VideoData getCurrentVideo() {
        if (feedData == null || currentPosition < 1) {
            return null;
        }
        return feedData.getVideo(currentPosition - 1);
    }

    /**
     * Prefetches the column's first video into the cache; a new call replaces the last download.
     */
    public void startDownload(VideoData video) {
        if (downloader != null) {
            downloader.stopDownloading();
        }
        downloader = new DownloaderWrapper(context, DeviceData.getInstance(context).getUdid(), video, null);
        downloader.startDownloading();
    }

    public void loadCategoryInfo(int categoryId) {
        if (context instanceof MainFeedActivity) {
            ((MainFeedActivity) context).loadCategoryInfo(categoryId);
        }
    }

    public void requestPage(int categoryId) {
        if (context instanceof MainFeedActivity) {
            ((MainFeedActivity) context).loadCategoryVideos(categoryId);
        }
    }

    /**
     * The title shows the category name with its level diamond; a followed category gets a 2 dp
     * orange shadow, as on the category home.
     */
    public void setCategoryTitle(TextView title, String category, boolean followed, String barLevel) {
        title.setText(category);
        Drawable icon = IconCache.getInstance().getIcon(barLevel);
        title.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
        TextShadowHelper.setTextShadow(title, context, followed);
    }

    /**
     * Follow state shown on the title bar: the check box, the title shadow, and the lottie played
     * once on a new follow.
     */
    public void setFollowed(boolean followed) {
        if (followCheckBox != null) {
            followCheckBox.setSelected(followed);
            ((TextView) followCheckBox).setText(followed ? "已关注" : "关注");
        }
        CategoryData data = feedData == null ? null : CategoryCache.getInstance().getCategory(feedData.getCategoryId3());
        if (data != null && categoryTitle != null) {
            setCategoryTitle(categoryTitle, data.getCategory(), followed, data.getBarLevel());
        }
        if (followed && followLottie != null) {
            followLottie.setVisibility(View.VISIBLE);
            followLottie.playAnimation();
        } else if (followLottie != null) {
            followLottie.setVisibility(View.GONE);
        }
    }

    /**
     * When not logged in and the config forbids following without login, the login prompt shows
     * instead.
     */
    private void toggleFollow() {
        if (feedData == null || !(context instanceof MainFeedActivity)) {
            return;
        }
        int categoryId = feedData.getCategoryId3();
        boolean followed = followCheckBox.isSelected();
        if (ClientConfigStore.getUnloginIsFollowCategory(context) == 0 && !UserPrefs.isLoggedIn(context)) {
            LogReporter.getInstance(context).logEvent(new LoginPage(Constants.MessageType.light_feed));
            MainApplication.getInstance().setLoginType(Constants.MessageType.light_feed);
            ((MainFeedActivity) context).showLoginDialog(true);
        } else {
            ((MainFeedActivity) context).followCategory(categoryId, !followed);
        }
    }

    /**
     * Size 0 means the category had nothing more; otherwise new pages are added after the ones
     * shown.
     */
    public void onVideoCountChanged(int size) {
        rowAdapter.notifyDataSetChanged();
        hasFewCategories = size < 3;
    }

    public void scrollToPage(int page) {
        pager.setCurrentItem(page, true);
    }

    /**
     * The category home was closed; a jump to another screen leaves the pager where it is.
     */
    public void onBarClosed(boolean isJump) {
        titleBar.setVisibility(View.VISIBLE);
        if (isJump) {
            skipNextLoad = true;
        }
    }

    private boolean isCurrentRow() {
        return context instanceof MainFeedActivity
                && ((MainFeedActivity) context).getCurrentRowPosition() == categoryIndex;
    }

    /**
     * Plays the page shown, if it is a video page; the feed calls this when the column becomes the
     * current one.
     */
    public void playCurrent(final Constants.ActionSource source) {
        if (feedData == null || currentPosition < 1 || currentPosition - 1 >= feedData.getVideoCount()) {
            return;
        }
        VideoFeedPlayer player = rowAdapter.getPlayer(currentPosition - 1);
        if (player != null) {
            rowAdapter.bindData(this, currentPosition, feedData.getVideo(currentPosition - 1));
            player.restartPlayback(source, favourite ? Constants.CollectState.collected
                    : Constants.CollectState.normal);
        } else {
            // The page is not built yet: play once the pager has laid it out.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    VideoFeedPlayer player = rowAdapter.getPlayer(currentPosition - 1);
                    if (player != null && isCurrentRow()) {
                        player.restartPlayback(source, favourite ? Constants.CollectState.collected
                                : Constants.CollectState.normal);
                    }
                }
            });
        }
    }

    public void stopCurrent() {
        VideoFeedPlayer player = currentPosition > 0 ? rowAdapter.getPlayer(currentPosition - 1) : null;
        if (player != null) {
            player.stopPlayback();
        }
        coverLayout.setVisibility(View.VISIBLE);
    }

    public void pauseCurrent() {
        VideoFeedPlayer player = currentPosition > 0 ? rowAdapter.getPlayer(currentPosition - 1) : null;
        if (player != null) {
            player.pausePlayback(true);
        }
    }

    public void resumeCurrent() {
        VideoFeedPlayer player = currentPosition > 0 ? rowAdapter.getPlayer(currentPosition - 1) : null;
        if (player != null) {
            player.startPlayback(null, null);
        }
    }

    public VideoFeedPlayer getCurrentPlayer() {
        return currentPosition > 0 ? rowAdapter.getPlayer(currentPosition - 1) : null;
    }

    /**
     * The cover stays only while the column sits on the page it stands for; the title bar hides on
     * the category home.
     */
    public void scheduleUiUpdate() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (currentPosition != centerIndex) {
                    coverLayout.setVisibility(View.GONE);
                }
                titleBar.setVisibility(currentPosition == 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * The first video's cover is hidden once its first frame is on screen.
     */
    public void hideCover() {
        coverLayout.setVisibility(View.GONE);
    }

    private ViewPager.OnPageChangeListener rowPageListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                userDragged = true;
                settling = false;
            } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
                settling = true;
            } else if (state == ViewPager.SCROLL_STATE_IDLE && userDragged && !settling
                    && hasFewCategories && currentPosition > 0) {
                // A drag that ended on the same page: there is nothing more to swipe to.
                ToastUtil.showToast(context, ClientConfigStore.getVideoRightNone(context));
            }
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                userDragged = false;
                settling = false;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // The cover follows the page it stands for while it is swiped away.
            if (coverLayout.isShown()) {
                if (position == centerIndex) {
                    coverLayout.setTranslationX(positionOffsetPixels * -1);
                } else if (position == centerIndex - 1) {
                    coverLayout.setTranslationX(sliderWidth - positionOffsetPixels);
                }
            }
        }

        @Override
        public void onPageSelected(int position) {
            prevPosition = currentPosition;
            currentPosition = position;
            if (currentPosition > maxPosition) {
                maxPosition = currentPosition;
            }
            feedData.position = position;
            swipeDirection = prevPosition > position ? Constants.ActionSource.Left
                    : Constants.ActionSource.Right;
            if (!isCurrentRow()) {
                return;
            }

            if (prevPosition > 0 && prevPosition - 1 < feedData.getVideoCount() && prevPosition != position) {
                VideoFeedPlayer prevPlayer = rowAdapter.getPlayer(prevPosition - 1);
                if (prevPlayer != null) {
                    prevPlayer.stopPlayback();
                }
            }

            if (position == 0) {
                VideoData data = feedData.getVideo(0);
                if (data != null) {
                    LogReporter.getInstance(context).logEvent(new BarHomeEnter(
                            Constants.ClickSource.Feed_slide, data.getVid(), data.getCategoryId()));
                }
                ((MainFeedActivity) context).showBarHome(FeedColumnCategoryViewHolder.this);
            } else if (position - 1 < feedData.getVideoCount()) {
                if (skipNextLoad) {
                    skipNextLoad = false;
                } else {
                    playCurrent(swipeDirection);
                }
                ((MainFeedActivity) context).updateCollectButton();
            }

            // Reaching the last video asks the category for more.
            if (position >= feedData.getVideoCount() && feedData.getVideoCount() > 0) {
                requestPage(feedData.getVideo(0).getCategoryId());
            }
            scheduleUiUpdate();
        }
    };
}
