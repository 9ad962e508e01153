/*
 * Shows a web page whose URL comes from the "url" intent extra, but only when its host is the site
 * domain or one of its subdomains; any other URL shows a toast and closes the activity. The same
 * host check runs in shouldOverrideUrlLoading, so in-page navigation to other hosts is cancelled.
 * A loading dialog is shown while the page loads and dismissed in onPageFinished. Resume and pause
 * are forwarded to the WebView, which is emptied, detached and destroyed in onDestroy.
 */
package com.lorvidor.elvetor;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvidor.elvetor.statusbar.StatusBarStyler;
import com.lorvidor.elvetor.utilView.LoadingDialog;
import com.lorvidor.elvetor.utilView.ToastUtil;

import java.util.Locale;

public class WebViewActivity extends BaseActivity {
    WebView webView;
    String url;
    private LoadingDialog loadingDialog;
    final String tag = "WevViewActivity";
    private static final String SITE_DOMAIN = "sampleclips.example";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_feed_back);
        // loadUrl needs the webView that initWebView finds, so the order matters.
        initWebView();
        loadUrl();
    }

    public void initWebView() {
        loadingDialog = new LoadingDialog(this, R.style.bar_web_dialog);
        webView = (WebView) findViewById(R.id.feed_webview);
        StatusBarStyler.applyLightStatusBar(getWindow());

        configWebSettings();
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                String url1 = getHost2(url);
                // Returning true cancels navigation to a host outside the site; for site hosts the
                // result of super lets the WebView load the URL itself.
                return isSiteHost(url1) ? super.shouldOverrideUrlLoading(view, url) : true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                loadingDialog.dismiss();
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    private String getHost2(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        String host = Uri.parse(url).getHost();
        return host == null ? "" : host;
    }

    /**
     * The comparison ignores case. "M.SampleClips.example" matches, but "othersampleclips.example"
     * does not, because a subdomain match needs the leading dot; "" never matches.
     */
    private boolean isSiteHost(String host) {
        String h = host.toLowerCase(Locale.ROOT);
        return h.equals(SITE_DOMAIN) || h.endsWith("." + SITE_DOMAIN);
    }

    private void configWebSettings() {
        WebSettings ws = webView.getSettings();
        ws.setJavaScriptEnabled(true);
        ws.setUseWideViewPort(true);
        ws.setLoadWithOverviewMode(true);
        ws.setSupportZoom(true);
        ws.setBuiltInZoomControls(true);
        ws.setDisplayZoomControls(false);
        // LOAD_NO_CACHE makes every load fetch from the network instead of the cache.
        ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
        ws.setAllowFileAccess(true);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setLoadsImagesAutomatically(true);
        ws.setDefaultTextEncodingName("utf-8");
    }


    public void loadUrl() {
        // A missing extra gives null, getHost2 turns that into "", and the check fails, so the
        // toast is shown and the activity finishes.
        url = getIntent().getStringExtra("url");
        String host = getHost2(url);
        if (isSiteHost(host)) {
            if (webView != null) {
                webView.loadUrl(url);
            }
        } else {
            ToastUtil.showToast(this, "活动无法打开～");
            finish();
        }
    }

    @Override
    protected void onResume() {
        if (webView != null) webView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) webView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // The page is emptied and its history cleared before the view is detached from its
            // parent and destroyed. The cast assumes the view is still attached to a ViewGroup.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();

            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
