package com.lorvidor.elvetor;

import android.content.Intent;
import android.webkit.WebView;

import com.lorvidor.elvetor.host.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static Intent page(String url) {
        return new Intent(AppHost.context(), WebViewActivity.class).putExtra("url", url);
    }

    @Test
    public void loadsASitePageAndRefusesAnyOtherHost() {
        AppHost host = new AppHost();
        host.start(page("https://act.sampleclips.example/event/?id=7"));
        WebView web = (WebView) host.find("feed_webview");
        assertEquals("https://act.sampleclips.example/event/?id=7", shadowOf(web).getLastLoadedUrl());

        host.start(page("https://sampleclips.example.other.net/"));
        assertTrue(host.started.get(1).isFinishing());
        assertTrue(host.current() == host.started.get(0));
        assertEquals("\u6d3b\u52a8\u65e0\u6cd5\u6253\u5f00\uff5e", ShadowToast.getTextOfLatestToast());
    }
}
