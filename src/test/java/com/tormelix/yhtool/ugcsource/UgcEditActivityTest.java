package com.tormelix.yhtool.ugcsource;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;

import com.lorvidor.elvetor.UGCHostActivity;
import com.lorvidor.elvetor.UGCHostActivityTest;
import com.lorvidor.elvetor.host.Album;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UgcEditActivityTest {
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

    /** Picks a 3 s video in the album (logging in on the way) and goes on to the editor. */
    private UgcEditActivity openEditor(AppHost host) throws Exception {
        File video = Album.makeVideo(tmp.getRoot(), "clip.mp4", 3);
        Album.add(video, 3000, 160, 120);
        host.start(new Intent(AppHost.context(), UGCHostActivity.class)
                .putExtra("category_id", 1).putExtra("category", "搞笑").putExtra("source", "bar"));
        UGCHostActivityTest.logIn(server, host, "13800000001");
        host.run(300);
        Thread.sleep(2100); // the album's next button ignores taps within 2 s of the last one
        UGCHostActivityTest.touch(host.find("ugc_album_next"));
        host.runUntil(UgcEditActivity.class, 5000);
        host.run(1500);
        return (UgcEditActivity) host.current();
    }

    static void dump(AppHost host) {
        FragmentActivity a = (FragmentActivity) host.current();
        System.out.println("DUMP activity " + a);
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            System.out.println("DUMP fragment " + f + " hidden=" + f.isHidden());
        }
        System.out.println("DUMP texts " + host.texts());
    }

    @Test
    public void explore() throws Exception {
        AppHost host = new AppHost();
        UgcEditActivity editor = openEditor(host);
        dump(host);
        host.click("tv_title_ugc_next");
        host.run(1500);
        dump(host);
        assertTrue(true);
    }
}
