package com.lorvidor.elvetor;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Nothing in the app opens UserFeedbackActivity; the host opens it by its manifest entry. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = UserFeedbackActivityTest.PostingWebView.class)
public class UserFeedbackActivityTest {
    private static StubServer server;

    /** Robolectric's web view, which also keeps what was posted to it (it has no page engine). */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        String postedUrl;
        String postedData;

        @Implementation
        protected void postUrl(String url, byte[] data) {
            postedUrl = url;
            postedData = new String(data);
        }
    }

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @Test
    public void aSignedInUserOpensTheSupportPageWithTheirIdentityAndTheVisitIsLogged() {
        LoginSteps.logIn(server);
        AppHost host = new AppHost();
        host.start(new Intent(AppHost.context(), UserFeedbackActivity.class));
        PostingWebView web = Shadow.extract(host.find("feed_webview"));
        assertEquals("https://support.qq.com/product/35230", web.postedUrl);
        assertTrue(web.postedData, web.postedData.startsWith("nickname=" + Uri.encode("小鱼") + "&avatar=http"));
        assertTrue(web.postedData, web.postedData.endsWith("avatar%2F1001.png&openid=1001"));

        for (int i = 0; i < 100 && !entered(); i++) host.run(50);
        assertTrue(String.valueOf(server.getLogs()), entered());
    }

    private static boolean entered() {
        return server.getLogs().stream().anyMatch(o -> o.has("event") && "feedback_enter".equals(o.get("event").getAsString()));
    }
}
