package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserMsgActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @Test
    public void messagePageListsRepliesAndSentDeletesOneAndOpensVideoAndAuthor() {
        AppHost host = new AppHost();
        LoginSteps.logIn(server, "13800000002");
        ApiSteps.send(host, ApiSteps.api().getApi().addComment(new Gson().toJson(new FeedCommentAddReq(2001, "山风来过"))));
        LoginSteps.logIn(server);
        ApiSteps.send(host, ApiSteps.api().getApi().addComment(new Gson().toJson(new FeedCommentAddReq(2002, "我说的话"))));
        long mine = 0;
        for (JsonObject c : server.backend.comments(2002)) {
            if ("我说的话".equals(c.get("content").getAsString())) mine = c.get("comment_id").getAsLong();
        }

        // as CallBackActivity builds it for a message push
        Activity page = host.start(new Intent(AppHost.context(), UserMsgActivity.class));
        WebView web = page.findViewById(R.id.wv_user_message);
        WebPageSteps.pageCalls(web, "loadData", null);
        String replies = WebPageSteps.waitScript(host, web, "getReplyData");
        assertTrue(replies, replies.startsWith("getReplyData(") && replies.contains("山风来过") && replies.endsWith(",1)"));

        WebPageSteps.pageCalls(web, "getType2", null);
        String sent = WebPageSteps.waitScript(host, web, "getSendData");
        assertTrue(sent, sent.contains("我说的话") && sent.contains("" + mine));

        WebPageSteps.pageCalls(web, "delComment", "[\"" + mine + "\"]");
        String afterDelete = WebPageSteps.waitScript(host, web, "getDelData");

        assertTrue(afterDelete.startsWith("getDelData("));
        assertEquals("删除成功", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        for (JsonObject c : server.backend.comments(2002)) {
            assertFalse(c.get("comment_id").getAsLong() == mine);
        }

        WebPageSteps.pageCalls(web, "gotoVideo", "\"2001\"");
        Activity player = host.runUntil(MyVideoActivity.class, 3000);
        assertTrue(player instanceof MyVideoActivity);
        ArrayList<VideoData> videos = player.getIntent().getParcelableArrayListExtra("videoCollectedList");
        assertEquals(2001L, videos.get(0).getVid());
        host.back();
        host.runUntil(UserMsgActivity.class, 2000);

        WebPageSteps.pageCalls(web, "gotoProfile", "\"1002\"");
        Activity profile = host.runUntil(UserProfileActivity.class, 3000);
        assertTrue(profile instanceof UserProfileActivity);
        AuthorInfoRsp author = profile.getIntent().getParcelableExtra("author_info");
        assertEquals(1002L, author.getUid());
        assertFalse(profile.getIntent().getBooleanExtra("isShowUserSettings", true));
    }
}
