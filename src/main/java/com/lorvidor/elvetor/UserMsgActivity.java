/*
 * Hosts the message center as a web page in a JsBridgeWebView and feeds it data fetched natively.
 * The page drives it through ActionRequest events delivered by EventBus on the main thread, and
 * option() dispatches them to paging, tab switching, comment deletion, opening a video, an author
 * profile, a feed category or login. Fetched messages go back to the page through callHandler and
 * are also kept in one list per tab (1 reply, 2 sent, 3 like), whose last entry supplies the next
 * page's cursor. requestedStartIds records cursors already requested so a page is not fetched
 * twice.
 */
package com.lorvidor.elvetor;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import retrofit2.Call;

import com.google.gson.Gson;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.event.ActionRequest;
import com.zalretor.android.lib.core.eventbus.LoginOKEvent;
import com.lorvidor.elvetor.event.RedPointEvent;
import com.lorvidor.elvetor.event.SwitchCategoryEvent;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.JsonUtils;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.PushMidStore;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.jsbridge.JsBridgeWebView;
import com.lorvidor.elvetor.jsbridge.JsFeedBridge;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.comment.FeedCommentDeleteReq;
import com.lorvidor.elvetor.network.msg.MsgH5Req;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.param.MyMsgH5Data;
import com.lorvidor.elvetor.param.log.LoginPage;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.statusbar.StatusBarStyler;
import com.lorvidor.elvetor.utilView.LoadingDialog;
import com.lorvidor.elvetor.utilView.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class UserMsgActivity extends BaseActivity {

    private JsBridgeWebView webView;

    private LoadingDialog loadingDialog;

    private MsgH5Req loadRequest;

    /**
     * The %d is filled in initView with the status bar height converted to dp, so the page can
     * leave room for it.
     */
    private String pageUrl = "https://h5.example/myMessage/?status_bar_height=%d";

    /**
     * Messages received so far for tabs 1, 2 and 3. An empty list is what makes the index action
     * fetch that tab's first page, and the last element gives the loadmore cursor.
     */
    private List<MyMsgH5Data> replyMessages = new ArrayList<>();
    private List<MyMsgH5Data> sendMessages = new ArrayList<>();
    private List<MyMsgH5Data> likeMessages = new ArrayList<>();

    /**
     * Cursors already requested, stored as decimal strings because every check builds its key as
     * "" + id; onDestroy sets it to null when it holds entries.
     */
    private List<String> requestedStartIds = new ArrayList<>();

    /**
     * Tab the next request fetches; changed by the loadmore and index actions and read when
     * loadMessages builds a request.
     */
    private int messageType = 1;

    /**
     * Built once with type 0 and 10; openLatestMessage sends it on create and again after login.
     */
    private MsgH5Req initialRequest = new MsgH5Req(commonParam, 0, 10);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initWindow();
        setContentView(R.layout.activity_user_message);
        // Only a signed-in user has messages to fetch here; a later login makes the same call from
        // LoginSuccess.
        if(UserPrefs.isLoggedIn(this)) {
            openLatestMessage(initialRequest);
        }
        initView();
    }

    public void initView() {
        // Registration comes before the page load so ActionRequest events raised by its script
        // reach option(); onDestroy unregisters.
        EventBus.getDefault().register(this);

        EventBus.getDefault().post(new RedPointEvent(0));

        loadingDialog = new LoadingDialog(this, R.style.bar_web_dialog);

        StatusBarStyler.applyLightStatusBar(getWindow());

        webView = findViewById(R.id.wv_user_message);

        // Remote debugging of web contents is on only when the app is built debuggable.
        JsBridgeWebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        webView.addJsObject(new JsFeedBridge(), null);
        // For example, a status bar of 24 dp yields status_bar_height=24 in the query.
        webView.loadUrl(String.format(pageUrl, ScreenUtils.pxToDp(this, getStatusBarHeight())));
        // onPageFinished asks the page for its login state through the getLoginState handler;
        // onLoadData fetches the first page of the current tab.
        webView.setiLoadData(new JsBridgeWebView.LoadListener() {
            @Override
            public void onPageFinished() {
                hideLoading();
                webView.callHandler("getLoginState", new Object[]{""});
            }

            @Override
            public void onLoadData() {
                hideLoading();
                loadMessages(null, false);
            }
        });
        // Shown after the load has started; hideLoading in either listener callback dismisses it.
        loadingDialog.show();
    }

    private void hideLoading(){
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A null startId asks for the first page of the current tab, otherwise the page after that
     * cursor. delete marks a refresh after a deletion, whose results go to the page's getDelData
     * handler.
     */
    private void loadMessages(Long startId, boolean delete) {
        if (startId != null) {
            loadRequest = new MsgH5Req(commonParam, messageType, 10, startId);
        } else {
            loadRequest = new MsgH5Req(commonParam, messageType, 10);
        }

        requestMessages(loadRequest, delete);
    }

    private void requestMessages(final MsgH5Req req, final boolean delete){
        // Once onDestroy has nulled the list, no further requests are sent.
        if (requestedStartIds == null) {
            return;
        }
        // Captured now because messageType can change before the response arrives; both the page
        // handler and the target list are chosen by this value.
        final int type = messageType;
        // "" + null is "null", and that string is never stored, so first-page requests are never
        // skipped. A cursor is recorded before its response arrives, so it is requested at most
        // once per activity unless the call fails, which releases it.
        if (!requestedStartIds.contains("" + req.getStartId())) {

            if (req.getStartId() != null) {
                requestedStartIds.add("" + req.getStartId());
            }

            String reqJson = new Gson().toJson(req);

            Call<BaseRsp> caller = apiClient.getApi().getMyMessages(reqJson);
            RspCall call = new RspCall(MyMsgH5Data[].class) {
                @Override
                public void onReturn(Object rsp) {
                    handleResult((RealRsp<MyMsgH5Data[]>) rsp);
                }

                @Override
                public void onError(Throwable e) {
                    // Releasing the cursor lets a later loadmore request the same page again.
                    if (requestedStartIds != null && req.getStartId() != null) {
                        requestedStartIds.remove("" + req.getStartId());
                    }
                }

                public void handleResult(RealRsp<MyMsgH5Data[]> data) {
                    if (data.data != null) {
                        MyMsgH5Data[] results = data.data;
                        Log.e("LM", "loadmore获取消息数据成功 " + results.length);
                        String msgDataJson = JsonUtils.toJson(results);
                        // After a deletion the refreshed first page goes to getDelData. The
                        // sent-tab cursors are then released and sendMessages cleared, so that
                        // list is rebuilt; when type is 2 the refreshed results below become its
                        // new contents.
                        if (delete)    //删除消息
                        {
                            webView.callHandler("getDelData", new Object[]{msgDataJson});
                            ToastUtil.showToast(UserMsgActivity.this, "删除成功");
                            if (sendMessages != null) {
                                if (requestedStartIds != null) {
                                    for (MyMsgH5Data m : sendMessages) {
                                        // Sent-tab cursors are comment ids, the same values
                                        // loadmore uses for tab 2, so these removals match what
                                        // was recorded.
                                        requestedStartIds.remove("" + Long.valueOf(m.getComment_id()));
                                    }
                                }
                                sendMessages.clear();
                            }
                        } else {
                           //根据不同的类型传给页面
                            if (type == 3) {
                                //接收页面的是点赞的数据
                                webView.callHandler("getLikeData", new Object[]{msgDataJson,type});
                            } else if (type== 2) {
                                webView.callHandler("getSendData", new Object[]{msgDataJson,type});
                            }else{
                                //回复列表页面
                                webView.callHandler("getReplyData", new Object[]{msgDataJson,type});
                            }
                        }
                        // Results are filed under the tab that was current when the request
                        // was sent.
                        List<MyMsgH5Data> dataList = new ArrayList<>(Arrays.asList(results));

                        // A type other than 1, 2 or 3 is passed to getReplyData above but stored
                        // in no list.
                        if (dataList != null && dataList.size() > 0) {
                            switch (type) {
                                case 1:
                                    replyMessages.addAll(dataList);
                                    break;
                                case 2:
                                    sendMessages.addAll(dataList);
                                    break;
                                case 3:
                                    likeMessages.addAll(dataList);
                                    break;
                            }
                        }
                    }
                }
            };
            apiClient.sendRequest(caller, call);
        }
    }

    /**
     * Deletes the given comment ids on the server, then on success reloads the first page of the
     * current tab in delete mode; a failure does nothing.
     */
    private void deleteComments(Long[] ids) {
        FeedCommentDeleteReq req = new FeedCommentDeleteReq(ids);
        String reqJson = new Gson().toJson(req);

        Call<BaseRsp> caller = apiClient.getApi().sendDeleteComment(reqJson);
        RspCall call = new RspCall(Object.class) {
            @Override
            public void onReturn(Object rsp) {
                handleResult((RealRsp<Object>) rsp);
            }

            @Override
            public void onError(Throwable e) {

            }

            public void handleResult(RealRsp<Object> data) {
                loadMessages(null, true);
            }
        };
        apiClient.sendRequest(caller, call);
    }

    private void openVideo(long id) {
        VideoOneReq req = new VideoOneReq(id);
        requestVideo(req);
    }

    /**
     * On success opens MyVideoActivity with a one-item list at index "0", isOwner "0" and
     * play_source 2; a null result shows a retry toast instead.
     */
    private void requestVideo(VideoOneReq req) {
        String reqJson = new Gson().toJson(req);

        Call<BaseRsp> caller = apiClient.getApi().getVideoOne(reqJson);
        RspCall call = new RspCall(VideoData.class) {
            @Override
            public void onReturn(Object rsp) {
                handleResult((RealRsp<VideoData>) rsp);
            }

            @Override
            public void onError(Throwable e) {
            }

            public void handleResult(RealRsp<VideoData> data) {
                if (data.data != null) {
                    VideoData videoItem = data.data;
                    if (videoItem != null) {
                        List<VideoData> videoList = new ArrayList<>();
                        videoList.add(videoItem);
                        Intent intent = new Intent(UserMsgActivity.this, MyVideoActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("videoIndex", "0");
                        bundle.putString("isOwner","0");
                        bundle.putParcelableArrayList("videoCollectedList", (ArrayList<? extends Parcelable>) videoList);
                        bundle.putInt("play_source", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        ToastUtil.showToast(UserMsgActivity.this, "视频信息获取失败，请重新点击");
                    }
                } else {
                    ToastUtil.showToast(UserMsgActivity.this, "视频信息获取失败，请重新点击");
                }
            }
        };
        apiClient.sendRequest(caller, call);
    }

    /**
     * After login, refreshes the current tab's first page and records the newest message id again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void LoginSuccess(LoginOKEvent req) {
        loadMessages(null, false);
        openLatestMessage(initialRequest);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void option(ActionRequest req) {
        // Each case comes from the web page as an ActionRequest; actions not listed here are
        // ignored.
        switch (req.getAction()) {
            case finish:
                finish();
                break;
            case login:
                // Logs the login page entry and sets the login source to notice before opening
                // LoginActivity.
                LogReporter.getInstance(this).logEvent(new LoginPage(Constants.MessageType.notice));
                MainApplication.getInstance().setLoginType(Constants.MessageType.notice);
                startActivity(new Intent(this, LoginActivity.class));
                break;
            case loadmore:{
                // The tab comes from the request's mode. The cursor is the last stored item's
                // messageId, or its comment_id for tab 2. For example, if replyMessages ends with
                // messageId 5123, the request asks for the page after 5123. A tab must already
                // hold items before paging.
                messageType = req.getMode().getType();
                if (messageType== 1) {
                    loadMessages(Long.valueOf(replyMessages.get(replyMessages.size() - 1).getMessageId()), false);
                } else   if (messageType== 2) {
                    loadMessages(Long.valueOf(sendMessages.get(sendMessages.size() - 1).getComment_id()), false);
                }else{
                    loadMessages(Long.valueOf(likeMessages.get(likeMessages.size() - 1).getMessageId()), false);
                }
                break;
            }
            case index:{
                // Here the tab number arrives in req.count. A tab is fetched only the first time
                // it is shown; after that its stored items stay and only loadmore adds more.
                messageType= req.count;
                if(messageType== 1){
                    if(replyMessages!=null  && replyMessages.size()==0){
                        loadMessages(null,false);
                    }
                }else if(messageType== 2){
                    if(sendMessages!=null && sendMessages.size()==0){
                        loadMessages(null,false);
                    }
                }else{
                    if(likeMessages!=null && likeMessages.size()==0){
                        loadMessages(null,false);
                    }
                }
                break;
            }
            case video:
                // req.text carries the video id as a decimal string.
                openVideo(Long.valueOf(req.text));
                break;
            case delete:
                deleteComments(req.ids);
                break;
            case category:
                // req.title carries the category index as a decimal string.
                switchCategory(Integer.valueOf(req.title));
                break;
            case user:
                // req.timestamp is passed as the author uid.
                requestAuthorInfo(req.timestamp);
                break;
        }
    }

    private void requestAuthorInfo(final long uid) {
        AuthorInfoReq req = new AuthorInfoReq(uid);
        String postJson = new Gson().toJson(req);
        Call<BaseRsp> apiCall = apiClient.getApi().getAuthorInfo(postJson);
        RspCall call = new RspCall(AuthorInfoRsp.class) {
            @Override
            public void onReturn(Object rsp) {
                handleResult((RealRsp<AuthorInfoRsp>) rsp);
            }

            @Override
            public void onError(Throwable e) {

            }

            public void handleResult(RealRsp<AuthorInfoRsp> data) {
                if (data.data == null) {
                    return;
                }
                String uid = UserPrefs.getUid(UserMsgActivity.this);
                // The profile opens in own-profile mode only when the stored uid equals the
                // author's uid as text; with no stored uid it opens as someone else's.
                if (!TextUtils.isEmpty(uid) && uid.equals("" + data.data.getUid())) {
                    UserProfileActivity.start(UserMsgActivity.this, true, data.data);
                } else {
                    UserProfileActivity.start(UserMsgActivity.this, false, data.data);
                }
            }
        };
        apiClient.sendRequest(apiCall, call);
    }

    private void switchCategory(int index) {
        // Posts the chosen index, returns to MainFeedActivity and closes this page.
        EventBus.getDefault().post(new SwitchCategoryEvent(index));
        startActivity(new Intent(this, MainFeedActivity.class));
        finish();
    }

    /**
     * Fetches with the given request and stores the first result's messageId through PushMidStore.
     * An empty or failed result leaves the stored value untouched.
     */
    private void openLatestMessage(MsgH5Req req) {
        String reqJson = new Gson().toJson(req);

        Call<BaseRsp> caller = apiClient.getApi().getMyMessages(reqJson);
        RspCall call = new RspCall(MyMsgH5Data[].class) {
            @Override
            public void onReturn(Object rsp) {
                handleResult((RealRsp<MyMsgH5Data[]>) rsp);
            }

            @Override
            public void onError(Throwable e) {

            }

            public void handleResult(RealRsp<MyMsgH5Data[]> data) {
                if (data.data != null) {
                    MyMsgH5Data[] results = data.data;
                    List<MyMsgH5Data> dataList = new ArrayList<>(Arrays.asList(results));
                    if (dataList.size() > 0) {
                        PushMidStore.setPushMid(UserMsgActivity.this, Long.valueOf(dataList.get(0).getMessageId()));
                    }
                }
            }
        };
        apiClient.sendRequest(caller, call);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the list is null, requestMessages returns early and the error and delete callbacks
        // skip their cursor bookkeeping.
        if (requestedStartIds != null && requestedStartIds.size() > 0) {
            requestedStartIds.clear();
            requestedStartIds = null;
        }
        // Stops option() and LoginSuccess from receiving events after destruction.
        EventBus.getDefault().unregister(this);
    }
}
