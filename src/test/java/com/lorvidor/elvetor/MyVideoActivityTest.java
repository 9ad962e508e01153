package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.comment.CommentActivity;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityTest {
    private static StubServer server;
    /** The seeded categories' names, by category_id. */
    private static final String[] CATEGORIES = {"", "搞笑", "萌宠", "美食", "旅行"};
    private final AppHost host = new AppHost();
    /** How many server calls were made before this test's screen opened. */
    private int mark;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    /** The intent with which UserVideosActivity opens the player, on the server's copies of the videos. */
    public static Intent player(StubServer server, String isOwner, long... vids) {
        ArrayList<VideoData> videos = new ArrayList<>();
        for (long vid : vids) {
            VideoData v = new Gson().fromJson(server.backend.video(vid), VideoData.class);
            v.setCategory(CATEGORIES[v.getCategoryId()]);
            videos.add(v);
        }
        Intent intent = new Intent(AppHost.context(), MyVideoActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("videoIndex", "0");
        bundle.putString("isOwner", isOwner);
        bundle.putParcelableArrayList("videoCollectedList", videos);
        bundle.putInt("play_source", 3);
        intent.putExtras(bundle);
        return intent;
    }

    private Activity open(String isOwner, long... vids) {
        mark = server.getCalls().size();
        Activity a = host.start(player(server, isOwner, vids));
        host.run(300);
        return a;
    }

    private List<String> calls() {
        List<String> all = server.getCalls();
        return all.subList(mark, all.size());
    }

    private boolean waitCall(String call) {
        long end = System.currentTimeMillis() + 8000;
        while (!calls().contains(call) && System.currentTimeMillis() < end) host.run(50);
        assertTrue(calls().toString(), calls().contains(call));
        return true;
    }

    static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps a row of the latest popup (the share sheet or the more menu). */
    static void tapInPopup(AppHost host, String idName) {
        View root = popup().getContentView();
        View v = root.findViewById(root.getResources().getIdentifier(idName, "id", AppHost.context().getPackageName()));
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        host.run(100);
    }

    @Test
    public void swipingToTheNextVideoShowsItsCounts() {
        open("0", 2001, 2002);
        assertTrue(host.texts().toString(), host.texts().contains("搞笑"));
        // a viewer who doesn't own the video has the whole column, with share and no more button
        assertTrue(host.find("layout_video_collect").isShown());
        assertTrue(host.find("layout_video_share").isShown());
        assertFalse(host.find("layout_video_more").isShown());
        assertEquals("", ((TextView) host.find("tv_collect_sum")).getText().toString());
        host.swipe("video_view_pager", "up");
        host.run(300);
        assertEquals(String.valueOf(server.backend.video(2002).get("favorite_num").getAsLong()),
                ((TextView) host.find("tv_collect_sum")).getText().toString());
    }

    @Test
    public void collectRaisesTheCountOnScreenAndOnTheServer() {
        LoginSteps.signedIn();
        long before = server.backend.video(2003).get("favorite_num").getAsLong();
        open("0", 2003);
        host.click("layout_video_collect");
        assertTrue(waitCall("collect/toggle/ A0000"));
        assertEquals(before + 1, server.backend.video(2003).get("favorite_num").getAsLong());
        String shown = String.valueOf(before + 1);
        host.runUntil(() -> shown.equals(((TextView) host.find("tv_collect_sum")).getText().toString()), 8000);
        assertEquals(shown, ((TextView) host.find("tv_collect_sum")).getText().toString());
        // the collect animation plays and ends, and the button and its count come back
        host.pass(1500);
        assertTrue(host.find("video_collect_img").isShown());
        assertTrue(host.find("tv_collect_sum").isShown());
    }

    @Test
    public void shareButtonOpensTheShareSheet() {
        open("0", 2001);
        host.click("layout_video_share");
        assertTrue(popup().isShowing());
    }

    @Test
    public void downloadFromTheShareSheetAsksForTheLinkAndSavesTheVideo() {
        open("0", 2004);
        host.click("layout_video_share");
        tapInPopup(host, "layout_share_down_moments");
        assertTrue(waitCall("video/view/ A0000"));
        File saved = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        long end = System.currentTimeMillis() + 8000;
        while (System.currentTimeMillis() < end && (saved.list() == null || saved.list().length == 0)) host.run(100);
        assertEquals(1, saved.list().length);
    }

    @Test
    public void reportFromTheShareSheetOpensTheReportScreen() {
        open("0", 2001);
        host.click("layout_video_share");
        tapInPopup(host, "layout_report");
        Activity report = host.runUntil(UserReportActivity.class, 8000);
        assertTrue(report instanceof UserReportActivity);
        assertEquals(2001L, report.getIntent().getLongExtra("vid", 0));
    }

    @Test
    public void ownerDeletesTheVideoFromTheMoreMenu() {
        LoginSteps.signedIn();
        Activity player = open("1", 2010);
        assertFalse(host.find("layout_video_share").isShown());
        host.click("layout_video_more");
        tapInPopup(host, "layout_delete");
        popup().getContentView().findViewById(R.id.discussion_popup_confirm).performClick();
        assertTrue(waitCall("video/delete/ A0000"));
        assertEquals(1, server.backend.video(2010).get("status").getAsInt());
        assertTrue(player.isFinishing());
    }

    @Test
    public void commentButtonOpensTheCommentsAndAddsOne() {
        LoginSteps.signedIn();
        open("0", 2007);
        host.click("bottom_comment_num_layout");
        Activity comments = host.runUntil(CommentActivity.class, 3000);
        assertTrue(comments instanceof CommentActivity);
        host.run(1000);
        host.click("rl_bottom_input");
        host.type("comment_submit_edit", "from the player");
        host.click("comment_submit_button");
        assertTrue(waitCall("comment/add/ A0000"));
        assertTrue(host.runUntil(() -> host.texts().contains("from the player"), 8000));
        assertEquals("from the player", server.backend.comments(2007).get(0).get("content").getAsString());
    }

    @Test
    public void authorIconOpensTheAuthorsProfile() {
        open("0", 2001);
        host.click("author_icon");
        Activity profile = host.runUntil(UserProfileActivity.class, 8000);
        assertTrue(profile instanceof UserProfileActivity);
    }

    @Test
    public void ugcButtonStartsTheEditor() {
        open("0", 2001);
        host.click("layout_ugc");
        assertNotNull(host.started.stream().filter(a -> a.getClass().getSimpleName().equals("UGCHostActivity"))
                .findFirst().orElse(null));
    }
}
