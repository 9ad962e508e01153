/*
 * Opens a feedback website in a WebView and shows a loading dialog while each page loads. onCreate
 * logs a FeedBackEnter event, configures the WebView settings and clients, then loads the page.
 * Signed-in users get their nickname, avatar and uid sent as a form POST, and others get a plain
 * GET. onResume and onPause are forwarded to the WebView, the back key walks its history first,
 * and onDestroy tears the WebView down.
 */
package com.lorvidor.elvetor;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.param.log.FeedBackEnter;
import com.lorvidor.elvetor.utilView.LoadingDialog;

/**
 * 反馈界面
 */
public class UserFeedbackActivity extends BaseActivity {

	private LoadingDialog loadingDialog;

	private WebView webView;
	private final String TAG = "UserFeedbackActivity";

	/**
	 * Appended as the last path segment of the feedback address in loadFeedbackUrl.
	 */
	private String productId = "35230";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feed_back);
		LogReporter.getInstance(this).logEvent(new FeedBackEnter());
		initWebView();

		loadFeedbackUrl();
	}

	public void initWebView() {
		loadingDialog = new LoadingDialog(this, R.style.bar_web_dialog);
		webView = findViewById(R.id.feed_webview);    //webv 对象
		initWebSettings();
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
			}
		});

		// The dialog is shown on every page start and dismissed on every finish, so navigations
		// inside the site show it too.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				loadingDialog.show();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				loadingDialog.dismiss();
			}
		});
	}

	private void initWebSettings() {
		WebSettings settings = webView.getSettings();
		//支持js
		settings.setJavaScriptEnabled(true);
		//设置是否使用预览模式
		settings.setUseWideViewPort(true);

		// Together with the wide viewport this zooms the page out so its full width fits the
		// screen.
		settings.setLoadWithOverviewMode(true);

		//启用缩放控制
		settings.setSupportZoom(true);

		//启用内置缩放，不显示放大缩小的按钮
		settings.setBuiltInZoomControls(true);
		settings.setDisplayZoomControls(false);

		//不使用缓存
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		//用户可以访问文件系统
		settings.setAllowFileAccess(true);
		//支持通过js打开新的窗口
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		//设置是否自动加载图片
		settings.setLoadsImagesAutomatically(true);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setDomStorageEnabled(true);

	}

	public void loadFeedbackUrl() {
		String url = "https://support.qq.com/product/" + productId;

		boolean isLoginned = UserPrefs.isLoggedIn(this);
		if (!isLoginned) {
			//此时不需要传参直接打开网址即可
			if (webView != null) {
				webView.loadUrl(url);
			}
		} else {
			String openId = UserPrefs.getUid(this);
			// Each value is percent-encoded by Uri.encode, so a nickname like "a b&c" becomes
			// "a%20b%26c" and cannot break the key=value&key=value body.
			String post = "nickname=" + Uri.encode(UserPrefs.getNickName(this)) + "&avatar=" + Uri.encode(UserPrefs.getIcon(this)) + "&openid=" + Uri.encode(openId);
			if (webView != null) {
				// postUrl sends these bytes as the body of a POST to the same address.
				webView.postUrl(url, post.getBytes());
			}
		}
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back steps through the WebView's history first; only when there is nothing to go back to
		// does the activity handle the key and close.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
			webView.goBack();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}

	}


	@Override
	protected void onDestroy() {
		if (webView != null) {
			// Blanks the page and clears history, detaches the WebView from its parent before
			// destroy, then drops the reference so the null checks in onResume, onPause and
			// onKeyDown skip it.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

}
