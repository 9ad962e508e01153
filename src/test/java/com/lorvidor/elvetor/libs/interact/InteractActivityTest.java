package com.lorvidor.elvetor.libs.interact;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.ApiSteps;
import com.lorvidor.elvetor.LoginSteps;
import com.lorvidor.elvetor.R;

import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.param.interactutil.InteractUtil;
import com.lorvidor.elvetor.param.interactutil.VoteCommentAddReq;
import com.lorvidor.elvetor.param.interactutil.VoteCommentListReq;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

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

    @Test
    public void categoryCardsOpenAndClose() {
        AppHost host = new AppHost();
        Activity page = host.start(cards(2, 0));
        assertNotNull(waitText(host, "选一个", TextView.class));
        assertTrue(host.texts().contains("1/1"));
        assertTrue(server.getCalls().contains("interact/list/ A0000"));

        host.click("interact_close");
        assertTrue(page.isFinishing());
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
    }
}
