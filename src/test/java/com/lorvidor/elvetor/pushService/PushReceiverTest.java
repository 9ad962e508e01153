package com.lorvidor.elvetor.pushService;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.service.notification.StatusBarNotification;

import com.google.gson.JsonObject;
import com.huawei.hms.support.api.push.PushReceiver;
import com.lorvidor.elvetor.SplashScreenActivity;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    private static List<String> loggedEvents() {
        return server.getLogs().stream().map(o -> o.has("event") ? o.get("event").getAsString() : "")
                .collect(Collectors.toList());
    }

    /** The user taps the one notification the app shows; returns the screen it opens. */
    private static Activity tapNotification(AppHost host) throws Exception {
        NotificationManager nm = (NotificationManager) AppHost.context().getSystemService(Context.NOTIFICATION_SERVICE);
        StatusBarNotification[] shown = nm.getActiveNotifications();
        assertEquals(1, shown.length);
        host.tap(shown[0]);
        return host.current();
    }

    @Test
    public void xiaomiVideoPushShowsANotificationThatOpensThePushedVideo() throws Exception {
        AppHost host = new AppHost();
        Map<String, String> extra = new HashMap<>();
        extra.put("intent_uri", "elvetor://open?action=open_one_video&vid=2002&push_from=op&push_style=big&push_id=77@@end");
        Intent delivery = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(AppHost.context().getPackageName())
                .putExtra(PushMessageReceiver.PAYLOAD_TYPE, PushMessageReceiver.TYPE_PASS_THROUGH)
                .putExtra(PushMessageReceiver.PAYLOAD, new MiPushMessage("Hot today", "A new video", 5, extra));
        AppHost.context().sendBroadcast(delivery);
        host.run(200);

        Activity splash = tapNotification(host);
        assertTrue(splash instanceof SplashScreenActivity);
        assertEquals("Push", splash.getIntent().getStringExtra("from"));
        assertEquals("2002", splash.getIntent().getStringExtra("vid"));

        Activity main = host.runUntil(MainFeedActivity.class, 10000);
        assertTrue(main instanceof MainFeedActivity);
        ArrayList<VideoData> videos = main.getIntent().getParcelableArrayListExtra("videoList");
        assertEquals(2002L, videos.get(0).getVid());
        assertTrue(server.getCalls().contains("video/one/ A0000"));
        host.runUntil(() -> loggedEvents().contains("push_receive") && loggedEvents().contains("push_show"), 8000);
        assertTrue(loggedEvents().contains("push_receive"));
        assertTrue(loggedEvents().contains("push_show"));
    }

    @Test
    public void huaweiTokenIsSentToTheServer() {
        AppHost host = new AppHost();
        Intent delivery = new Intent(PushReceiver.ACTION_TOKEN).setPackage(AppHost.context().getPackageName())
                .putExtra(PushReceiver.EXTRA_TOKEN, "hw-token-1".getBytes(StandardCharsets.UTF_8));
        AppHost.context().sendBroadcast(delivery);
        long end = System.currentTimeMillis() + 20000;
        while (!hasToken("hw-token-1") && System.currentTimeMillis() < end) host.run(100);
        assertTrue(server.getCalls() + " " + server.backend.pushInfos(), hasToken("hw-token-1"));
    }

    @Test
    public void aPushWithoutTheMarkerOrWithFourFieldsShowsNothing() {
        AppHost host = new AppHost();
        long errors = loggedEvents().stream().filter("push_video_err"::equals).count();
        for (String uri : new String[]{"elvetor://open?action=open_one_video&vid=2002&push_from=op&push_style=big&push_id=77",
                "elvetor://open?action=open_one_video&vid=2002&push_from=op&push_style=big@@end"}) {
            Map<String, String> extra = new HashMap<>();
            extra.put("intent_uri", uri);
            AppHost.context().sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(AppHost.context().getPackageName())
                    .putExtra(PushMessageReceiver.PAYLOAD_TYPE, PushMessageReceiver.TYPE_NOTIFICATION_ARRIVED)
                    .putExtra(PushMessageReceiver.PAYLOAD, new MiPushMessage("t", "d", 6, extra)));
        }
        long end = System.currentTimeMillis() + 8000;
        while (loggedEvents().stream().filter("push_video_err"::equals).count() == errors && System.currentTimeMillis() < end) host.run(50);
        host.run(300);
        // Only the missing "@@" is logged; four fields are dropped without a word.
        assertEquals(errors + 1, loggedEvents().stream().filter("push_video_err"::equals).count());
        NotificationManager nm = (NotificationManager) AppHost.context().getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
    }

    private static boolean hasToken(String token) {
        for (JsonObject info : server.backend.pushInfos()) {
            if (token.equals(info.get("push_token").getAsString()) && "emui".equals(info.get("push_platform").getAsString())) return true;
        }
        return false;
    }
}
