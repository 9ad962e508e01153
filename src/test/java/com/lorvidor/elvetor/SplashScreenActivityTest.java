package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.Intent;

import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @Test
    public void launcherShowsSplashThenHandsTheServersFeedToTheMainScreen() {
        AppHost host = new AppHost();
        host.launch();
        Activity splash = host.started.get(0);
        assertTrue(splash instanceof SplashScreenActivity);
        assertTrue(splash.findViewById(R.id.splash_root) != null);

        Activity main = host.runUntil(MainFeedActivity.class, 30000);
        assertTrue(main instanceof MainFeedActivity);
        assertTrue(splash.isFinishing());
        Intent intent = main.getIntent();
        assertFalse(intent.getBooleanExtra("networkError", true));
        assertEquals("SplashScreen", intent.getStringExtra("source"));
        ArrayList<VideoData> videos = intent.getParcelableArrayListExtra("videoList");
        assertFalse(videos.isEmpty());
        assertTrue(server.getCalls().contains("video/feed/ A0000"));
    }
}
