package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The app started while its server can't be reached: no HostServer here. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenServerDownTest {

    @BeforeClass
    public static void serverDown() {
        // the closed local port of the surefire config, again in case another class pointed the app elsewhere
        System.setProperty("elvetor.baseUrl", "http://127.0.0.1:9/");
        System.setProperty("elvetor.logUrl", "http://127.0.0.1:9/log/");
        System.setProperty("elvetor.ldnsUrl", "http://127.0.0.1:9/ldns");
    }

    @Test
    public void splashTakesItsNetworkErrorPathAndTheMainScreenShowsTheRetryView() {
        AppHost host = new AppHost();
        host.launch();
        Activity main = host.runUntil(MainFeedActivity.class, 20000);
        assertTrue(main instanceof MainFeedActivity);
        assertTrue(main.getIntent().getBooleanExtra("networkError", false));
        ArrayList<VideoData> videos = main.getIntent().getParcelableArrayListExtra("videoList");
        assertTrue(videos.isEmpty());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_feed_empty_layout).getVisibility());
    }

    @Test
    public void brokenNetRetryWithoutTheServerStaysOnItsScreen() {
        AppHost host = new AppHost();
        Activity broken = host.start(new Intent(AppHost.context(), BrokenNetActivity.class));
        BrokenNetActivityTest.tap(host.find("feed_refresh"));
        assertTrue(host.find("feed_blank_lottie_layout").isShown());
        for (int i = 0; i < 100 && host.find("feed_blank_lottie_layout").isShown(); i++) host.run(100);
        assertFalse(host.find("feed_blank_lottie_layout").isShown());
        assertTrue(host.current() == broken);
        assertEquals(1, host.started.size());
    }
}
