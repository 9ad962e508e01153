/*
 * Shows an author's profile as a web page inside a WebView and connects that page to native code.
 * The page URL is built from the author info passed in the launch intent. When the page finishes
 * loading, the first timeline batch is fetched and pushed into it through a JavaScript call, and
 * later batches are requested by the page itself through special URLs. Other URLs the page
 * navigates to are intercepted and turned into native actions such as closing, opening a video,
 * switching the feed category or opening the account center, whose result is sent back to the page
 * as JavaScript.
 */
package com.lorvidor.elvetor;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import retrofit2.Call;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.event.FinishPageEvent;
import com.lorvidor.elvetor.event.SwitchCategoryEvent;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorProfileTimeLineReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.lorvidor.elvetor.statusbar.StatusBarStyler;
import com.lorvidor.elvetor.utilView.LoadingDialog;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.lorvidor.elvetor.utilView.TouchWebview;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class UserProfileActivity extends BaseActivity {

  private AuthorInfoRsp authorInfo;
  /**
   * Filled by loadProfileUrl with two URL-encoded strings (nickname, icon) followed by five
   * integers, so the argument order there must match the placeholder order here.
   */
  private String profileUrlFormat = "http://web.example/profile/?nick_name=%s&user_icon=%s&add_time=%d&video_count=%d"
      + "&follow_category_count=%d&status_bar_height=%d&userSettings=%d";
  /**
   * Read from the launch intent and sent to the page as userSettings=1 or 0.
   */
  private boolean showUserSettings = false;
  final String TAG = "UserProfileActivity";
  private LoadingDialog loadingDialog;

  TouchWebview webView;

  /**
   * Identifies the account-center result in onActivityResult.
   */
  int requestCode = 2001;

  /**
   * Launches the profile screen; the extra keys used here are the ones onCreate reads back, so
   * renaming one side breaks the other.
   */
  public static void start(Context context, boolean showUserSettings, AuthorInfoRsp authorInfo) {
    Intent i = new Intent(context, UserProfileActivity.class);
    i.putExtra("isShowUserSettings", showUserSettings);
    i.putExtra("author_info", authorInfo);
    context.startActivity(i);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initWindow();
    setContentView(R.layout.activity_feed_back);
    EventBus.getDefault().register(this);
    loadingDialog = new LoadingDialog(this, R.style.bar_web_dialog);
    authorInfo = getIntent().getParcelableExtra("author_info");

    // Without author info there is nothing to build the page URL from, so the screen closes;
    // webView then stays null, which is why onResume, onPause and onDestroy null-check it.
    if (authorInfo == null) {
      ToastUtil.showToast(this, "用户信息错误～");
      finish();
    } else {
      showUserSettings = getIntent().getBooleanExtra("isShowUserSettings", false);
      initWebView();
      loadProfileUrl();
    }
  }

  // Timestamps already requested, to avoid loading the same page twice
  private ArrayList<String> requestedTimes = new ArrayList<>();

  public void initWebView() {
    // The dialog stays up until onPageFinished dismisses it.
    if (!loadingDialog.isShowing()) {
      loadingDialog.show();
    }

    webView = (TouchWebview) findViewById(R.id.feed_webview);
    StatusBarStyler.applyLightStatusBar(getWindow());

    configWebSettings();

    // Page links act as commands: the first branch whose substring matches decides the action, so
    // a URL containing two keywords is handled by the earlier branch. Handled URLs return true so
    // the WebView does not navigate; anything else falls through to default loading.
    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains("profile_back")) {
          finish();
        } else if (url.contains("get_profile_data")) {
          // The value after the first '=' is the timeline cursor in seconds, for example a query
          // of a=42 gives 42; a non-numeric value throws NumberFormatException.
          fetchProfileData(Long.valueOf(parseQueryParams(url)[1]));
        } else if (url.contains("goto_video")) {
          openVideoFromUrl(url);
        } else if (url.contains("goto_category")) {
          gotoCategory(url);
        } else if (url.contains("profile_set")) {
          startActivityForResult(new Intent(UserProfileActivity.this, AccountCenterActivity.class), requestCode);
        } else if (url.contains("goto_interaction")) {
          gotoInteraction(url);
        } else {
          return super.shouldOverrideUrlLoading(view, url);
        }

        return true;
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        loadingDialog.dismiss();
        // Requests the first timeline batch with no cursor; fetchProfileData records this as
        // "null", so later page finishes do not request it again unless it failed.
        fetchProfileData(null);
        super.onPageFinished(view, url);
      }

      @Override
      public void onReceivedHttpError(WebView view, WebResourceRequest request,
          WebResourceResponse errorResponse) {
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
    // A swipe on the web view closes the screen.
    webView.setTouch(new TouchWebview.SwipeListener() {
      @Override
      public void onSwipe() {
        finish();
      }
    });
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Only account-center results that carry data are handled.
    if (requestCode == this.requestCode && data != null) {
      String nickName = data.getStringExtra("nick_name");
      String iconUrl = data.getStringExtra("icon_url");
      JSONObject jsonObject = new JSONObject();
      // If neither value came back there is nothing to push to the page.
      if (TextUtils.isEmpty(nickName) && TextUtils.isEmpty(iconUrl)) {
        return;
      }
      // A missing field is filled from the current author info so the page always receives both
      // keys, and new values are stored in authorInfo so a later loadProfileUrl uses them.
      try {
        if (TextUtils.isEmpty(nickName)) {
          jsonObject.put("nick_name", authorInfo.getNickName());
        } else {
          authorInfo.setNickName(nickName);
          jsonObject.put("nick_name", nickName);
        }
        if (TextUtils.isEmpty(iconUrl)) {
          jsonObject.put("icon_url", authorInfo.getUserIcon());
        } else {
          authorInfo.setUserIcon(iconUrl);
          jsonObject.put("icon_url", iconUrl);
        }
      } catch (JSONException e) {
        ThrowableExtension.printStackTrace(e);
        ToastUtil.showToast(this, "参数获取失败～");
        return;
      }
      // Passes the object literal straight into the page's profileEdit function, e.g.
      // profileEdit({"nick_name":"A","icon_url":"B"}).
      String script = String.format("javascript:profileEdit(%s)", jsonObject.toString());
      runJavascript(script);
    }
  }

  private void openVideoFromUrl(String url) {
    String videoId = parseQueryParams(url)[1];
    // The page may send the literal text null when it has no id.
    if ("null".equals(videoId)) {
      ToastUtil.showToast(this, "视频信息错误～");
    } else {
      openVideo(Long.parseLong(videoId));
    }
  }

  /**
   * Fetches one video by id and opens it in the player as a one-item list at index 0; a response
   * without data is handled like an error.
   */
  private void openVideo(long vid) {
    VideoOneReq videoOne = new VideoOneReq(vid);
    String s = new Gson().toJson(videoOne);
    final ApiClient apiClient = MainApplication.getInstance().getRequestManager();
    apiClient.sendRequest(apiClient.getApi().getVideoOne(s), new RspCall<RealRsp<VideoData>>(VideoData.class) {
      @Override
      public void onReturn(RealRsp<VideoData> result) {
        if (result.data != null) {
          VideoData videoData = result.data;
          List<VideoData> list = new ArrayList<>();
          list.add(videoData);
          Intent intent = new Intent(UserProfileActivity.this, MyVideoActivity.class);
          Bundle extras = new Bundle();
          extras.putString("videoIndex", "0");
          extras.putString("isOwner", "0");
          extras.putParcelableArrayList("videoCollectedList", (ArrayList<VideoData>) list);
          extras.putInt("play_source", 5);
          intent.putExtras(extras);
          startActivity(intent);
        } else {
          ToastUtil.showToast(UserProfileActivity.this, "视频信息获取失败，请重新点击");
        }
      }

      @Override
      public void onError(Throwable t) {
        ToastUtil.showToast(UserProfileActivity.this, "视频信息获取失败，请重新点击");
      }
    });
  }

  private void gotoCategory(String url) {
    // Posts the category switch before starting the feed screen and closing this one; a
    // non-numeric value throws NumberFormatException.
    int categoryId = Integer.parseInt(parseQueryParams(url)[1]);
    EventBus.getDefault().post(new SwitchCategoryEvent(categoryId));

    Intent intent = new Intent(this, MainFeedActivity.class);
    startActivity(intent);
    finish();
  }

  private void gotoInteraction(String url) {
    int interactionCount = Integer.parseInt(parseQueryParams(url)[1]);
    // The parsed number is posted as a category switch, the same way gotoCategory does.
    EventBus.getDefault().post(new SwitchCategoryEvent(interactionCount));

    Intent intent = new Intent(this, MainFeedActivity.class);
    startActivity(intent);
    finish();
  }

  /**
   * Drops everything up to the first '?' and splits the rest on '=', so x?id=7 gives ["id","7"],
   * while x?a=1&b=2 puts "1&b" at index 1. A URL without '?' is split whole, because indexOf
   * returns -1 and substring(0) keeps it.
   */
  private String[] parseQueryParams(String url) {
    url = url.substring(url.indexOf("?") + 1);
    return url.split("=");
  }

  private void configWebSettings() {
    WebSettings settings = webView.getSettings();

    // set some properties
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);
    // Bypasses the HTTP cache, so profile content is loaded from the network on each open.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    settings.setAllowFileAccess(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLoadsImagesAutomatically(true);
    settings.setDefaultTextEncodingName("utf-8");
  }

  /**
   * Builds and loads the page URL; the status bar height is converted from pixels to dp, and the
   * nickname and icon are URL-encoded because they may contain spaces, slashes or non-ASCII
   * characters.
   */
  public void loadProfileUrl() {
    String profileUrl = String.format(profileUrlFormat, URLEncoder.encode(authorInfo.getNickName()),
        URLEncoder.encode(authorInfo.getUserIcon()), authorInfo.getAddTime(), authorInfo.getVideoCount(),
        authorInfo.getFollowCategoryCount(), ScreenUtils.pxToDp(this, getStatusBarHeight()),
        showUserSettings ? 1 : 0);
    if(webView != null){
      webView.loadUrl(profileUrl);
    }
  }

  /**
   * Requests timeline items for the author with a count of 10 from the given cursor, and hands the
   * raw response to the page's getProfileData function.
   */
  private void fetchProfileData(final Long addTime) {

    // A cursor is skipped while its request is pending or after it succeeded; a failure removes it
    // again so the page can retry.
    if(requestedTimes.contains("" + addTime)) {
      return;
    }
    requestedTimes.add("" + addTime);

    String timeString = null;
    // The cursor is in seconds; appending "000" turns it into milliseconds, e.g. 42 becomes 42000,
    // which is then formatted as local date and time.
    if(addTime != null)  {
      timeString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(
          new Date(Long.valueOf(addTime + "000")));
    }
    AuthorProfileTimeLineReq append = new AuthorProfileTimeLineReq(authorInfo.getUid(), 10, timeString);
    String req = new Gson().toJson(append);
    Call<BaseRsp> call = apiClient.getApi().getAuthorTimeline(req);
    apiClient.sendRequest(call, new RspCall<RealRsp<String>>(String.class) {
      @Override
      public void onReturn(RealRsp<String> result) {
        // result.data is inserted unquoted, so it must already be a JavaScript expression such as
        // a JSON object.
        String script = String.format("javascript:getProfileData(%s)", result.data);
        runJavascript(script);
      }

      @Override
      public void onError(Throwable t) {
        requestedTimes.remove("" + addTime);
      }
    });
  }

  @Override
  protected void onResume() {
    if(webView != null) {
      webView.onResume();
    }
    super.onResume();
  }

  private void runJavascript(final String script) {
    // evaluateJavascript is used from API 19 on, and its returned value is ignored; older versions
    // load the javascript: URL, posted to the view's thread.
    if (Build.VERSION.SDK_INT > 18) {
      webView.evaluateJavascript(script, new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String s) {
        }
      });
    } else {
      webView.post(new Runnable() {
        @Override
        public void run() {
          webView.loadUrl(script);
        }
      });
    }
  }

  @Override
  protected void onPause() {
    if(webView != null) {
      webView.onPause();
    }
    super.onPause();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventMainThread(FinishPageEvent event) {
    finish();
  }

  @Override
  protected void onDestroy() {
    EventBus.getDefault().unregister(this);
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
    if(webView != null) {
      // Blanks the page and clears history, detaches the view from its parent before destroying
      // it, then drops the reference so later null checks see it as gone.
      webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      webView.clearHistory();

      ((ViewGroup) webView.getParent()).removeView(webView);
      webView.destroy();
      webView = null;
    }
    // Empties the cursor list so no request state is kept after the screen is destroyed.
    requestedTimes.clear();
    super.onDestroy();
  }
}
