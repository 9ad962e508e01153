package com.lorvidor.elvetor.activity;

import android.os.Looper;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The feed's player queues a network-quality log when a video first plays to its end; VideoLogUploader sends it. */
@RunWith(RobolectricTestRunner.class)
public class MainFeedVideoLogTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    private static JsonObject qualityLog() {
        for (JsonObject o : server.getLogs()) {
            if (o.has("event") && "video_log_quality".equals(o.get("event").getAsString())) return o;
        }
        return null;
    }

    @Test
    public void aVideoPlayedToItsEndSendsItsQualityLog() {
        AppHost.onWifiWithTwoSecondVideos();
        AppHost host = new AppHost();
        host.launch();
        MainFeedActivity main = (MainFeedActivity) host.runUntil(MainFeedActivity.class, 15000);
        host.run(300);
        ArrayList<VideoData> videos = main.getIntent().getParcelableArrayListExtra("videoList");

        // the 2 s clip plays to its end and starts over
        for (int i = 0; i < 100 && qualityLog() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            host.run(50);
        }
        JsonObject log = qualityLog();
        assertNotNull(String.valueOf(server.getLogs()), log);
        JsonObject body = log.getAsJsonObject("body");
        assertEquals(videos.get(0).getVid(), body.get("vid").getAsLong());
        assertEquals(2, body.get("vd").getAsInt());
    }
}
