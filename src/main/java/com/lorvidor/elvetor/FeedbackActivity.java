/*
 * Hosts a web feedback form and acts on the page's navigations instead of loading them. On open it
 * logs an entry event, shows a loading dialog until a page finishes, and loads the form with the
 * app version, device model, network type, channel, device id and token as query values. Submit
 * URLs are parsed into a content and contact pair and posted to the feedback API, with send,
 * success and fail events logged. Other feed URLs close the page or copy a value to the clipboard.
 * The WebView follows the activity's resume and pause, and is torn down in onDestroy.
 */
package com.lorvidor.elvetor;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import retrofit2.Call;

import com.google.gson.Gson;
import com.lorvidor.elvetor.network.feedback.FeedBackAddReq;
import com.lorvidor.elvetor.param.log.FeedBackEnter;
import com.lorvidor.elvetor.param.log.FeedBackEvent;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.DeviceInfo;
import com.lorvidor.elvetor.pip.network.NetworkUtils;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.TokenManager2;
import com.lorvidor.elvetor.utilView.LoadingDialog;
import com.lorvidor.elvetor.utilView.ToastUtil;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class FeedbackActivity extends BaseActivity {

    WebView webView;
    LoadingDialog loadingDialog;
    final String TAG = "FeedbackActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);

        LogReporter.getInstance(this).logEvent(new FeedBackEnter());

        initWebView();
        loadFeedbackPage();

    }

    public void initWebView() {
        loadingDialog = new LoadingDialog(this, R.style.bar_web_dialog);
        webView = findViewById(R.id.feed_webview);

        // Shown before any load; onPageFinished dismisses it.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }

        initWebSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // the feedback page talks to the app through "feed_*" URLs
                if (url.contains("feed")) {
                    if (url.contains("feed_submit")) {
                        handleSubmitUrl(url);
                    } else if (url.contains("feed_back")) {
                        FeedbackActivity.this.finish();
                    } else if (url.contains("feed_copy_qq")) {
                        FeedbackActivity.this.copyQq(url);
                    } else if (url.contains("feed_copy_wx")) {
                        FeedbackActivity.this.copyWx(url);
                    }
                }

                // Returning true for every URL keeps the WebView on the current page. Only the
                // four feed_* commands have an effect.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Dismisses on every finished page, error pages included.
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

    private void initWebSettings() {
        WebSettings setting = webView.getSettings();
        setting.setJavaScriptEnabled(true);
        setting.setUseWideViewPort(true);
        setting.setLoadWithOverviewMode(true);
        setting.setSupportZoom(true);
        setting.setBuiltInZoomControls(true);
        setting.setDisplayZoomControls(false);
        // With caching off, each visit fetches the form again.
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setAllowFileAccess(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setLoadsImagesAutomatically(true);
        setting.setDefaultTextEncodingName("utf-8");
    }

    public void loadFeedbackPage() {
        String network = String.valueOf(NetworkUtils.getNetworkType2(this));

        // Only the model is URL-encoded; the other values go into the query as returned.
        String url = String.format("https://www.vendor.example/feedback/?app_version=%s&" +
                        "model=%s&network=%s&pcid=%s&udid=%s&token=%s",
                        DeviceInfo.getAppVersion(this), URLEncoder.encode(DeviceInfo.getModel()), network,
                MainApplication.getInstance().getChannelName(),
                MainApplication.getInstance().getUdid2() , TokenManager2.getInstance().getValidToken());
        if (webView != null) {
            webView.loadUrl(url);
        }

    }

    private void handleSubmitUrl(String url) {
        // Everything after the first ? is the query. With no ? present, indexOf returns -1 and the
        // whole URL is parsed. Pairs that do not split into exactly two parts are dropped:
        // "content=a%20b&contact=" gives content "a b" and no contact.
        String paramString = url.substring(url.indexOf("?") + 1);
        String[] params = paramString.split("&");
        Map<String, String> paramMap = new HashMap<>();

        for (String p : params) {
            String[] kv = p.split("=");
            if (kv.length == 2) {
                try {
                    paramMap.put(kv[0], URLDecoder.decode(kv[1]));
                } catch (IllegalArgumentException e) {
                    // A malformed percent escape keeps the raw value.
                    paramMap.put(kv[0], kv[1]);
                }
            }
        }

        // An empty content value never reaches the map, so it gets the same toast as a missing
        // one.
        if (paramMap.containsKey("content")) {
            sendFeedback(paramMap.get("content"), paramMap.get("contact"));
        } else {
            ToastUtil.showToast(this, "建议不能为空～");
        }
    }

    private void sendFeedback(String content, String contact) {

        // A missing contact is sent as an empty string.
        if (TextUtils.isEmpty(contact)) {
            contact = "";
        }

        String version = MainApplication.getInstance().getChannelName();

        FeedBackAddReq req = new FeedBackAddReq(contact, content, DeviceInfo.getAppVersion(this), version,
                DeviceInfo.getModel(), String.valueOf(NetworkUtils.getNetworkType2(this)));
        LogReporter.getInstance(this).logEvent(new FeedBackEvent(Constants.SendStatus.Send));
        postFeedback(req);
    }

    private void copyQq(String url) {
        // The value is whatever follows the last =, so a feed_copy URL ending in ?id=abc copies
        // abc.
        int index = url.lastIndexOf("=");
        String qq = url.substring(index + 1);
        copyToClipboard(qq);
        ToastUtil.showToast(context, "已经复制到剪贴板");
    }

    private void copyWx(String url) {
        int index = url.lastIndexOf("=");
        String wx = url.substring(index + 1);
        copyToClipboard(wx);
        ToastUtil.showToast(context, "已经复制到剪贴板");
    }

    private void copyToClipboard(String content) {
        ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        ClipData data = ClipData.newPlainText("", content);
        manager.setPrimaryClip(data);
    }

    private void postFeedback(FeedBackAddReq req) {
        String jsonString = new Gson().toJson(req);

        Call<BaseRsp> rsp = apiClient.getApi().addFeedback(jsonString);
        RspCall rspCall = new RspCall(Object.class) {
            public void handleResponse(RealRsp<Object> response) {
                LogReporter.getInstance(FeedbackActivity.this).logEvent(new FeedBackEvent(Constants.SendStatus.Success));
                ToastUtil.showToast(FeedbackActivity.this,"已经提交");
                // Leaves the page after a successful submit.
                FeedbackActivity.this.onBackPressed();
            }

            @Override
            public void onReturn(Object o) {
                handleResponse((RealRsp<Object>) o);
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the page stays open and no toast is shown.
                Log.i(TAG, throwable.toString());
                LogReporter.getInstance(FeedbackActivity.this).logEvent(new FeedBackEvent(Constants.SendStatus.Fail));
            }
        };

        apiClient.sendRequest(rsp, rspCall);
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loads a blank page and detaches the view before destroy, so the content stops and
            // the WebView leaves the view tree first.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }
}
