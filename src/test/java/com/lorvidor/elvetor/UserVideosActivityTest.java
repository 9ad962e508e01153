package com.lorvidor.elvetor;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The "my videos" page and the app talk through the js bridge; the test plays the page's part. */
@RunWith(RobolectricTestRunner.class)
public class UserVideosActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    /** What the page's script does: jsBridge.call(name, json). */
    private static void pageCalls(WebView web, String name, String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("jsBridge");
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, name, json);
    }

    @Test
    public void pageAsksForItsDataThroughTheBridgeAndItsBackButtonClosesTheScreen() throws Exception {
        AppHost host = new AppHost();
        UserVideosActivity screen = (UserVideosActivity) host.start(new Intent(AppHost.context(), UserVideosActivity.class));
        WebView web = (WebView) host.find("wv_user_videos");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.sampleclips.example/myVideo/"));

        int calls = server.getCalls().size();
        pageCalls(web, "loadData", null);
        for (int i = 0; i < 100 && server.getCalls().size() == calls; i++) host.run(100);
        host.run(500);
        assertTrue(server.getCalls().toString(), server.getCalls().subList(calls, server.getCalls().size()).toString().contains("news/production/"));

        pageCalls(web, "goBack", "null");
        host.run(300);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aPageOfVideosThatFailedToLoadIsAskedForAgainWhenThePageAsksAgain() throws Exception {
        AppHost host = new AppHost();
        host.start(new Intent(AppHost.context(), UserVideosActivity.class));
        WebView web = (WebView) host.find("wv_user_videos");
        server.down();
        pageCalls(web, "loadData", null);
        host.run(2000);
        server.up();

        int calls = server.getCalls().size();
        pageCalls(web, "loadData", null);
        for (int i = 0; i < 100 && server.getCalls().size() == calls; i++) host.run(100);
        assertTrue(server.getCalls().subList(calls, server.getCalls().size()).toString().contains("news/production/"));
    }
}
