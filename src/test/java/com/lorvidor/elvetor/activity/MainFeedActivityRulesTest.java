package com.lorvidor.elvetor.activity;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The branches the main screen takes on what the splash hands it, and when it asks for more. */
@RunWith(RobolectricTestRunner.class)
public class MainFeedActivityRulesTest {
    private static StubServer server;
    private final AppHost host = new AppHost();
    private int earlier;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    private int calls(String call) {
        List<String> all = server.getCalls();
        return Collections.frequency(all.subList(earlier, all.size()), call);
    }

    private void waitCalls(String call, int count) {
        long end = System.currentTimeMillis() + 8000;
        while (calls(call) < count && System.currentTimeMillis() < end) host.run(50);
        assertTrue(server.getCalls().toString(), calls(call) >= count);
    }

    /** The intent the splash builds, here with no videos. */
    private MainFeedActivity startFromSplash(boolean networkError) {
        earlier = server.getCalls().size();
        Intent intent = new Intent(AppHost.context(), MainFeedActivity.class);
        intent.putParcelableArrayListExtra("videoList", new ArrayList<VideoData>());
        intent.putExtra("source", "SplashScreen");
        intent.putExtra("networkError", networkError);
        MainFeedActivity main = (MainFeedActivity) host.start(intent);
        host.run(300);
        return main;
    }

    private static int rowCount(MainFeedActivity main) {
        return ((RecyclerView) main.findViewById(R.id.main_feed_recycler)).getAdapter().getItemCount();
    }

    @Test
    public void afterTheSplashFailedTheRetryViewShowsAndReloadsTheFeed() {
        MainFeedActivity main = startFromSplash(true);
        assertEquals(View.VISIBLE, host.find("main_feed_empty_layout").getVisibility());
        assertTrue(host.texts().contains("加载失败，点击重试"));
        assertEquals(0, calls("video/feed/ A0000"));

        host.click("main_feed_retry");
        waitCalls("video/feed/ A0000", 1);
        host.runUntil(() -> rowCount(main) > 0, 8000);
        assertEquals(View.GONE, host.find("main_feed_empty_layout").getVisibility());
        assertTrue(rowCount(main) > 0);
    }

    @Test
    public void withNoVideosAndNoErrorTheMainScreenAsksForTheFeedItself() {
        MainFeedActivity main = startFromSplash(false);
        waitCalls("video/feed/ A0000", 1);
        host.runUntil(() -> rowCount(main) > 0, 8000);
        assertTrue(rowCount(main) > 0);
        assertEquals(View.GONE, host.find("main_feed_empty_layout").getVisibility());
    }

    @Test
    public void rowsFarFromTheEndLoadNothingMore() {
        host.launch();
        MainFeedActivity main = (MainFeedActivity) host.runUntil(MainFeedActivity.class, 15000);
        earlier = server.getCalls().size();
        int rows = rowCount(main);
        ((RecyclerView) main.findViewById(R.id.main_feed_recycler)).scrollToPosition(rows - 4);
        host.run(500);
        assertEquals(0, calls("video/feed/ A0000"));
        assertEquals(rows, rowCount(main));
    }
}
