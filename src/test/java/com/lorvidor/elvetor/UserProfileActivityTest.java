package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @Test
    public void authorPageGetsTheTimelineOpensAVideoAndTheEditScreen() {
        LoginSteps.logIn(server);
        AppHost host = new AppHost();
        // as UserProfileActivity.start builds it for the author that getAuthorInfo returned
        Intent intent = new Intent(AppHost.context(), UserProfileActivity.class);
        intent.putExtra("isShowUserSettings", true);
        intent.putExtra("author_info", new AuthorInfoRsp(1001, "小鱼", "", 1700000000, 4, 0));
        Activity page = host.start(intent);
        assertTrue(page instanceof UserProfileActivity);
        WebView web = page.findViewById(R.id.feed_webview);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("nick_name=%E5%B0%8F%E9%B1%BC"));
        WebViewClient client = shadowOf(web).getWebViewClient();

        // the host's page engine has finished the page: the screen asks for the timeline
        for (int i = 0; i < 100 && shadowOf(web).getLastEvaluatedJavascript() == null; i++) host.run(50);
        String script = shadowOf(web).getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("javascript:getProfileData("));
        assertTrue(script.contains("\"vid\":2010") && !script.contains("\"vid\":2011"));
        assertTrue(server.getCalls().contains("author/timeline/ A0000"));

        client.shouldOverrideUrlLoading(web, "app://goto_video?vid=2007");
        Activity video = host.runUntil(MyVideoActivity.class, 5000);
        assertTrue(video instanceof MyVideoActivity);
        ArrayList<VideoData> list = video.getIntent().getParcelableArrayListExtra("videoCollectedList");
        assertEquals(2007L, list.get(0).getVid());
        host.back();

        host.runUntil(UserProfileActivity.class, 2000);
        client.shouldOverrideUrlLoading(web, "app://profile_set");
        host.runUntil(AccountCenterActivity.class, 2000);
        assertTrue(host.current() instanceof AccountCenterActivity);
    }
}
