/*
 * Shows the user's own videos in a JsBridgeWebView page and feeds it pages of video data fetched
 * from the server. The page drives loading through the LoadListener callbacks and EventBus
 * ClickEvents. Each page is keyed by the vid of the last item already received, its JSON is pushed
 * to the page with callHandler, and the items are added to a list that is later handed to the
 * player. requestedVids makes sure each page key is requested only once, and login and delete
 * events clear it so pages can be fetched again. The activity registers with EventBus in onCreate
 * and unregisters in onDestroy.
 */
package com.lorvidor.elvetor;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;

import retrofit2.Call;

import com.lorvidor.elvetor.event.ClickEvent;
import com.zalretor.android.lib.core.eventbus.LoginOKEvent;
import com.zalretor.android.lib.core.eventbus.MyProductionDeleteEvent;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;
import com.lorvidor.elvetor.jsbridge.JsVideoBridge;
import com.lorvidor.elvetor.network.news.MyProductionReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.log.LoginPage;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.JsonUtils;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.lorvidor.elvetor.statusbar.StatusBarStyler;
import com.lorvidor.elvetor.utilView.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserVideosActivity extends BaseActivity {

  private JsBridgeWebView webView;
  /**
   * Number of videos asked for in each request.
   */
  private final int pageSize = 15;
  /**
   * The %d placeholder is filled with the status bar height in dp, so the page can lay itself out
   * below the status bar.
   */
  private String urlTemplate = "https://www.sampleclips.example/myVideo/?status_bar_height=%d";
  private LoadingDialog loadingDialog;

  private List<VideoData> videos = new ArrayList<>();
  /**
   * A null value means the next request fetches the first page; after each successful page it
   * holds the vid of the last item received.
   */
  private Long lastVid = null;
  /**
   * Page keys already requested, stored as strings; the first page's key is "null".
   */
  private ArrayList<String> requestedVids = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initWindow();
    setContentView(R.layout.activity_user_videos);

    EventBus.getDefault().register(this);

    initWebView();
  }

  public void initWebView() {
    StatusBarStyler.applyLightStatusBar(getWindow());
    loadingDialog = new LoadingDialog(this, R.style.bar_web_dialog);
    webView = (JsBridgeWebView) findViewById(R.id.wv_user_videos);
    // Remote debugging of web contents is switched on only when the app is built with the
    // debuggable flag.
    JsBridgeWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    webView.addJsObject(new JsVideoBridge(), null);
    webView.loadUrl(String.format(urlTemplate, ScreenUtils.pxToDp(this, getStatusBarHeight())));
    webView.setiLoadData(new JsBridgeWebView.LoadListener() {
      @Override
      public void onPageFinished() {
        dismissLoading();
        // Once the page has loaded, it is asked for the login state.
        webView.callHandler("getLoginState", new Object[] {""});
      }

      @Override
      public void onLoadData() {
        dismissLoading();
        // The page asks for more data, and the next page after lastVid is requested.
        loadVideos(lastVid, false);
      }
    });
    if (!loadingDialog.isShowing()) {
      loadingDialog.show();
    }
  }

  private void dismissLoading() {
    if (loadingDialog != null && loadingDialog.isShowing()) {
      loadingDialog.dismiss();
    }
  }

  private void loadVideos(Long lastVid, boolean isDel) {
    // A null key starts over, so the accumulated list is emptied before the first page is fetched
    // again.
    if (lastVid == null) {
      videos.clear();
    }
    requestVideos(lastVid, isDel);
  }

  private void requestVideos(final Long lastVid, final boolean isDel) {
    // Concatenating with "" turns a null key into "null" and the vid 120 into "120". A key already
    // in the list returns without sending a request.
    if (requestedVids.contains("" + lastVid)) {
      return;
    }
    requestedVids.add("" + lastVid);
    String reqData = JsonUtils.toJson(new MyProductionReq(pageSize, lastVid));

    Call<BaseRsp> builder = requestManager.getApi().getMyProductions(reqData);
    RspCall rspCallback = new RspCall(VideoData[].class) {

      @Override
      public void onReturn(Object result) {
        handleResponse((RealRsp<VideoData[]>) result);
      }

      public void handleResponse(RealRsp<VideoData[]> rsp) {
        VideoData[] items = rsp.data;
        String data = JsonUtils.toJson(items);
        // isDel chooses the page handler: getDelData after a deletion, getMyVideoData otherwise.
        if (isDel) {
          webView.callHandler("getDelData", new Object[] {data});
        } else {
          webView.callHandler("getMyVideoData", new Object[] {data});
        }
        for (VideoData item : items) {
          UserVideosActivity.this.videos.add(item);
        }

        // The last item's vid becomes the key for the next page. If the list ends with vid 512,
        // the next loadmore asks for items after 512.
        if (UserVideosActivity.this.videos != null && UserVideosActivity.this.videos.size() > 0) {
          UserVideosActivity.this.lastVid =
              UserVideosActivity.this.videos.get(UserVideosActivity.this.videos.size() - 1).getVid();
        }
      }

      @Override
      public void onError(Throwable t) {
        // Removing the key on failure lets the same page be requested again.
        requestedVids.remove("" + lastVid);
      }
    };

    requestManager.sendRequest(builder, rspCallback);
  }

  private void openVideoPlayer(int position) {
    // The position comes from the page event; the owner flag "1" and play source 3 are passed on
    // unchanged.
    startMyVideoActivity("1", String.valueOf(position), videos, 3);
  }

  private void startMyVideoActivity(String isOwner, String currPlaying,
      List<VideoData> itemAdapter, int playSource) {
    Intent intent = new Intent(UserVideosActivity.this, MyVideoActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("videoIndex", currPlaying);
    bundle.putString("isOwner", isOwner);
    // The cast holds because the only list passed in is videos, which is created as an ArrayList.
    bundle.putParcelableArrayList("videoCollectedList", (ArrayList<? extends Parcelable>) itemAdapter);
    bundle.putInt("play_source", playSource);
    intent.putExtras(bundle);

    startActivity(intent);
  }

  /**
   * EventBus delivers these events on the main thread, so the web view and the activity can be
   * used directly.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void clickVideo(ClickEvent event) {
    ClickEvent.ClickAction jsAction = event.getAction();
    switch (jsAction) {
      case loadmore:
        loadVideos(lastVid, false);
        break;
      case click:
        openVideoPlayer(event.code);
        break;
      case login:
        LogReporter.getInstance(this).logEvent(new LoginPage(Constants.MessageType.Moment));
        MainApplication.getInstance().setLoginType(Constants.MessageType.Moment);
        startActivity(new Intent(this, LoginActivity.class));
        break;
      case finish:
        finish();
        break;
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void LoginSuccess(LoginOKEvent event) {
    // After login, the once-only guard is reset and loading resumes from the current lastVid.
    if (requestedVids != null) {
      requestedVids.clear();
    }
    loadVideos(lastVid, false);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onDeleteEventMainThread(MyProductionDeleteEvent deleteEvent) {
    // After a 200 ms delay, the guard is cleared and the list reloads from the first page with
    // isDel set, so the page gets the fresh list through getDelData.
    Handler handler = new Handler();
    handler.postDelayed(new Runnable() {
      @Override
      public void run() {
        if (requestedVids != null) {
          requestedVids.clear();
        }
        loadVideos(null, true);
      }
    }, 200);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    EventBus.getDefault().unregister(this);

    if (requestedVids != null) {
      requestedVids.clear();
    }
  }
}
