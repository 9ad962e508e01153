package com.lorvidor.elvetor;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lorvidor.elvetor.host.Album;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UGCHostActivityTest {
    private static StubServer server;
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @After
    public void forgetAlbum() {
        Album.clear();
    }

    public static void touch(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Logs in on the login screen that the album opens for a logged-out user. */
    public static void logIn(StubServer server, AppHost host, String phone) {
        host.runUntil(LoginActivity.class, 5000);
        host.type("login_etxt_moble_num", phone);
        host.click("login_txt_get_code");
        host.run(1500);
        host.type("login_etxt_verify_code", server.backend.smsCode(phone));
        touch(host.find("login_etxt_in_system"));
        host.runUntil(UGCHostActivity.class, 10000);
    }

    @Test
    public void albumRefusesAOneSecondVideoAndOpensTheEditorOnAThreeSecondOne() throws Exception {
        File three = Album.makeVideo(tmp.getRoot(), "three.mp4", 3);
        File one = Album.makeVideo(tmp.getRoot(), "one.mp4", 1);
        Album.add(three, 3000, 160, 120);
        Album.add(one, 1000, 160, 120);

        AppHost host = new AppHost();
        Intent intent = new Intent(AppHost.context(), UGCHostActivity.class)
                .putExtra("category_id", 1).putExtra("category", "搞笑").putExtra("source", "bar");
        host.start(intent);
        logIn(server, host, "13800000001");
        assertTrue(host.current() instanceof UGCHostActivity);
        host.run(300);

        touch(host.find("ugc_album_next"));
        assertEquals("2秒-5分钟内的视频才可以上传哦~", ShadowToast.getTextOfLatestToast());
        assertTrue(host.current() instanceof UGCHostActivity);

        RecyclerView grid = (RecyclerView) host.find("recyler_view");
        grid.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 480, 800);
        assertEquals(3, grid.getAdapter().getItemCount());
        touch(grid.findViewHolderForAdapterPosition(2).itemView);
        host.run(100);
        Thread.sleep(2100); // the next button ignores taps within 2 s (wall clock) of the last one
        touch(host.find("ugc_album_next"));
        Activity editor = host.runUntil(UgcEditActivity.class, 5000);
        assertTrue(editor instanceof UgcEditActivity);
        assertEquals(three.getPath(), editor.getIntent().getStringExtra("ugc_video_path"));
        assertEquals(1, editor.getIntent().getIntExtra("category_id", 0));
    }
}
