/*
 * Lists the user's messages with paged loading and opens related content when a message is tapped.
 * onResume requests the first batch while nothing is loaded yet, and the load-more wrapper asks
 * for the next batch after the last loaded message id. Each batch is appended both to msgList and
 * to the adapter, so adapter positions line up with msgList indexes for the click handler. Tapping
 * a message of type 3 or 4 opens UserVideosActivity. Any other message fetches its single video
 * and opens it in MyVideoActivity.
 */
package com.lorvidor.elvetor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import retrofit2.Call;

import com.google.gson.Gson;
import com.lorvidor.elvetor.adapter.ActionCallback;
import com.lorvidor.elvetor.adapter.ItemActionListener;
import com.lorvidor.elvetor.adapter.LoadMoreMsgsAdapterWrapper;
import com.lorvidor.elvetor.adapter.MultiItemDivider;
import com.lorvidor.elvetor.adapter.MyMsgAdapter;
import com.lorvidor.elvetor.event.RedPointEvent;
import com.lorvidor.elvetor.network.msg.MsgReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.param.MyMsgData;
import com.lorvidor.elvetor.param.log.SideMoment;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.recycle.BaseOnItemTouch;
import com.lorvidor.elvetor.recycle.SimpleItemTouchCallback;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.PushMidStore;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.utilView.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyMsgActivity extends BaseActivity {
    RecyclerView recyclerView;
    LoadMoreMsgsAdapterWrapper loadMoreWrapper;
    MyMsgAdapter adapter;
    /**
     * Every message loaded so far, in load order. Click positions index into it, and its last
     * entry drives paging.
     */
    private List<MyMsgData> msgList;//保存已经获取的Msg
    private ImageView backButton;
    private LinearLayout emptyView;
    /**
     * Holds the latest batch. The response handler replaces it with a new list each time.
     */
    List<MyMsgData> newMsgs = new ArrayList<MyMsgData>();

    /**
     * Starts without a message id. loadMessages replaces it once paging begins, and the
     * replacement stays in use.
     */
    private MsgReq currentReq = new MsgReq(msgSource, 10);
    private final int requestCode = 1012;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg);
        recyclerView = (RecyclerView) findViewById(R.id.my_msg_recyclerView);
        emptyView = (LinearLayout) findViewById(R.id.my_msg_ll_empty);
        msgList = new ArrayList<>();
        // Posts a RedPointEvent with 0 each time this screen is created.
        EventBus.getDefault().post(new RedPointEvent(0));
        backButton = (ImageView) findViewById(R.id.layout_back);
        // Expands the back button's touch area by 100 through ViewUtils.
        ViewUtils.expandTouchAreaBy(backButton, 100);
        initHook();
        initAdapter();

        recyclerView.addOnItemTouchListener(new BaseOnItemTouch(recyclerView,
                new SimpleItemTouchCallback(){
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder childViewHolder) {
                        // Positions outside msgList, such as -1 for NO_POSITION or one past its
                        // end, are ignored, so only loaded messages react to taps.
                        int position = recyclerView.getChildAdapterPosition(childViewHolder.itemView);
                        if (position >= 0 && position < msgList.size()) {
                            MyMsgData data = msgList.get(position);
                            // Message types 3 and 4 log a SideMoment Notice event and open the
                            // user's video screen without a network call. Every other type
                            // requests its video by vid.
                            if (data.getType() == 3 || data.getType() == 4) {
                                LogReporter.getInstance(MyMsgActivity.this).logEvent(
                                        new SideMoment(Constants.EntryType.Notice));
                                Intent intent = new Intent(MyMsgActivity.this, UserVideosActivity.class);
                                MyMsgActivity.this.startActivity(intent);
                            } else {
                                requestVideo(new VideoOneReq(data.getVid()));
                            }
                        }
                    }
                }));
    }

    private void initAdapter() {
        adapter = new MyMsgAdapter(this);
        loadMoreWrapper =
                new LoadMoreMsgsAdapterWrapper(adapter, new ItemActionListener() {
                    @Override
                    public void onItemAction(int action, int pos, ActionCallback callback) {
                        // With no messages loaded there is no last id, so no further page is
                        // requested.
                        if (msgList.size() > 0) {
                            loadMessages(msgList.get(msgList.size() - 1).getMessageId());
                            // The request is asynchronous, and its handler assigns a fresh list to
                            // newMsgs instead of reading this cleared one.
                            newMsgs.clear();//清除数据
                        }
                    }
                });
        recyclerView.setAdapter(loadMoreWrapper);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false));
    }

    public void backOff(View view) {
        finish();
    }

    /**
     * Loads messages; a non-null msgId pages on after that message.
     *
     * @param msgId id of the last loaded message, or null
     */

    private void loadMessages(Long msgId) {
        // A null id keeps currentReq as it is. A non-null id builds a new request for messages
        // after that id.
        if (msgId != null) {
            currentReq = new MsgReq(msgSource, 10, msgId);
        }
        requestMessages(currentReq);
    }


    private void initHook() {
    }

    private void requestMessages(MsgReq req) {
        String reqReMMe = new Gson().toJson(req);
        Call<BaseRsp> callReMMe = apiClient.getApi().getMsgList(reqReMMe);
        RspCall callb = new RspCall(MyMsgData[].class) {

            @Override
            public void onReturn(Object o) {
                handleResponse((RealRsp) o);
            }

            public void handleResponse(RealRsp<MyMsgData[]> rsp) {
                if (rsp.data != null) {
                    MyMsgData[] Msgs = rsp.data;
                    // The array is copied into a new mutable ArrayList so it can be cleared and
                    // appended independently of the response.
                    newMsgs = new ArrayList<>(Arrays.asList(Msgs));
                    if (newMsgs.size() > 0) {
                        // msgList and the adapter are appended with the same batch, keeping
                        // adapter positions equal to msgList indexes for the click handler.
                        msgList.addAll(newMsgs);
                        showMessageList();
                        adapter.appendItems(newMsgs);
                        adapter.notifyDataSetChanged();
                        // Sizes are equal only for the first non-empty batch. For example, 10 new
                        // messages into an empty list gives 10 == 10, so the divider is added
                        // once, while a second batch of 10 gives 20 vs 10 and adds none.
                        if (msgList.size() == newMsgs.size()) {
                            MultiItemDivider itemDecoration = new MultiItemDivider(MyMsgActivity.this,
                                    1,
                                    R.drawable.item_divider);
                            itemDecoration.setDrawMode(0);
                            recyclerView.addItemDecoration(itemDecoration);
                        }
                        // Each non-empty batch overwrites the stored push message id with its
                        // first message's id.
                        PushMidStore.setPushMid(MyMsgActivity.this, newMsgs.get(0).getMessageId());
                    }
                    if (loadMoreWrapper != null) {
                        // An empty batch hides the load-more footer and a non-empty one shows it.
                        // Null data changes neither.
                        if (Msgs.length == 0) {
                            loadMoreWrapper.getLoadMoreListener().onHide();
                        } else {
                            loadMoreWrapper.getLoadMoreListener().onShow();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable t) {
                // Shows a toast saying the messages failed to load.
                ToastUtil.showToast(MyMsgActivity.this, "消息获取失败");
            }
        };
        apiClient.sendRequest(callReMMe, callb);
    }


    /**
     * Fetches one video by id and opens MyVideoActivity with it as a one-item list starting at
     * index 0.
     */
    private void requestVideo(VideoOneReq req) {
        String reqReMMe = new Gson().toJson(req);
        Call<BaseRsp> callReMMe = apiClient.getApi().getVideoOne(reqReMMe);
        RspCall callb = new RspCall(VideoData.class) {

            @Override
            public void onReturn(Object o) {
                handleResponse((RealRsp) o);
            }

            public void handleResponse(RealRsp<VideoData> rsp) {
                if (rsp.data != null) {
                    VideoData videoData = rsp.data;
                    if (videoData != null) {
                        List<VideoData> videoList = new ArrayList<>();
                        videoList.add(videoData);
                        Intent intent = new Intent(MyMsgActivity.this, MyVideoActivity.class);
                        Bundle bundle = new Bundle();
                        // videoIndex and isOwner are passed as strings, while play_source is an
                        // int, so the receiver must read them with the matching types.
                        bundle.putString("videoIndex", "0");
                        bundle.putString("isOwner", "0");
                        // The cast holds because videoList was created as an ArrayList.
                        // putParcelableArrayList requires VideoData to be Parcelable.
                        bundle.putParcelableArrayList("videoCollectedList", (ArrayList<VideoData>) videoList);
                        bundle.putInt("play_source", 2);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        // Each failure path, including a network error, shows the same toast
                        // asking the user to tap again.
                        ToastUtil.showToast(MyMsgActivity.this, "视频信息获取失败，请重新点击");
                    }
                } else {
                    ToastUtil.showToast(MyMsgActivity.this, "视频信息获取失败，请重新点击");
                }

            }

            @Override
            public void onError(Throwable t) {
                ToastUtil.showToast(MyMsgActivity.this, "视频信息获取失败，请重新点击");
            }
        };
        apiClient.sendRequest(callReMMe, callb);
    }

    /**
     * 显示消息列表
     */
    private void showMessageList() {
        // Once shown, the list is never switched back to the empty view in this file.
        recyclerView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume while no messages are loaded yet, and uses whatever currentReq
        // holds at that time.
        if (msgList.isEmpty()) {
            loadMessages(null);
        }
    }
}
