package com.lorvidor.elvetor.host;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The page engine's part of the phone's web view (robolectric.properties), where Robolectric's
 * loads nothing: a page that the app loads or posts a form to enters the view's history and ends
 * loading as an engine reports it (onPageStarted, onProgressChanged(100), onPageFinished), as does
 * the page that going back returns to; the scripts that the app hands its pages
 * (evaluateJavascript, loadUrl("javascript:...")) are kept, in order, for the host to show.
 */
@Implements(WebView.class)
public class HostWebView extends ShadowWebView {
    private static final List<String> scripts = new ArrayList<>();
    @RealObject
    private WebView web;

    @Implementation
    @Override
    protected void loadUrl(String url, Map<String, String> headers) {
        if (url.startsWith("javascript:")) {
            scripts.add(url.substring("javascript:".length()));
            return;
        }
        super.loadUrl(url, headers);
        pushEntryToHistory(url);
        finishLoading(url);
    }

    @Implementation
    protected void postUrl(String url, byte[] postData) {
        loadUrl(url, null);
    }

    @Implementation
    @Override
    protected void goBack() {
        if (!canGoBack()) return;
        super.goBack();
        finishLoading(getOriginalUrl());
    }

    private void finishLoading(String url) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (wasDestroyCalled()) return;
            if (getWebViewClient() != null) getWebViewClient().onPageStarted(web, url, null);
            if (getWebChromeClient() != null) getWebChromeClient().onProgressChanged(web, 100);
            if (getWebViewClient() != null) getWebViewClient().onPageFinished(web, url);
        });
    }

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        super.evaluateJavascript(script, callback);
    }

    /** The scripts that the app handed its pages since the last call, oldest first. */
    public static List<String> takeScripts() {
        List<String> out = new ArrayList<>(scripts);
        scripts.clear();
        return out;
    }

    @Resetter
    public static void reset() {
        scripts.clear();
        ShadowWebView.reset();
    }
}
