package com.lorvidor.elvetor;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BrokenNetActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    @Test
    public void refreshRetriesTheFeedAndGoesBackThroughTheSplashWhenTheServerAnswers() {
        AppHost host = new AppHost();
        host.start(new Intent(AppHost.context(), BrokenNetActivity.class));
        assertTrue(host.find("layout_empty").isShown());

        tap(host.find("feed_refresh"));
        host.runUntil(MainFeedActivity.class, 15000);
        assertTrue(server.getCalls().contains("video/feed/ A0000"));
        assertTrue(host.started.get(1) instanceof SplashScreenActivity);
        assertTrue(host.started.get(0).isFinishing());
        assertTrue(host.current() instanceof MainFeedActivity);
    }
}
