package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.upload.UploadVideoReq;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.util.TokenManager2;
import com.lorvidor.elvetor.util.UploadHelper;
import com.lorvidor.elvetor.util.ViewUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Response;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyNewsActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @Test
    public void productionsShowInAGridAndSelectedDiscussionsAreDeleted() {
        AppHost host = new AppHost();
        LoginSteps.logIn(server);
        ApiSteps.send(host, ApiSteps.api().getApi().addComment(new Gson().toJson(new FeedCommentAddReq(2003, "要删的讨论"))));

        Activity news = host.start(new Intent(AppHost.context(), MyNewsActivity.class));
        RecyclerView productions = news.findViewById(R.id.my_news_production_recycler_view);
        for (int i = 0; i < 100 && productions.getAdapter().getItemCount() < 4; i++) host.run(50);
        assertTrue(productions.getLayoutManager() instanceof StaggeredGridLayoutManager);
        assertTrue(productions.getAdapter().getItemCount() >= 4);
        assertTrue(server.getCalls().contains("news/production/ A0000"));

        LoginSteps.tap(host.find("my_discussion_title"));
        host.run(100);
        RecyclerView discussions = news.findViewById(R.id.my_news_discussion_recycler_view);
        for (int i = 0; i < 100 && discussions.getVisibility() != View.VISIBLE; i++) host.run(50);
        assertTrue(host.texts().contains("回复：要删的讨论"));

        LoginSteps.tap(host.find("my_news_manage"));
        host.click("my_discussion_select_all");
        host.click("my_discussion_delete");
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.discussion_popup_confirm).performClick();
        for (int i = 0; i < 100 && !server.getCalls().contains("news/discussion_delete/ A0000"); i++) host.run(50);
        host.run(100);
        for (JsonObject c : server.backend.comments(2003)) {
            assertNotEquals("要删的讨论", c.get("content").getAsString());
        }
        assertTrue(server.backend.comments(2002).stream().noneMatch(c -> c.get("uid").getAsLong() == 1001));
        assertEquals(View.VISIBLE, news.findViewById(R.id.my_discussion_blank_layout).getVisibility());
    }

    @Test
    public void aProductionWhoseLogoWidthIsZeroKeepsTheLayoutsCoverHeight() throws Exception {
        AppHost host = new AppHost();
        LoginSteps.logIn(server);
        String data = new UploadVideoReq(1, 3, 0, 0, 1, 1, null).getReqValue(
                DeviceData.getInstance(AppHost.context()).getUdid(), TokenManager2.getInstance().getValidToken());
        final boolean[] done = {false};
        UploadHelper.uploadFile(File.createTempFile("clip", ".mp4"), "video", data, false, new UploadHelper.UploadListener() {
            public void onProgress(long bytesRead, long contentLength, boolean finished) {}
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) { done[0] = true; }
            public void onFailure(Call<ResponseBody> call, Throwable t) {}
        });
        for (int i = 0; i < 100 && !done[0]; i++) host.run(50);

        Activity news = host.start(new Intent(AppHost.context(), MyNewsActivity.class));
        RecyclerView productions = news.findViewById(R.id.my_news_production_recycler_view);
        for (int i = 0; i < 100 && productions.getChildCount() == 0; i++) host.run(50);
        View cover = productions.getChildAt(0).findViewById(R.id.production_single_cover_view);
        assertEquals(ViewUtils.dpToPx(news, 160), cover.getLayoutParams().height);
    }
}
