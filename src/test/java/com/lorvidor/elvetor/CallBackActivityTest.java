package com.lorvidor.elvetor;

import android.app.Activity;

import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CallBackActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    private static VideoData openedVideo(String uri) {
        AppHost host = new AppHost();
        host.start(AppHost.intentOf(uri));
        Activity callback = host.started.get(0);
        assertTrue(callback instanceof CallBackActivity);
        Activity main = host.runUntil(MainFeedActivity.class, 10000);
        assertTrue(main instanceof MainFeedActivity);
        assertTrue(callback.isFinishing());
        assertEquals("h5", main.getIntent().getStringExtra("from"));
        return main.getIntent().getParcelableExtra("video");
    }

    @Test
    public void h5LinkWithAVidOpensThatVideoInTheFeed() {
        VideoData video = openedVideo("lazyrp://open?vid=2003");
        assertEquals(2003L, video.getVid());
        assertTrue(server.getCalls().contains("video/one/ A0000"));
    }

    @Test
    public void pushLinkForOneVideoOpensThatVideoInTheFeed() {
        VideoData video = openedVideo("lazypush://push?action=open_one_video&vid=2001&push_from=mi&type=1&push_id=77@@");
        assertEquals(2001L, video.getVid());
    }

    @Test
    public void h5LinkWithoutANumericVidJustCloses() {
        AppHost host = new AppHost();
        host.start(AppHost.intentOf("lazyrp://open?vid=abc"));
        Activity callback = host.started.get(0);
        assertTrue(callback instanceof CallBackActivity);
        host.runUntil(MainFeedActivity.class, 5000);
        assertTrue(callback.isFinishing());
        assertEquals(1, host.started.size());
        assertEquals(null, host.current());
    }
}
