package com.lorvidor.elvetor.comment;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.LoginActivity;
import com.lorvidor.elvetor.LoginSteps;
import com.lorvidor.elvetor.MyVideoActivityTest;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentActivityTest {
    private static StubServer server;
    private final AppHost host = new AppHost();
    /** How many server calls were made before this test's screens opened. */
    private int mark;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    private void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            host.run(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(calls().toString(), done.getAsBoolean());
    }

    private List<String> calls() {
        List<String> all = server.getCalls();
        return all.subList(mark, all.size());
    }

    private void waitCall(String call) {
        waitFor(() -> calls().contains(call));
    }

    /** Opens the player on one video as UserVideosActivity does, then taps its comment button. */
    private CommentActivity openComments(long vid) {
        mark = server.getCalls().size();
        host.start(MyVideoActivityTest.player(server, "0", vid));
        host.click("bottom_comment_num_layout");
        CommentActivity comments = (CommentActivity) host.runUntil(CommentActivity.class, 3000);
        if (!server.backend.comments(vid).isEmpty()) waitFor(() -> list().getChildCount() > 1);
        return comments;
    }

    private RecyclerView list() {
        return (RecyclerView) host.find("rv_comment");
    }

    private View inItem(int position, int id) {
        RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(position);
        return holder.itemView.findViewById(id);
    }

    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    private void send(String text) {
        host.click("rl_bottom_input");
        host.type("comment_submit_edit", text);
        host.click("comment_submit_button");
    }

    @Test
    public void listShowsTheServersCommentsAndLoadsMoreOnScroll() throws Exception {
        seedComments(2012, 12);
        openComments(2012);
        assertTrue(host.texts().contains("共12条评论"));
        list().scrollToPosition(list().getAdapter().getItemCount() - 1);
        waitFor(() -> calls().stream().filter(c -> c.equals("comment/query/ A0000")).count() == 2);
        waitFor(() -> list().getAdapter().getItemCount() >= 12);
    }

    @Test
    public void addedCommentShowsAtTheTopAndTheServerHasIt() {
        LoginSteps.signedIn();
        openComments(2005);
        host.click("rl_bottom_input");
        assertFalse(host.find("comment_submit_button").isEnabled());
        send("new top comment");
        waitCall("comment/add/ A0000");
        waitFor(() -> host.texts().contains("new top comment"));
        assertEquals("new top comment", server.backend.comments(2005).get(0).get("content").getAsString());
        assertTrue(host.texts().contains("new top comment"));
        assertTrue(host.texts().contains("共1条评论"));
        host.click("new top comment");
        host.type("comment_submit_edit", "a reply to it");
        host.click("comment_submit_button");
        waitFor(() -> calls().stream().filter(c -> c.equals("comment/add/ A0000")).count() == 2);
        assertEquals("a reply to it", last(server.backend.comments(2005)).get("content").getAsString());
        waitFor(() -> host.texts().stream().anyMatch(t -> t.endsWith("a reply to it")));
    }

    @Test
    public void aCommentTheServerRefusesAddsNothingAndFreesTheSendButton() {
        LoginSteps.signedIn();
        openComments(2009);
        send("   ");
        waitCall("comment/add/ P0001");
        waitFor(() -> host.find("comment_submit_button").isEnabled());
        assertTrue(server.backend.comments(2009).isEmpty());
        assertEquals(View.VISIBLE, host.find("tv_nodata").getVisibility());
    }

    @Test
    public void replyInTheThreadGoesToTheServerUnderItsParent() {
        LoginSteps.signedIn();
        CommentActivity comments = openComments(2001);
        int position = indexOf(5001);
        inItem(position, R.id.ll_comment_more).performClick();
        host.run(100);
        Fragment thread = comments.getSupportFragmentManager().findFragmentByTag("subCommentFragment");
        waitCall("comment/reply_query/ A0000");
        thread.getView().findViewById(R.id.rl_bottom_input).performClick();
        ((EditText) thread.getView().findViewById(R.id.comment_submit_edit)).setText("a reply");
        thread.getView().findViewById(R.id.comment_submit_button).performClick();
        waitCall("comment/add/ A0000");
        JsonObject reply = last(server.backend.comments(2001));
        assertEquals("a reply", reply.get("content").getAsString());
        assertEquals(5001L, reply.get("root_comment_id").getAsLong());
    }

    @Test
    public void likingACommentRaisesItsCountOnTheServer() {
        LoginSteps.signedIn();
        long before = comment(5001).get("digg_num").getAsLong();
        openComments(2001);
        inItem(indexOf(5001), R.id.ll_like_root).performClick();
        waitCall("comment/favorite/ A0000");
        assertEquals(before + 1, comment(5001).get("digg_num").getAsLong());
    }

    @Test
    public void myCommentIsDeletedFromItsLongPressMenu() {
        LoginSteps.signedIn();
        openComments(2006);
        send("to be deleted");
        waitFor(() -> host.texts().contains("to be deleted"));
        inItem(0, R.id.ll_item_root).performLongClick();
        popup().getContentView().findViewById(R.id.tv_comment_report).performClick();
        waitCall("comment/delete/ A0000");
        assertTrue(server.backend.comments(2006).isEmpty());
        waitFor(() -> !host.texts().contains("to be deleted"));
    }

    @Test
    public void longPressCopiesAndReportsAnothersComment() {
        LoginSteps.signedIn();
        openComments(2001);
        inItem(indexOf(5001), R.id.ll_item_root).performLongClick();
        popup().getContentView().findViewById(R.id.tv_comment_copy).performClick();
        ClipboardManager clipboard = (ClipboardManager) AppHost.context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(comment(5001).get("content").getAsString(), clipboard.getText().toString());

        inItem(indexOf(5001), R.id.ll_item_root).performLongClick();
        popup().getContentView().findViewById(R.id.tv_comment_report).performClick();
        Activity report = host.runUntil(UserReportActivity.class, 8000);
        assertTrue(report instanceof UserReportActivity);
        assertEquals(1, report.getIntent().getIntExtra("type", 0));
        assertEquals(5001L, report.getIntent().getLongExtra("vid", 0));
    }

    @Test
    public void tappingAnAuthorOpensTheirProfile() {
        openComments(2001);
        inItem(indexOf(5001), R.id.comment_user_image).performClick();
        assertTrue(host.runUntil(UserProfileActivity.class, 8000) instanceof UserProfileActivity);
    }

    @Test
    public void sendingWhenNotLoggedInOpensLogin() {
        openComments(2002);
        send("anonymous");
        assertTrue(host.runUntil(LoginActivity.class, 3000) instanceof LoginActivity);
        assertFalse(calls().contains("comment/add/ A0000"));
    }

    /** The list position showing the given comment's text. */
    private int indexOf(long commentId) {
        String content = server.backend.comments(2001).stream().filter(c -> c.get("comment_id").getAsLong() == commentId)
                .findFirst().get().get("content").getAsString();
        for (int i = 0; i < list().getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list().findViewHolderForAdapterPosition(i);
            View text = holder == null ? null : holder.itemView.findViewById(R.id.content);
            if (text != null && content.equals(((android.widget.TextView) text).getText().toString())) return i;
        }
        throw new AssertionError("no comment " + commentId);
    }

    private static JsonObject comment(long id) {
        return server.backend.comments(2001).stream().filter(c -> c.get("comment_id").getAsLong() == id).findFirst().get();
    }

    private static JsonObject last(List<JsonObject> list) {
        return list.get(list.size() - 1);
    }

    /** Puts count top-level comments by user 1002 on a video in the stand-in's store. */
    @SuppressWarnings("unchecked")
    private static void seedComments(long vid, int count) throws Exception {
        Field f = server.backend.getClass().getDeclaredField("comments");
        f.setAccessible(true);
        Map<Long, JsonObject> store = (Map<Long, JsonObject>) f.get(server.backend);
        synchronized (server.backend) {
            for (int i = 0; i < count; i++) {
                JsonObject c = new Gson().fromJson("{\"uid\":1002,\"udid\":\"seed-device-00000002\",\"add_time\":1710000100,"
                        + "\"digg_num\":0,\"view_num\":0,\"reply_count\":0,\"reply_to\":0,\"reply_to_uid\":0,"
                        + "\"root_comment_id\":0,\"comment_type\":0}", JsonObject.class);
                c.addProperty("comment_id", 90000L + vid * 100 + i);
                c.addProperty("cid", vid);
                c.addProperty("content", "seeded " + i);
                c.addProperty("floor", i + 1);
                store.put(c.get("comment_id").getAsLong(), c);
            }
        }
    }
}
