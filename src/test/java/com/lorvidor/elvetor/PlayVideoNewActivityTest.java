package com.lorvidor.elvetor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.widget.DrawerLayout;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextSwitcher;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.ijk.IjkVideoView;
import com.lorvidor.elvetor.libs.util.NumberPickerView;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.utilView.NumberPickerDialog;
import com.lorvidor.elvetor.utilView.SharePopupWindow2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoNewActivityTest {
    /** The seeded categories' names, by category_id. */
    private static final String[] CATEGORIES = {"", "搞笑", "萌宠", "美食", "旅行"};
    private static StubServer server;
    private final AppHost host = new AppHost();
    private int mark;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    /** Opens the category player by its intent with the server's videos as the videoList extra. */
    private Activity open(long... vids) {
        ArrayList<VideoData> videos = new ArrayList<>();
        for (long vid : vids) {
            VideoData v = new Gson().fromJson(server.backend.video(vid), VideoData.class);
            v.setCategory(CATEGORIES[v.getCategoryId()]);
            v.setPlayUrl(server.getBaseUrl() + "files/" + v.getPlayUrl());
            v.setCommentNum(server.backend.comments(vid).size());
            videos.add(v);
        }
        // The device is on Wi-Fi and the player decodes the server's 2 s sample clip.
        AppHost.onWifiWithTwoSecondVideos();
        Intent intent = new Intent(AppHost.context(), PlayVideoNewActivity.class).putParcelableArrayListExtra("videoList", videos);
        mark = server.getCalls().size();
        host.start(intent);
        // A first start shows the guide over the player; a tap on it closes it.
        if (host.current() instanceof com.lorvidor.elvetor.activity.GuideActivity) host.click("index_guide_layout");
        Activity a = host.runUntil(PlayVideoNewActivity.class, 3000);
        host.run(300);
        return a;
    }

    private List<String> calls() {
        List<String> all = server.getCalls();
        return all.subList(mark, all.size());
    }

    private void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            host.run(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(calls().toString(), done.getAsBoolean());
    }

    private void waitCall(String call) {
        waitFor(() -> calls().contains(call));
    }

    private String title() {
        return ((TextView) ((TextSwitcher) host.find("category_title")).getCurrentView()).getText().toString().trim();
    }

    private static void touch(View v, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, y0, 0));
        if (y1 != y0) v.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_MOVE, 1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 4000, MotionEvent.ACTION_UP, 1, y1, 0));
    }

    @Test
    public void swipingToTheNextCategoryShowsItsVideoAndFetchesMore() {
        String comments = String.valueOf(server.backend.comments(2002).size());
        open(2001, 2002);
        assertEquals("搞笑", title());
        host.swipe("video_view_pager", "up");
        host.run(300);
        assertEquals("萌宠", title());
        assertEquals(comments, ((TextView) host.find("bottom_comment_num_text")).getText().toString());
        waitCall("video/feed/ A0000");
    }

    @Test
    public void pickingACategoryLoadsItsVideosAndTitle() {
        open(2001);
        waitFor(() -> !com.lorvidor.elvetor.util.CategoryManager.getInstance().getCategories2().isEmpty());
        touch(host.find("category_title"), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NumberPickerDialog && dialog.isShowing());
        NumberPickerView picker = ((NumberPickerDialog) dialog).picker;
        int row = Math.max(1, picker.getHeight() / picker.getShowCount());
        int rows = picker.getDisplayedValues().length;
        int steps = 1;
        while (steps * row <= 100) steps += rows;
        touch(picker, 400, 400 - steps * row);
        assertEquals(1, picker.getPickedIndexRelativeToRaw());
        String picked = picker.getDisplayedValues()[1].trim();
        touch(dialog.findViewById(R.id.horde_num_picker_sure), 1, 1);
        assertFalse(dialog.isShowing());
        waitCall("video/category_feed/ A0000");
        host.runUntil(() -> picked.equals(title()), 8000);
        assertEquals(picked, title());
    }

    @Test
    public void collectRaisesTheVideosCountOnTheServer() {
        LoginSteps.signedIn();
        long before = server.backend.video(2008).get("favorite_num").getAsLong();
        open(2008);
        host.click("layout_video_collect");
        waitCall("collect/toggle/ A0000");
        assertEquals(before + 1, server.backend.video(2008).get("favorite_num").getAsLong());
    }

    @Test
    public void commentFromThePanelReachesTheServerAndRaisesTheCount() {
        LoginSteps.signedIn();
        open(2011);
        host.click("bottom_comment_text");
        touch(host.find("comment_submit_button"), 1, 1);
        host.type("comment_submit_edit", "panel comment");
        touch(host.find("comment_submit_button"), 1, 1);
        waitCall("comment/add/ A0000");
        assertEquals(1, calls().stream().filter(c -> c.equals("comment/add/ A0000")).count());
        assertEquals("panel comment", server.backend.comments(2011).get(0).get("content").getAsString());
        waitFor(() -> "1".equals(((TextView) host.find("bottom_comment_num_text")).getText().toString()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void followingTheCategoryIsHeldByTheServer() throws Exception {
        LoginSteps.signedIn();
        open(2003);
        host.click("category_follow_layout");
        waitCall("category/follow/ A0000");
        Field f = server.backend.getClass().getDeclaredField("follows");
        f.setAccessible(true);
        Map<String, Set<Integer>> follows = (Map<String, Set<Integer>>) f.get(server.backend);
        synchronized (server.backend) {
            assertTrue(follows.values().stream().anyMatch(s -> s.contains(3)));
        }
    }

    @Test
    public void downloadFromTheShareSheetSavesTheVideoInTheAlbum() {
        open(2004);
        host.click("layout_video_share");
        MyVideoActivityTest.tapInPopup(host, "layout_share_down_moments");
        File album = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        waitFor(() -> "视频保存成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, album.list().length);
    }

    @Test
    public void shareButtonOpensTheShareSheet() {
        open(2001);
        host.click("layout_video_share");
        PopupWindow sheet = MyVideoActivityTest.popup();
        assertTrue(sheet instanceof SharePopupWindow2 && sheet.isShowing());
    }

    @Test
    public void reportFromTheShareSheetOpensTheReportScreen() {
        open(2002);
        host.click("layout_video_share");
        MyVideoActivityTest.tapInPopup(host, "layout_report");
        Activity report = host.runUntil(UserReportActivity.class, 8000);
        assertTrue(calls().toString(), report instanceof UserReportActivity);
        assertTrue(calls().contains("report/category/ A0000"));
        assertEquals(2002L, report.getIntent().getLongExtra("vid", 0));
    }

    @Test
    public void drawerItemsOpenTheirScreens() {
        open(2001);
        String[][] items = {{"layout_navigation_setting", "UserSettingActivity"},
                {"layout_navigation_feed_back", "FeedbackActivity"}, {"leftbar_rl_my_messages", "MyMsgActivity"},
                {"layout_navigation_collect", "CollectedPreviewActivity"}, {"leftbar_rl_my_blogs", "MyHordeActivity"}};
        for (String[] item : items) {
            host.click("layout_left_drawable_open");
            DrawerLayout drawer = (DrawerLayout) host.find("drawer_layout");
            // the screen draws the drawer's slide frame by frame
            waitFor(() -> {
                drawer.computeScroll();
                return drawer.isDrawerOpen(host.find("layout_left_relative"));
            });
            LoginSteps.tap(host.find(item[0]));
            host.run(300);
            assertEquals(item[1], host.current().getClass().getSimpleName());
            host.back();
            host.runUntil(PlayVideoNewActivity.class, 3000);
        }
    }

    @Test
    public void theCategoryPageShowsTheCategoryAndNoSampleTexts() {
        open(2001);
        host.click("layout_ugc");
        waitFor(() -> host.texts().contains("每天笑一笑"));
        for (String sample : new String[] {"吧名", "0人关注", "创建者", "0个视频", "描述", "提示", "升级提示"}) {
            assertFalse(sample, host.texts().contains(sample));
        }
        // closing the player resets the page to the category's colour (AARRGGBB)
        android.widget.ImageView bg = (android.widget.ImageView) host.find("category_main_bg");
        host.current().finish();
        host.run(300);
        assertEquals(0xFFFFB300, ((android.graphics.drawable.ColorDrawable) bg.getDrawable()).getColor());
    }

    @Test
    public void aPushToTheOpenPlayerShowsItsVideoThatStopsWhenTheScreenIsLeft() {
        open(2001);
        host.start(new Intent(AppHost.context(), PlayVideoNewActivity.class).putExtra("from", "Push").putExtra("vid", "2003"));
        waitCall("video/one/ A0000");
        waitFor(() -> "美食".equals(title()));
        IjkVideoView player = (IjkVideoView) host.find("video_view");
        waitFor(player::isPlaying);
        host.start(new Intent(AppHost.context(), UserSettingActivity.class));
        assertFalse(player.isPlaying());
    }

    @Test
    public void likingAFloatingCommentIsHeldByTheServer() {
        long before = server.backend.comments(2001).stream().filter(c -> c.get("comment_id").getAsLong() == 5001)
                .findFirst().get().get("digg_num").getAsLong();
        open(2001);
        waitFor(() -> marqueeRow("哈哈哈") != null);
        TextView row = marqueeRow("哈哈哈");
        Spanned text = (Spanned) row.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        ClickableSpan like = spans[0];
        for (ClickableSpan s : spans) if (text.getSpanStart(s) > text.getSpanStart(like)) like = s;
        like.onClick(row);
        waitCall("comment/favorite/ A0000");
        waitFor(() -> marqueeRow("哈哈哈").getText().toString().trim().endsWith(String.valueOf(before + 1)));
        assertEquals(before + 1, server.backend.comments(2001).stream().filter(c -> c.get("comment_id").getAsLong() == 5001)
                .findFirst().get().get("digg_num").getAsLong());
    }

    @Test
    public void leavingThePlayerBeforeTheCommentTipIsDueShowsNoTip() {
        AppHost.context().getSharedPreferences("SETTING", 0).edit().putBoolean("guide_page", false).commit();
        open(2001); // the guide is done, so the comment tip is due a second after the video shows
        host.current().finish();
        host.pass(1500);
        PopupWindow tip = MyVideoActivityTest.popup();
        assertTrue(tip == null || !tip.isShowing());
    }

    /** The floating comment row over the playing video that shows the given text, or null. */
    private TextView marqueeRow(String content) {
        ArrayList<View> rows = new ArrayList<>();
        host.find("video_view_pager").findViewsWithText(rows, content, View.FIND_VIEWS_WITH_TEXT);
        for (View v : rows) if (v.isShown() && v.getId() == R.id.comment_item_text) return (TextView) v;
        return null;
    }
}
