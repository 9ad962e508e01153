package com.lorvidor.elvetor.activity;

import android.app.Activity;

import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MainFeedActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @Test
    public void explore() throws Exception {
        AppHost host = new AppHost();
        host.launch();
        Activity main = host.runUntil(MainFeedActivity.class, 10000);
        host.run(3000);
        System.out.println("EXPLORE current=" + host.current());
        System.out.println("EXPLORE texts=" + host.texts());
        System.out.println("EXPLORE calls=" + server.getCalls());
        host.click("main_feed_report");
        host.run(2000);
        System.out.println("EXPLORE after report current=" + host.current() + " texts=" + host.texts());
        System.out.println("EXPLORE calls=" + server.getCalls());
    }
}
