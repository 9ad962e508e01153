package com.lorvidor.elvetor;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyExpertActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @Test
    public void signedInExpertSeesTheEarningsOfTheirVideos() {
        LoginSteps.logIn(server);
        AppHost host = new AppHost();
        host.start(new Intent(AppHost.context(), MyExpertActivity.class));
        WebView web = host.current().findViewById(R.id.wv_my_expert);
        assertTrue(WebPageSteps.waitScript(host, web, "getLoginState").startsWith("getLoginState("));

        WebPageSteps.pageCalls(web, "loadData", null);
        String script = WebPageSteps.waitScript(host, web, "getEarningData");
        assertTrue(script, script.startsWith("getEarningData(") && script.endsWith(",true)"));
        assertTrue(script, script.contains("video_count") && script.contains("4"));
        assertTrue(server.getCalls().contains("user/info/ A0000"));
        assertTrue(server.getCalls().contains("user/expert/ A0000"));
    }
}
