package com.lorvidor.elvetor;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The feedback page talks to the app through "feed_*" URLs; the test plays the page's part. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @Test
    public void pageSubmitSendsTheFeedbackAndEmptyTextIsRefused() {
        AppHost host = new AppHost();
        FeedbackActivity feedback = (FeedbackActivity) host.start(new Intent(AppHost.context(), FeedbackActivity.class));
        WebView web = (WebView) host.find("feed_webview");
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://www.vendor.example/feedback/?app_version="));
        int before = server.backend.feedbacks().size();

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://feed_submit?content=&contact=qq1");
        host.run(500);
        assertEquals("\u5efa\u8bae\u4e0d\u80fd\u4e3a\u7a7a\uff5e", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.backend.feedbacks().size());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://feed_submit?content=slow_start&contact=qq1");
        for (int i = 0; i < 100 && server.backend.feedbacks().size() == before; i++) host.run(100);
        host.run(500);
        String stored = server.backend.feedbacks().get(before).toString();
        assertTrue(stored, stored.contains("slow_start") && stored.contains("qq1"));
        assertEquals("\u5df2\u7ecf\u63d0\u4ea4", ShadowToast.getTextOfLatestToast());
        assertTrue(feedback.isFinishing());
    }
}
