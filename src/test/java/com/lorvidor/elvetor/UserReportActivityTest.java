package com.lorvidor.elvetor;

import android.view.View;
import android.widget.ListView;

import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserReportActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @Test
    public void reportFromTheFeedListsTheTypesAndSendsTheChosenOne() {
        AppHost host = new AppHost();
        host.launch();
        host.runUntil(MainFeedActivity.class, 15000);
        host.click("main_feed_report");
        UserReportActivity report = (UserReportActivity) host.runUntil(UserReportActivity.class, 10000);
        ListView list = (ListView) host.find("report_type_list");
        assertTrue(list.getAdapter().getCount() > 1);
        int before = server.backend.reports().size();

        BrokenNetActivityTest.tap(host.find("layout_submit"));
        host.run(300);
        assertEquals("\u8bf7\u81f3\u5c11\u9009\u62e9\u4e00\u4e2a", ShadowToast.getTextOfLatestToast());
        assertEquals(before, server.backend.reports().size());

        View row = list.getChildCount() > 0 ? list.getChildAt(0) : list.getAdapter().getView(0, null, list);
        BrokenNetActivityTest.tap(row);
        BrokenNetActivityTest.tap(host.find("layout_submit"));
        for (int i = 0; i < 100 && !report.isFinishing(); i++) host.run(100);
        assertEquals(before + 1, server.backend.reports().size());
        String stored = server.backend.reports().get(before).toString();
        long vid = report.getIntent().getLongExtra("vid", 0);
        assertTrue(stored, vid != 0 && stored.contains(String.valueOf(vid)));
        assertEquals("\u63d0\u4ea4\u6210\u529f\uff01^_^", ShadowToast.getTextOfLatestToast());
    }
}
