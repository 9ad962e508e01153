package com.lorvidor.elvetor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.BaseActivity;
import com.lorvidor.elvetor.LoginActivity;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.comment.CommentActivity;
import com.lorvidor.elvetor.event.CategoryEmptyEvent;
import com.lorvidor.elvetor.event.FeedCommentEvent;
import com.lorvidor.elvetor.event.FeedFavoriteEvent;
import com.lorvidor.elvetor.event.MainPauseEvent;
import com.lorvidor.elvetor.event.MainResumeEvent;
import com.lorvidor.elvetor.event.SwitchCategoryEvent;
import com.lorvidor.elvetor.libs.feed.BarHomeView;
import com.lorvidor.elvetor.libs.feed.ColumnHost;
import com.lorvidor.elvetor.libs.feed.FeedColumnCategoryViewHolder;
import com.lorvidor.elvetor.libs.feed.FeedGroup;
import com.lorvidor.elvetor.libs.feed.FeedGroupList;
import com.lorvidor.elvetor.libs.feed.FeedLinearLayoutManager;
import com.lorvidor.elvetor.libs.feed.FeedRecyclerView;
import com.lorvidor.elvetor.libs.feed.FeedViewColumnAdapter;
import com.lorvidor.elvetor.libs.feed.RecyclerViewPager;
import com.lorvidor.elvetor.libs.feed.VideoFeedPlayer;
import com.lorvidor.elvetor.mvp.feed.FeedPresenterImpl;
import com.lorvidor.elvetor.mvp.feed.FeedView;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.app.CheckLatestRsp;
import com.lorvidor.elvetor.network.user.UserInfo;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.view.VideoDownRsp;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.CollectData;
import com.lorvidor.elvetor.param.ReportItemData;
import com.lorvidor.elvetor.param.log.CommentUserOptionLog;
import com.lorvidor.elvetor.param.log.Favorite;
import com.lorvidor.elvetor.param.log.LoginPage;
import com.lorvidor.elvetor.util.CategoryCache;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.utilView.BarChooseDialog;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.lorvidor.elvetor.utilView.UpdateAppDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's main screen: a vertical list of category columns (FeedRecyclerView), each a
 * horizontal pager of videos whose page 0 opens the category home (BarHomeView). The splash
 * hands in the first videos ("videoList") and whether loading them failed ("networkError");
 * later pages come from FeedPresenterImpl.
 */
public class MainFeedActivity extends BaseActivity implements FeedView {

    /**
     * A picker settled on a position.
     */
    public interface IntCallback {
        void onSettled(int position);
    }

    /**
     * An item (a CategoryData for the bar labels) was selected.
     */
    public interface ObjectCallback {
        void onSelected(Object object);
    }

    private static final int COLLECTED_PAGE_SIZE = 20;
    private static final int loginRequestCode = 1011;

    private FeedPresenterImpl<MainFeedActivity> presenter;
    private FeedGroupList feedGroups;
    private FeedRecyclerView recyclerView;
    private FeedViewColumnAdapter columnAdapter;
    private RelativeLayout emptyLayout;
    private TextView retryText;
    private ProgressBar bufferingBar;
    private View followGuide;
    private ImageView collectButton;
    private ImageView reportButton;
    private ImageView barChooseButton;
    private RelativeLayout barHomeLayout;
    private BarHomeView barHomeView;
    private BarChooseDialog barChooseDialog;
    private UpdateAppDialog updateDialog;

    /**
     * Followed categories from the server, listed first in the bar chooser.
     */
    private List<CategoryData> followedCategories = new ArrayList<>();
    /**
     * A category asked for by an intent or an event; its videos open as a new column.
     */
    private int pendingCategoryId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_main_feed);
        EventBus.getDefault().register(this);

        feedGroups = new FeedGroupList();
        presenter = new FeedPresenterImpl<>(this, feedGroups);
        presenter.attachView(this);

        initViews();

        Intent intent = getIntent();
        ArrayList<VideoData> videoList = intent.getParcelableArrayListExtra("videoList");
        boolean networkError = intent.getBooleanExtra("networkError", false);
        // The splash's videos are shown at once; with none, the feed is asked for again unless
        // the splash already failed on the network, which shows the retry view.
        if (videoList != null && videoList.size() > 0) {
            onFeedLoaded(videoList);
        } else if (networkError) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            presenter.loadFeed();
        }
        handleIntent(intent);

        presenter.loadCategories();
        presenter.loadFollowedCategories();
        if (UserPrefs.isLoggedIn(this)) {
            presenter.loadCollectedPage(COLLECTED_PAGE_SIZE);
        }
        presenter.checkLatestVersion();
    }

    private void initViews() {
        recyclerView = (FeedRecyclerView) findViewById(R.id.main_feed_recycler);
        recyclerView.setLayoutManager(new FeedLinearLayoutManager(this, FeedLinearLayoutManager.VERTICAL, false));
        // Without change animations a changed column is rebound in its own holder, so the column
        // that is playing keeps its players.
        recyclerView.setItemAnimator(null);
        columnAdapter = new FeedViewColumnAdapter(this, feedGroups, new ColumnHost(recyclerView));
        recyclerView.setAdapter(columnAdapter);
        recyclerView.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void onPageChanged(int oldPosition, int newPosition) {
                onRowChanged(oldPosition, newPosition);
            }
        });

        emptyLayout = (RelativeLayout) findViewById(R.id.main_feed_empty_layout);
        retryText = (TextView) findViewById(R.id.main_feed_retry);
        retryText.setOnClickListener(clickListener);
        bufferingBar = (ProgressBar) findViewById(R.id.main_feed_buffering);
        followGuide = findViewById(R.id.main_feed_follow_guide);
        followGuide.setOnClickListener(clickListener);
        collectButton = (ImageView) findViewById(R.id.main_feed_collect);
        collectButton.setOnClickListener(clickListener);
        reportButton = (ImageView) findViewById(R.id.main_feed_report);
        reportButton.setOnClickListener(clickListener);
        barChooseButton = (ImageView) findViewById(R.id.main_feed_bar_choose);
        barChooseButton.setOnClickListener(clickListener);

        barHomeLayout = (RelativeLayout) findViewById(R.id.main_feed_bar_home);
        barHomeView = new BarHomeView(this, barHomeLayout, 0);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.main_feed_retry:
                    refreshFeed();
                    break;
                case R.id.main_feed_follow_guide:
                    showFollowGuide(false);
                    break;
                case R.id.main_feed_collect:
                    toggleCollect();
                    break;
                case R.id.main_feed_report:
                    presenter.loadReportItems();
                    break;
                case R.id.main_feed_bar_choose:
                    showBarChooser();
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // The splash's videos (a push's video first) open as rows after the current one.
        ArrayList<VideoData> videoList = intent.getParcelableArrayListExtra("videoList");
        if (videoList != null && videoList.size() > 0) {
            int next = feedGroups.getGroupCount() == 0 ? 0 : getCurrentRowPosition() + 1;
            for (int i = videoList.size() - 1; i > 0; i--) {
                feedGroups.insertGroup(next, new ArrayList<>(videoList.subList(i, i + 1)));
            }
            insertColumn(new ArrayList<>(videoList.subList(0, 1)), false);
        }
        handleIntent(intent);
    }

    /**
     * "from" = "category" opens the column of "category_id"; "from" = "h5" opens the "video"
     * handed in; a "goto" intent is started on top of the feed.
     */
    private void handleIntent(Intent intent) {
        String from = intent.getStringExtra("from");
        if ("category".equals(from)) {
            openCategory(intent.getIntExtra("category_id", 0));
        } else if ("h5".equals(from)) {
            VideoData video = intent.getParcelableExtra("video");
            if (video != null) {
                List<VideoData> videos = new ArrayList<>();
                videos.add(video);
                insertColumn(videos, false);
            }
        }
        Intent gotoIntent = intent.getParcelableExtra("goto");
        if (gotoIntent != null) {
            startActivity(gotoIntent);
        }
    }

    private void openCategory(int categoryId) {
        pendingCategoryId = categoryId;
        presenter.loadCategoryVideos(categoryId);
    }

    /**
     * Puts the videos in a new column right after the current one and moves to it; a category
     * column opens on its category home.
     */
    private void insertColumn(List<VideoData> videos, boolean categoryHome) {
        int position = feedGroups.getGroupCount() == 0 ? 0 : getCurrentRowPosition() + 1;
        if (categoryHome) {
            feedGroups.insertPositionedGroup(position, videos, videos.get(0).getCategoryId());
        } else {
            feedGroups.insertGroup(position, videos);
        }
        emptyLayout.setVisibility(View.GONE);
        refreshColumns();
        recyclerView.scrollToPosition(position);
    }

    /**
     * Columns keep their group while bound to the same position, so after an insert or removal
     * every held column is told to show its group again.
     */
    private void refreshColumns() {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i));
            if (holder instanceof FeedColumnCategoryViewHolder) {
                ((FeedColumnCategoryViewHolder) holder).unbindColumn();
            }
        }
        columnAdapter.notifyDataSetChanged();
        recyclerView.getRecycledViewPool().clear();
    }

    /**
     * The column leaving the screen stops and the one arriving plays; nearing the end loads more.
     */
    private void onRowChanged(int oldPosition, int newPosition) {
        hideBarHome();
        FeedColumnCategoryViewHolder oldHolder = findHolder(oldPosition);
        if (oldHolder != null) {
            oldHolder.stopCurrent();
        }
        FeedColumnCategoryViewHolder newHolder = findHolder(newPosition);
        if (newHolder != null) {
            newHolder.playCurrent(newPosition > oldPosition ? Constants.ActionSource.Down : Constants.ActionSource.Up);
        }
        updateCollectButton();
        presenter.loadMoreIfNeeded(newPosition);
    }

    private FeedColumnCategoryViewHolder findHolder(int position) {
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        return holder instanceof FeedColumnCategoryViewHolder ? (FeedColumnCategoryViewHolder) holder : null;
    }

    private FeedColumnCategoryViewHolder currentHolder() {
        return findHolder(getCurrentRowPosition());
    }

    private VideoData currentVideo() {
        FeedColumnCategoryViewHolder holder = currentHolder();
        if (holder != null) {
            return holder.getCurrentVideo();
        }
        return feedGroups.getGroup(getCurrentRowPosition()).getCurrentVideo();
    }

    private void playCurrentRow() {
        FeedColumnCategoryViewHolder holder = currentHolder();
        if (holder != null) {
            holder.playCurrent(Constants.ActionSource.Default);
        }
        updateCollectButton();
    }

    public int getCurrentRowPosition() {
        return recyclerView.getCurrentPosition();
    }

    public void refreshFeed() {
        emptyLayout.setVisibility(View.GONE);
        presenter.loadFeed();
    }

    public void loadCategoryInfo(int categoryId) {
        CategoryData cached = CategoryCache.getInstance().getCategory(categoryId);
        presenter.loadCategory(categoryId, cached != null && cached.getIsFollowed());
    }

    public void loadCategoryVideos(int categoryId) {
        presenter.loadCategoryVideos(categoryId);
    }

    public void followCategory(int categoryId, boolean follow) {
        presenter.followCategory(categoryId, follow);
    }

    public void openAuthorPage(long authorId) {
        presenter.loadAuthorInfo(authorId);
    }

    /**
     * The hint pointing at the category home's follow button; following or any tap hides it.
     */
    public void showFollowGuide(boolean show) {
        followGuide.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * The login prompt is the login screen; its result comes back under loginRequestCode.
     */
    public void showLoginDialog(boolean show) {
        if (show) {
            startActivityForResult(new Intent(this, LoginActivity.class), loginRequestCode);
        }
    }

    public void setBuffering(boolean buffering) {
        bufferingBar.setVisibility(buffering ? View.VISIBLE : View.GONE);
    }

    public void onFirstFrameShown() {
        FeedColumnCategoryViewHolder holder = currentHolder();
        if (holder != null) {
            holder.hideCover();
        }
    }

    /**
     * Opens the category home over the feed for the holder's category.
     */
    public void showBarHome(FeedColumnCategoryViewHolder holder) {
        FeedGroup group = holder.getFeedData();
        barHomeView.setHolder(holder);
        barHomeView.bindCategory(group.getCategoryId3());
        // The plain background first, then the category's cached video frame if there is one.
        barHomeView.resetBackground();
        barHomeView.refreshBackground();
        barHomeLayout.setVisibility(View.VISIBLE);
        barHomeView.setActive(true);
        CategoryData data = CategoryCache.getInstance().getCategory(group.getCategoryId3());
        showFollowGuide(data == null || !data.getIsFollowed());
    }

    public void hideBarHome() {
        if (barHomeLayout.getVisibility() == View.VISIBLE) {
            barHomeLayout.setVisibility(View.GONE);
            barHomeView.setActive(false);
            showFollowGuide(false);
        }
    }

    private void showBarChooser() {
        VideoData video = currentVideo();
        String name = video == null ? "" : video.getCategory();
        barChooseDialog = new BarChooseDialog(this, followedCategories, System.currentTimeMillis(), 0,
                name, getStatusBarHeight(), new ObjectCallback() {
            @Override
            public void onSelected(Object object) {
                if (barChooseDialog != null) {
                    barChooseDialog.dismiss();
                }
                openCategory(((CategoryData) object).getCategoryId());
            }
        });
        barChooseDialog.show();
    }

    /**
     * The local flag is flipped first, so the request and the log carry the new state. Without a
     * login the login prompt shows instead.
     */
    private void toggleCollect() {
        VideoData video = currentVideo();
        if (video == null) {
            return;
        }
        if (!UserPrefs.isLoggedIn(this)) {
            LogReporter.getInstance(this).logEvent(new LoginPage(Constants.MessageType.Login));
            MainApplication.getInstance().setLoginType(Constants.MessageType.Login);
            showLoginDialog(true);
            return;
        }
        video.setFavorite(!video.getFavorite());
        video.setFavoriteNum(video.getFavoriteNum() + (video.getFavorite() ? 1 : -1));
        LogReporter.getInstance(this).logEvent(new Favorite(video, "icon"));
        updateCollectButton();
        presenter.toggleCollect(video);
    }

    public void updateCollectButton() {
        VideoData video = currentVideo();
        collectButton.setSelected(video != null && video.getFavorite());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a login the collected videos can be listed.
        if (requestCode == loginRequestCode && UserPrefs.isLoggedIn(this)) {
            presenter.loadCollectedPage(COLLECTED_PAGE_SIZE);
            presenter.loadFollowedCategories();
        }
        if (requestCode == 100 && updateDialog != null) {
            updateDialog.install();
        }
    }

    @Override
    public void onBackPressed() {
        if (barHomeLayout.getVisibility() == View.VISIBLE) {
            barHomeView.closeBar(false);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        super.onResume();
        FeedColumnCategoryViewHolder holder = currentHolder();
        if (holder != null) {
            holder.resumeCurrent();
        }
        barHomeView.resume();
    }

    @Override
    protected void onPause() {
        FeedColumnCategoryViewHolder holder = currentHolder();
        if (holder != null) {
            holder.pauseCurrent();
        }
        barHomeView.pause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        FeedColumnCategoryViewHolder holder = currentHolder();
        if (holder != null) {
            holder.stopCurrent();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // FeedView

    @Override
    public void onFeedStatus(int status) {
        if (status == -1 && feedGroups.getGroupCount() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else if (status == -2) {
            ToastUtil.showToast(this, "没有更多视频了");
        }
    }

    @Override
    public void onFeedLoaded(List<VideoData> videos) {
        boolean first = feedGroups.getGroupCount() == 0;
        int start = feedGroups.getGroupCount();
        columnAdapter.appendVideos(videos);
        emptyLayout.setVisibility(View.GONE);
        if (first) {
            columnAdapter.notifyDataSetChanged();
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    playCurrentRow();
                }
            });
        } else {
            columnAdapter.notifyItemRangeInserted(start, feedGroups.getGroupCount() - start);
        }
    }

    @Override
    public void onCategory(CategoryData categoryData, boolean categoryFollowed) {
        if (categoryData == null) {
            return;
        }
        CategoryCache.getInstance().putCategory(categoryData);
        barHomeView.onCategoryUpdated(categoryData);
        notifyCategoryColumns(categoryData.getCategoryId());
    }

    private void notifyCategoryColumns(int categoryId) {
        for (int i = 0; i < feedGroups.getGroupCount(); i++) {
            if (feedGroups.getGroup(i).getCategoryId3() == categoryId) {
                columnAdapter.notifyItemChanged(i);
            }
        }
    }

    @Override
    public void onCollectedVideos(VideoData[] videos) {
        // The collected videos become the favourite column, right after the current one.
        if (videos == null || videos.length == 0 || feedGroups.getFavoriteSelected()) {
            return;
        }
        int position = feedGroups.getGroupCount() == 0 ? 0 : getCurrentRowPosition() + 1;
        feedGroups.addFavoriteVideos(position, new ArrayList<>(Arrays.asList(videos)));
        refreshColumns();
    }

    @Override
    public void onCollectToggled(CollectData collectData) {
        VideoData video = currentVideo();
        if (collectData != null && collectData.isGenerated()) {
            FeedColumnCategoryViewHolder holder = currentHolder();
            VideoFeedPlayer player = holder == null ? null : holder.getCurrentPlayer();
            if (player != null) {
                player.onCommentRemoved(collectData.getComment());
            }
        }
        if (!feedGroups.getFavoriteSelected()) {
            // No favourite column yet: the first collect creates it from the server's list.
            presenter.loadCollectedPage(COLLECTED_PAGE_SIZE);
        } else if (video != null && !video.getFavorite()) {
            feedGroups.removeVideoFromFavorite(video.getVid());
            refreshColumns();
        }
    }

    @Override
    public void onCollectedVideosPage(VideoData[] videos, int type) {
        if (videos == null || videos.length == 0) {
            return;
        }
        // The page joins the favourite column, or becomes it at the top when there is none.
        boolean existed = feedGroups.getFavoriteSelected();
        feedGroups.addFavoriteVideos(existed ? feedGroups.getFavoriteIndex() : 0,
                new ArrayList<>(Arrays.asList(videos)));
        FeedColumnCategoryViewHolder holder = existed ? findHolder(feedGroups.getFavoriteIndex()) : null;
        if (holder != null) {
            holder.onVideoCountChanged(feedGroups.getVideoCount(feedGroups.getFavoriteIndex()));
        } else {
            refreshColumns();
        }
    }

    /**
     * The server answers with data only when a newer version exists.
     */
    @Override
    public void onCheckLatest(CheckLatestRsp c) {
        if (c != null && !isFinishing()) {
            updateDialog = new UpdateAppDialog(this, c);
            updateDialog.show();
        }
    }

    /**
     * The report screen opens only when at least one category came back, for the video current
     * at response time.
     */
    @Override
    public void onReportItems(ReportItemData[] items) {
        VideoData video = currentVideo();
        if (items == null || items.length == 0 || video == null) {
            return;
        }
        Intent intent = new Intent(this, UserReportActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("category", new ArrayList<>(Arrays.asList(items)));
        bundle.putLong("vid", video.getVid());
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onVideoView(VideoDownRsp rsp) {
    }

    @Override
    public void onCategories(CategoryData[] categories) {
        if (categories == null) {
            return;
        }
        for (CategoryData data : categories) {
            CategoryCache.getInstance().putCategory(data);
        }
    }

    /**
     * Videos of an asked-for category open as a new column; others extend the columns of that
     * category.
     */
    @Override
    public void onCategoryVideos(List<VideoData> videos) {
        int categoryId = videos.get(0).getCategoryId();
        if (categoryId == pendingCategoryId) {
            pendingCategoryId = -1;
            insertColumn(videos, true);
            return;
        }
        for (int i = 0; i < feedGroups.getGroupCount(); i++) {
            FeedGroup group = feedGroups.getGroup(i);
            if (group.getCategoryId3() == categoryId) {
                group.getVideos().addAll(videos);
                FeedColumnCategoryViewHolder holder = findHolder(i);
                if (holder != null) {
                    holder.onVideoCountChanged(group.getVideoCount());
                }
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCategoryEmpty(CategoryEmptyEvent event) {
        if (event.categoryId == pendingCategoryId) {
            pendingCategoryId = -1;
        }
        for (int i = 0; i < feedGroups.getGroupCount(); i++) {
            FeedColumnCategoryViewHolder holder = findHolder(i);
            if (holder != null && feedGroups.getGroup(i).getCategoryId3() == event.categoryId) {
                holder.onVideoCountChanged(0);
            }
        }
    }

    @Override
    public void onUserInfo(UserInfo data) {
    }

    @Override
    public void onCategoryListUpdated(CategoryData[] data) {
        if (data == null) {
            return;
        }
        followedCategories = new ArrayList<>(Arrays.asList(data));
    }

    /**
     * UserProfileActivity shows the settings only on the user's own profile.
     */
    @Override
    public void onAuthorInfo(AuthorInfoRsp data) {
        if (data == null) {
            return;
        }
        String uid = UserPrefs.getUid(this);
        UserProfileActivity.start(this, !TextUtils.isEmpty(uid) && uid.equals("" + data.getUid()), data);
    }

    @Override
    public void onCategoryFollowed(int categoryId, boolean categoryFollowed) {
        CategoryCache.getInstance().setFollowed(categoryId, categoryFollowed);
        if (barHomeView.getCategoryId() == categoryId && barHomeLayout.getVisibility() == View.VISIBLE) {
            barHomeView.setFollowed(categoryFollowed);
        }
        for (int i = 0; i < feedGroups.getGroupCount(); i++) {
            FeedColumnCategoryViewHolder holder = findHolder(i);
            if (holder != null && feedGroups.getGroup(i).getCategoryId3() == categoryId) {
                holder.setFollowed(categoryFollowed);
            }
        }
        presenter.loadFollowedCategories();
    }

    // Events

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSwitchCategory(SwitchCategoryEvent event) {
        openCategory(event.categoryId);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainPause(MainPauseEvent event) {
        FeedColumnCategoryViewHolder holder = currentHolder();
        if (holder != null) {
            holder.pauseCurrent();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMainResume(MainResumeEvent event) {
        FeedColumnCategoryViewHolder holder = currentHolder();
        if (holder != null) {
            holder.resumeCurrent();
        }
    }

    /**
     * A tapped floating comment opens the comments of the current video at that comment.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedComment(FeedCommentEvent event) {
        VideoData video = currentVideo();
        if (video != null) {
            Intent intent = new Intent(this, CommentActivity.class);
            intent.putExtra("vid_key", video);
            intent.putExtra("commentId_key", event.commentId);
            intent.putExtra("comment_source_key", true);
            intent.putExtra("intent_from", 0);
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFeedFavorite(FeedFavoriteEvent event) {
        VideoData video = currentVideo();
        if (video != null && event.favorite) {
            LogReporter.getInstance(this).logEvent(new CommentUserOptionLog("feed", "like_comment",
                    video.getVid(), video.getCategoryId(), video.getCid(), video.getImpressionId()));
        }
    }
}
