package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.Gson;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyMsgActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @Test
    public void repliesToMyVideoListPageByPageAndOpenTheVideo() {
        AppHost host = new AppHost();
        LoginSteps.logIn(server, "13800000002");
        // user 1002 comments eleven times on 1001's video 2004: eleven messages for 1001
        for (int i = 0; i < 11; i++) {
            ApiSteps.send(host, ApiSteps.api().getApi().addComment(new Gson().toJson(new FeedCommentAddReq(2004, "评论" + i))));
        }
        LoginSteps.logIn(server);

        int lists = Collections.frequency(server.getCalls(), "msg/list/ A0000");
        Activity msgs = host.start(new Intent(AppHost.context(), MyMsgActivity.class));
        RecyclerView list = msgs.findViewById(R.id.my_msg_recyclerView);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 11; i++) host.run(50);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(host.texts().contains("回复了你"));
        assertEquals(lists + 1, Collections.frequency(server.getCalls(), "msg/list/ A0000"));

        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 12; i++) host.run(50);
        assertTrue(list.getAdapter().getItemCount() >= 12);
        assertTrue(Collections.frequency(server.getCalls(), "msg/list/ A0000") >= lists + 2);

        list.scrollToPosition(0);
        host.run(100);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        tapItem(list, first.itemView);
        Activity player = host.runUntil(MyVideoActivity.class, 3000);
        assertTrue(player instanceof MyVideoActivity);
        ArrayList<VideoData> videos = player.getIntent().getParcelableArrayListExtra("videoCollectedList");
        assertEquals(2004L, videos.get(0).getVid());
    }

    @Test
    public void comingBackFromAMessageKeepsTheListAsItWas() {
        AppHost host = new AppHost();
        LoginSteps.logIn(server, "13800000002");
        for (int i = 0; i < 10; i++) {
            ApiSteps.send(host, ApiSteps.api().getApi().addComment(new Gson().toJson(new FeedCommentAddReq(2004, "再评" + i))));
        }
        LoginSteps.logIn(server);

        Activity msgs = host.start(new Intent(AppHost.context(), MyMsgActivity.class));
        RecyclerView list = msgs.findViewById(R.id.my_msg_recyclerView);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < 11; i++) host.run(50);
        int shown = list.getAdapter().getItemCount();
        assertEquals(11, shown);

        tapItem(list, list.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(host.runUntil(MyVideoActivity.class, 3000) instanceof MyVideoActivity);
        host.back();
        assertTrue(host.current() == msgs);
        host.runUntil(() -> list.getAdapter().getItemCount() != shown, 3000);
        assertEquals(shown, list.getAdapter().getItemCount());
    }

    private static void tapItem(RecyclerView list, View item) {
        int[] at = new int[2];
        item.getLocationInWindow(at);
        int[] base = new int[2];
        list.getLocationInWindow(base);
        float x = at[0] - base[0] + item.getWidth() / 2f, y = at[1] - base[1] + item.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }
}
