package com.lorvidor.elvetor;

import android.content.pm.PackageInfo;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing a video from the player's share sheet to QQ (stand-in SDK) and WeChat (open SDK, no app). */
@RunWith(RobolectricTestRunner.class)
public class MyVideoActivityShareTest {
    private static StubServer server;
    private final AppHost host = new AppHost();

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    /** Opens the player as UserVideosActivity does, on the server's copy of the video. */
    private void open(long vid) {
        host.start(MyVideoActivityTest.player(server, "0", vid));
        host.run(300);
    }

    private void tapInShareSheet(String idName) {
        View root = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        View v = root.findViewById(root.getResources().getIdentifier(idName, "id", AppHost.context().getPackageName()));
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        host.run(100);
    }

    private long logged(String event) {
        return server.getLogs().stream().filter(o -> o.has("event") && event.equals(o.get("event").getAsString())).count();
    }

    @Test
    public void qqShareIsReportedAndCounted() {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        shadowOf(AppHost.context().getPackageManager()).installPackage(qq);
        long before = server.backend.video(2005).get("share_num").getAsLong();
        long successes = logged("share_succ");
        open(2005);
        host.click("layout_video_share");
        tapInShareSheet("layout_share_qq_moments");

        long end = System.currentTimeMillis() + 8000;
        while (server.backend.video(2005).get("share_num").getAsLong() == before && System.currentTimeMillis() < end) host.run(50);
        assertEquals(before + 1, server.backend.video(2005).get("share_num").getAsLong());
        assertEquals(String.valueOf(before + 1), ((TextView) host.find("tv_share_sum")).getText().toString());
        while (logged("share_succ") == successes && System.currentTimeMillis() < end) host.run(50);
        assertEquals(successes + 1, logged("share_succ"));
    }

    @Test
    public void wechatShareWithoutWeChatOnlyAsksToInstallIt() {
        open(2006);
        long shares = server.getCalls().stream().filter(c -> c.startsWith("video/share/")).count();
        host.click("layout_video_share");
        tapInShareSheet("layout_share_wechat");
        host.run(500);
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        assertEquals(shares, server.getCalls().stream().filter(c -> c.startsWith("video/share/")).count());
    }
}
