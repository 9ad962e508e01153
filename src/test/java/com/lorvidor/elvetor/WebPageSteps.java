package com.lorvidor.elvetor;

import android.webkit.WebView;

import com.lorvidor.elvetor.host.AppHost;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** What the screens' web pages do under the host, which loads them (HostWebView): call the app, get called. */
final class WebPageSteps {
    private WebPageSteps() {
    }

    /** The page calls jsBridge.call(name, json) of a JsBridgeWebView. */
    static void pageCalls(WebView web, String name, String json) {
        Object bridge = shadowOf(web).getJavascriptInterface("jsBridge");
        try {
            Method call = bridge.getClass().getMethod("call", String.class, String.class);
            call.setAccessible(true);
            call.invoke(bridge, name, json);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Waits until the app has run a script on the page that starts with the prefix; returns it. */
    static String waitScript(AppHost host, WebView web, String prefix) {
        for (int i = 0; i < 200; i++) {
            String s = shadowOf(web).getLastEvaluatedJavascript();
            if (s != null && s.startsWith(prefix)) return s;
            host.run(50);
        }
        return shadowOf(web).getLastEvaluatedJavascript();
    }
}
