package com.lorvidor.elvetor.libs.interact;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ApiSteps;
import com.lorvidor.elvetor.LoginSteps;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;

import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.param.interactutil.InteractUtil;
import com.lorvidor.elvetor.param.interactutil.VoteCommentAddReq;
import com.lorvidor.elvetor.param.interactutil.VoteCommentListReq;
import com.lorvidor.elvetor.util.TokenManager2;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InteractActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    /** The intent with the extras that InteractUtil names, for the category's vote card. */
    private static Intent cards(int categoryId, long interactId) {
        Intent intent = new Intent(AppHost.context(), InteractActivity.class);
        intent.putExtra(InteractUtil.C_CATEGORY_ID, categoryId);
        intent.putExtra(InteractUtil.C_INTERACT_ID, interactId);
        intent.putExtra(InteractUtil.C_INDEX, 0);
        return intent;
    }

    private static View withText(View v, String text, Class<?> type) {
        if (type.isInstance(v) && text.equals(((TextView) v).getText().toString())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text, type);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View waitText(AppHost host, String text, Class<?> type) {
        for (int i = 0; i < 100; i++) {
            View v = withText(host.current().getWindow().getDecorView(), text, type);
            if (v != null) return v;
            host.run(50);
        }
        return null;
    }

    /**
     * Opens the category's cards at one card. The server's answer is held until the window is up,
     * as on a phone, where the launch and the first layout come before any answer: Robolectric's
     * ActivityController runs the looper between onCreate and visible(), so the local server's
     * answer would otherwise come before the pager has made its pages.
     */
    private static void openAt(AppHost host, int categoryId, long interactId) {
        TokenManager2.getInstance().getValidToken(); // the app fetches it on the main thread when it resumes
        synchronized (server.backend) {
            host.start(cards(categoryId, interactId));
        }
    }

    /** The card the pager shows now, once it is made. */
    private static View shownCard(AppHost host) {
        InteractActivity page = (InteractActivity) host.current();
        for (int i = 0; i < 100 && page.pagerAdapter.getFragment(page.viewPager.getCurrentItem()) == null; i++) host.run(50);
        return page.pagerAdapter.getFragment(page.viewPager.getCurrentItem()).getView();
    }

    private static View waitIn(AppHost host, String text, Class<?> type) {
        for (int i = 0; i < 100; i++) {
            View v = withText(shownCard(host), text, type);
            if (v != null) return v;
            host.run(50);
        }
        return null;
    }

    /** The row of the comment with this text on the card shown. */
    private static View commentRow(AppHost host, String content) {
        RecyclerView list = shownCard(host).findViewById(R.id.rv_comment);
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() <= 2; i++) host.run(50);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        View v = waitIn(host, content, TextView.class);
        while (v.getId() != R.id.ll_item_root) v = (View) v.getParent();
        return v;
    }

    private static int votes(int option) {
        return server.backend.interaction(7003).getAsJsonArray("options").get(option).getAsJsonObject()
                .get("vote_count").getAsInt();
    }

    /** Category 2 holds a note card and, older, a vote card: swipe to the vote card, arrow back, close. */
    @Test
    public void categoryCardsOpenSwipeAndClose() {
        AppHost host = new AppHost();
        Activity page = host.start(cards(2, 0));
        assertNotNull(waitText(host, "选一个", TextView.class));
        assertTrue(host.texts().contains("1/2"));
        assertTrue(server.getCalls().contains("interact/list/ A0000"));

        ViewPager pager = (ViewPager) host.find("interact_view_pager");
        pager.beginFakeDrag();
        pager.fakeDragBy(-pager.getWidth() * 0.6f);
        pager.endFakeDrag();
        host.run(500);
        assertEquals(1, pager.getCurrentItem());
        assertTrue(host.texts().contains("2/2"));
        assertNotNull(withText(shownCard(host), "去哪玩", TextView.class));
        assertEquals(View.INVISIBLE, host.find("interact_index_right").getVisibility());

        host.click("interact_index_left");
        host.run(500);
        assertEquals(0, pager.getCurrentItem());
        assertTrue(host.texts().contains("1/2"));
        assertNotNull(withText(shownCard(host), "选一个", TextView.class));

        host.click("interact_close");
        assertTrue(page.isFinishing());
    }

    /**
     * A vote counts on the server and the card shows the results. The same card still open below
     * offers the vote again: the server refuses it (ret_code 1), and the card shows the results
     * without the success toast.
     */
    @Test
    public void voteCountsOnServerAndASecondVoteIsNotCounted() {
        LoginSteps.logIn(server);
        AppHost host = new AppHost();
        openAt(host, 2, 7003);
        assertNotNull(waitIn(host, "山里", CheckBox.class));
        // the same card opened again on top: the one below stays as it was drawn
        openAt(host, 2, 7003);
        int before = votes(1);

        ((CheckBox) waitIn(host, "山里", CheckBox.class)).performClick();
        shownCard(host).findViewById(R.id.vote_button).performClick();
        for (int i = 0; i < 100 && !"投票成功".equals(ShadowToast.getTextOfLatestToast()); i++) host.run(50);
        assertEquals(before + 1, votes(1));
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        assertFalse(waitIn(host, "已投票", TextView.class).isEnabled());
        assertNotNull(waitIn(host, "山里(已选)", TextView.class));
        assertNotNull(waitIn(host, (before + 1) + "票", TextView.class));

        host.back();
        int toasts = ShadowToast.shownToastCount();
        int sent = Collections.frequency(server.getCalls(), "interact/vote/ A0000");
        ((CheckBox) waitIn(host, "山里", CheckBox.class)).performClick();
        shownCard(host).findViewById(R.id.vote_button).performClick();
        assertFalse(waitIn(host, "已投票", TextView.class).isEnabled());
        assertNotNull(waitIn(host, "山里(已选)", TextView.class));
        assertEquals(sent + 1, Collections.frequency(server.getCalls(), "interact/vote/ A0000"));
        assertEquals(before + 1, votes(1));
        assertEquals(toasts, ShadowToast.shownToastCount());
    }

    /** A like on another user's comment under the vote card counts on the server and shows. */
    @Test
    public void likeAVoteComment() {
        AppHost host = new AppHost();
        openAt(host, 2, 7003);
        View row = commentRow(host, "海边最好");
        int before = server.backend.voteComment(7101).get("digg_num").getAsInt();

        row.findViewById(R.id.ll_like_root).performClick();
        String liked = String.valueOf(before + 1);
        for (int i = 0; i < 100 && !liked.equals(((TextView) row.findViewById(R.id.tv_comment_like_num)).getText().toString()); i++) {
            host.run(50);
            row = commentRow(host, "海边最好");
        }
        assertEquals(before + 1, server.backend.voteComment(7101).get("digg_num").getAsInt());
        assertEquals(liked, ((TextView) row.findViewById(R.id.tv_comment_like_num)).getText().toString());
        assertTrue(row.findViewById(R.id.v_comment_like_status).isSelected());
    }

    /** A comment's avatar opens its author's page; its long-press "举报" opens the report screen. */
    @Test
    public void aCommentOpensItsAuthorAndIsReported() {
        AppHost host = new AppHost();
        openAt(host, 2, 7003);
        commentRow(host, "海边最好").findViewById(R.id.comment_user_image).performClick();
        Activity profile = host.runUntil(UserProfileActivity.class, 5000);
        assertTrue(profile instanceof UserProfileActivity);
        AuthorInfoRsp author = profile.getIntent().getParcelableExtra("author_info");
        assertEquals(1002, author.getUid());
        assertFalse(profile.getIntent().getBooleanExtra("isShowUserSettings", true));
        host.back();

        commentRow(host, "海边最好").performLongClick();
        host.run(50);
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView report = options.getContentView().findViewById(R.id.tv_comment_report);
        assertEquals("举报", report.getText().toString());
        report.performClick();
        Activity reporting = host.runUntil(UserReportActivity.class, 5000);
        assertTrue(reporting instanceof UserReportActivity);
        assertEquals(7101, reporting.getIntent().getLongExtra("vid", 0));
        assertEquals(1, reporting.getIntent().getIntExtra("type", 0));
        assertFalse(reporting.getIntent().getParcelableArrayListExtra("category").isEmpty());
    }

    /** "回复" picked from a comment's long-press menu, and the screen left before the reply opens. */
    @Test
    public void leavingRightAfterPickingReplyDoesNotCrash() {
        AppHost host = new AppHost();
        openAt(host, 2, 7003);
        commentRow(host, "海边最好").performLongClick();
        host.run(50);
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        options.getContentView().findViewById(R.id.tv_comment_reply).performClick();
        host.back();
        host.pass(300);
        assertEquals(null, host.current());
    }

    /** The share button's sheet shares the shown card to QQ and logs it for that card. */
    @Test
    public void shareACardToQq() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(AppHost.context().getPackageManager()).installPackage(qq);
        AppHost host = new AppHost();
        host.start(cards(2, 0));
        assertNotNull(waitText(host, "选一个", TextView.class));

        host.click("interact_share");
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        sheet.getContentView().findViewById(R.id.bar_share_qq).performClick();
        host.run(100);
        assertFalse(sheet.isShowing());
        JsonObject shared = null;
        for (int i = 0; i < 160 && shared == null; i++) {
            host.run(50);
            for (JsonObject o : server.getLogs()) if (o.has("event") && "act_share".equals(o.get("event").getAsString())) shared = o.getAsJsonObject("body");
        }
        assertNotNull(shared);
        assertEquals(7002, shared.get("activity_id").getAsLong());
        assertEquals("qq", shared.get("source").getAsString());
    }

    /** A category with exactly one full page of cards: the empty next page at the last card stops paging only. */
    @Test
    @SuppressWarnings("unchecked")
    public void anEmptyNextPageKeepsTheCardsOpen() throws Exception {
        Field f = server.backend.getClass().getDeclaredField("interactions");
        f.setAccessible(true);
        Map<Long, JsonObject> store = (Map<Long, JsonObject>) f.get(server.backend);
        synchronized (server.backend) {
            for (int i = 0; i < 10; i++) {
                JsonObject x = server.backend.interaction(7002);
                x.addProperty("interaction_id", 7400L + i);
                x.addProperty("category_id", 9);
                x.addProperty("description", "第" + (10 - i) + "张");
                x.addProperty("add_time", String.format("2026-02-%02d 10:00:00", i + 1));
                store.put(7400L + i, x);
            }
        }
        AppHost host = new AppHost();
        InteractActivity page = (InteractActivity) host.start(cards(9, 0));
        assertNotNull(waitText(host, "1/10", TextView.class));
        int lists = Collections.frequency(server.getCalls(), "interact/list/ A0000");
        for (int i = 0; i < 9; i++) {
            host.click("interact_index_right");
            host.run(100);
        }
        host.runUntil(() -> !page.hasMore || page.isFinishing(), 5000);
        assertEquals(lists + 1, Collections.frequency(server.getCalls(), "interact/list/ A0000"));
        assertFalse(page.isFinishing());
        assertTrue(host.texts().contains("10/10"));
        assertNotNull(withText(shownCard(host), "第10张", TextView.class));
    }

    @Test
    public void voteCommentsPageAddRefuseEmptyAndDeleteMine() throws Exception {
        LoginSteps.logIn(server);
        AppHost host = new AppHost();
        ApiSteps.send(host, ApiSteps.api().getApi().addVoteComment(new Gson().toJson(new VoteCommentAddReq("最早的一条", 7001, 0, 0, ""))));
        Thread.sleep(1100);
        for (int i = 0; i < 10; i++) {
            ApiSteps.send(host, ApiSteps.api().getApi().addVoteComment(new Gson().toJson(new VoteCommentAddReq("评论" + i, 7001, 0, 0, ""))));
        }

        int lists = Collections.frequency(server.getCalls(), "interact/comment_list/ A0000");
        host.start(cards(1, 0));
        assertNotNull(waitText(host, "1/1", TextView.class));
        // a short swipe on the card: when the pager settles the card loads its discussion
        ViewPager pager = (ViewPager) host.find("interact_view_pager");
        pager.beginFakeDrag();
        pager.fakeDragBy(-20);
        pager.endFakeDrag();
        host.run(300);
        assertNotNull(waitText(host, "评论9", TextView.class));
        RecyclerView list = (RecyclerView) host.find("rv_comment");
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertNotNull(waitText(host, "最早的一条", TextView.class));
        assertEquals(lists + 2, Collections.frequency(server.getCalls(), "interact/comment_list/ A0000"));

        host.click("vote_card_reply");
        View send = host.find("comment_submit_button");
        assertFalse(send.isEnabled());
        host.type("comment_submit_edit", "x");
        host.type("comment_submit_edit", "");
        assertFalse(send.isEnabled());
        int added = Collections.frequency(server.getCalls(), "interact/comment_add/ A0000");
        LoginSteps.tap(send);
        host.run(200);
        assertEquals(added, Collections.frequency(server.getCalls(), "interact/comment_add/ A0000"));
        host.type("comment_submit_edit", "我要说一句");
        assertTrue(send.isEnabled());
        host.click("comment_submit_button");
        list.scrollToPosition(0);
        assertNotNull(waitText(host, "我要说一句", TextView.class));
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());

        RecyclerView.ViewHolder mine = list.findViewHolderForAdapterPosition(1);
        mine.itemView.findViewById(R.id.ll_item_root).performLongClick();
        host.run(50);
        PopupWindow options = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        TextView delete = options.getContentView().findViewById(R.id.tv_comment_report);
        assertEquals("删除", delete.getText().toString());
        delete.performClick();
        for (int i = 0; i < 100 && !server.getCalls().contains("interact/comment_delete/ A0000"); i++) host.run(50);
        String left = ApiSteps.data(host, ApiSteps.api().getApi().getVoteCommentList(
                new Gson().toJson(new VoteCommentListReq(7001, null, 20, "", 1001))));
        assertTrue(left, left.contains("评论9") && !left.contains("我要说一句"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }
}
