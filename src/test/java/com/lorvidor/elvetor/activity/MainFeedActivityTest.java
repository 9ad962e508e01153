package com.lorvidor.elvetor.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lorvidor.elvetor.LoginActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.libs.feed.FeedColumnCategoryViewHolder;
import com.lorvidor.elvetor.libs.feed.FeedColumnFavouriteViewHolder;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.utilView.BarChooseDialog;
import com.lorvidor.elvetor.utilView.UpdateAppDialog;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFeedActivityTest {
    private static StubServer server;
    /** The seeded categories' names, by category_id. */
    private static final String[] CATEGORIES = {"", "搞笑", "萌宠", "美食", "旅行"};
    private final AppHost host = new AppHost();
    private MainFeedActivity main;
    /** Calls made before this test's launch (the server lives for the whole test run). */
    private int earlier;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    /** The app as the launcher starts it: the splash, then the main screen with its videos. */
    @Before
    public void launch() {
        // The device is on Wi-Fi and decodes the server's 2 s sample clip.
        AppHost.onWifiWithTwoSecondVideos();
        earlier = server.getCalls().size();
        host.launch();
        main = (MainFeedActivity) host.runUntil(MainFeedActivity.class, 15000);
        host.run(300);
    }

    /** How often the call was made since this test's launch. */
    private int calls(String call) {
        java.util.List<String> all = server.getCalls();
        return Collections.frequency(all.subList(earlier, all.size()), call);
    }

    private void waitCalls(String call, int count) {
        long end = System.currentTimeMillis() + 8000;
        while (calls(call) < count && System.currentTimeMillis() < end) host.run(50);
        assertTrue(server.getCalls().toString(), calls(call) >= count);
    }

    private RecyclerView rows() {
        return (RecyclerView) main.findViewById(R.id.main_feed_recycler);
    }

    private FeedColumnCategoryViewHolder row(int position) {
        return (FeedColumnCategoryViewHolder) rows().findViewHolderForAdapterPosition(position);
    }

    private VideoData firstVideo() {
        ArrayList<VideoData> videos = main.getIntent().getParcelableArrayListExtra("videoList");
        return videos.get(0);
    }

    private static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void feedListsTheServersRowsAndScrollingDownLoadsMore() {
        assertEquals(main.getIntent().getParcelableArrayListExtra("videoList").size(), rows().getAdapter().getItemCount());
        assertTrue(host.texts().toString(), host.texts().contains(firstVideo().getCategory()));
        int rowCount = rows().getAdapter().getItemCount();
        int feeds = calls("video/feed/ A0000");

        rows().scrollToPosition(rowCount - 2);
        waitCalls("video/feed/ A0000", feeds + 1);
        host.runUntil(() -> rows().getAdapter().getItemCount() > rowCount, 8000);
        assertTrue(rows().getAdapter().getItemCount() > rowCount);
    }

    @Test
    public void swipingARowPlaysTheNextVideoAndReportsTheViews() {
        long vid = firstVideo().getVid();
        waitCalls("video/view/ A0000", 1);
        long plays = server.backend.video(vid).get("play_num").getAsLong();
        assertTrue(plays >= 1);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        host.run(500); // the player's progress ticker reads the position
        int completes = calls("video/view_complete/ A0000");
        int views = calls("video/view/ A0000");
        ViewPager pager = row(0).getViewPager();
        assertTrue("pages " + pager.getAdapter().getCount(), pager.getAdapter().getCount() > 2);
        VideoData second = row(0).getFeedData().getVideo(1);
        long secondPlays = server.backend.video(second.getVid()).get("play_num").getAsLong();
        pager.setCurrentItem(2);
        waitCalls("video/view/ A0000", views + 1);
        waitCalls("video/view_complete/ A0000", completes + 1);
        assertEquals(second, row(0).getCurrentVideo());
        assertEquals(secondPlays + 1, server.backend.video(second.getVid()).get("play_num").getAsLong());
    }

    @Test
    public void collectAsksASignedOutUserToLogInThenTheServerAndTheCollectRowHoldTheVideo() {
        host.click("main_feed_collect");
        LoginActivity login = (LoginActivity) host.runUntil(LoginActivity.class, 3000);
        String phone = "13900000404"; // a new user, who has collected nothing
        host.type("login_etxt_moble_num", phone);
        host.click("login_txt_get_code");
        for (int i = 0; i < 100 && server.backend.smsCode(phone) == null; i++) host.run(50);
        host.type("login_etxt_verify_code", server.backend.smsCode(phone));
        View send = host.find("login_etxt_in_system");
        tap(send, 1, 1);
        for (int i = 0; i < 200 && !UserPrefs.isLoggedIn(login); i++) host.run(50);
        assertTrue(UserPrefs.isLoggedIn(login));
        host.run(300);
        if (host.current() instanceof LoginActivity) host.back();
        assertTrue(host.current() instanceof MainFeedActivity);
        // the login's result comes back to the feed, which lists the user's collected videos
        waitCalls("collect/get/ A0000", 1);

        long vid = firstVideo().getVid();
        long favorites = server.backend.video(vid).get("favorite_num").getAsLong();
        int rowCount = rows().getAdapter().getItemCount();
        host.click("main_feed_collect");
        waitCalls("collect/toggle/ A0000", 1);
        waitCalls("collect/get/ A0000", 2);
        // the collect row is added after the row on screen
        host.runUntil(() -> rows().getAdapter().getItemCount() > rowCount, 8000);
        assertEquals(favorites + 1, server.backend.video(vid).get("favorite_num").getAsLong());
        assertTrue(host.find("main_feed_collect").isSelected());
        // a sideways page shows the row's next video, and its state, and a second collect adds it
        host.swipe("feed_item_row_view", "left");
        long next = row(0).getCurrentVideo().getVid();
        long nextFavorites = server.backend.video(next).get("favorite_num").getAsLong();
        assertFalse(host.find("main_feed_collect").isSelected());
        host.click("main_feed_collect");
        waitCalls("collect/toggle/ A0000", 2);
        assertEquals(nextFavorites + 1, server.backend.video(next).get("favorite_num").getAsLong());
        rows().scrollToPosition(1);
        for (int i = 0; i < 100 && !(row(1) instanceof FeedColumnFavouriteViewHolder); i++) host.run(50);
        assertTrue(row(1) instanceof FeedColumnFavouriteViewHolder);
        assertEquals(vid, row(1).getFeedData().getVideo(0).getVid());
        // it takes the row's whole width, with no category title of its own
        host.run(300);
        assertEquals(rows().getRootView().getWidth(), row(1).itemView.getWidth());
        assertFalse(row(1).itemView.findViewById(R.id.feed_column_category_title).isShown());
    }

    @Test
    public void followAndUnfollowFromTheRowChangeTheServersFollowers() {
        int category = firstVideo().getCategoryId();
        long followers = server.backend.followers(category);
        View follow = row(0).itemView.findViewById(R.id.feed_column_follow);

        follow.performClick();
        waitCalls("category/follow/ A0000", 1);
        host.runUntil(follow::isSelected, 8000);
        assertTrue(follow.isSelected());
        assertEquals("已关注", ((android.widget.TextView) follow).getText().toString());
        assertEquals(followers + 1, server.backend.followers(category));

        follow.performClick();
        waitCalls("category/follow/ A0000", 2);
        host.runUntil(() -> !follow.isSelected(), 8000);
        assertTrue(!follow.isSelected());
        assertEquals(followers, server.backend.followers(category));
    }

    @Test
    public void swipingARowToItsStartOpensTheCategoryPanelWithTheServersInfo() {
        int ones = calls("category/one/ A0000");
        row(0).getViewPager().setCurrentItem(0);
        waitCalls("category/one/ A0000", ones + 1);
        host.runUntil(() -> host.texts().contains(firstVideo().getCategory()), 8000);
        assertEquals(View.VISIBLE, host.find("main_feed_bar_home").getVisibility());
        assertTrue(host.texts().toString(), host.texts().contains(firstVideo().getCategory()));
        assertEquals(View.VISIBLE, host.find("bar_share_button").getVisibility());
    }

    @Test
    public void reportOpensTheReportScreenWithTheServersReasons() {
        host.click("main_feed_report");
        waitCalls("report/category/ A0000", 1);
        Activity report = host.runUntil(UserReportActivity.class, 5000);
        assertTrue(report instanceof UserReportActivity);
        assertEquals(firstVideo().getVid(), report.getIntent().getLongExtra("vid", 0));
        assertTrue(host.texts().toString(), host.texts().containsAll(java.util.Arrays.asList("色情低俗", "内容不适", "侵权")));
    }

    @Test
    public void aPushWhileTheFeedIsOpenShowsThePushedVideoNext() {
        host.start(AppHost.intentOf(".SplashScreenActivity,from=Push,vid=2010"));
        host.runUntil(() -> main.isResumed() && main.getCurrentRowPosition() == 1 && row(1) != null
                && row(1).getCurrentVideo().getVid() == 2010, 15000);
        assertEquals(1, main.getCurrentRowPosition());
        assertEquals(2010L, row(1).getCurrentVideo().getVid());
    }

    @Test
    public void aNewerVersionOnTheServerShowsTheUpdateDialog() {
        waitCalls("app/check_latest/ A0000", 1);
        UpdateAppDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof UpdateAppDialog) dialog = (UpdateAppDialog) d;
            if (dialog == null) host.run(50);
        }
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        ArrayList<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        assertTrue(texts.toString(), texts.toString().contains("修复了一些问题"));
    }

    private static void collect(View v, ArrayList<String> out) {
        if (v instanceof android.widget.TextView) out.add(((android.widget.TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
        }
    }

    @Test
    public void choosingABarOpensItsCategory() {
        int bars = calls("bar/list/ A0000");
        host.click("main_feed_bar_choose");
        waitCalls("bar/list/ A0000", bars + 1);
        host.run(200);
        BarChooseDialog dialog = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof BarChooseDialog) dialog = (BarChooseDialog) d;
        assertNotNull(dialog);
        RecyclerView list = (RecyclerView) dialog.findViewById(R.id.rv_bar_recyclerView);
        ArrayList<String> texts = new ArrayList<>();
        collect(list, texts);
        String name = texts.get(0);
        View first = list.getChildAt(0);
        int categoryFeeds = calls("video/category_feed/ A0000");
        tap(list, first.getX() + first.getWidth() / 2f, first.getY() + first.getHeight() / 2f);
        host.run(300);
        assertTrue(!dialog.isShowing());
        waitCalls("video/category_feed/ A0000", categoryFeeds + 1);
        host.run(300);
        MainFeedActivity opened = (MainFeedActivity) host.current();
        int category = opened.getIntent().getIntExtra("category_id", 0);
        assertEquals(name, CATEGORIES[category]);
        assertEquals(View.VISIBLE, host.find("main_feed_bar_home").getVisibility());
        assertTrue(host.texts().toString(), host.texts().contains(name));
    }
}
