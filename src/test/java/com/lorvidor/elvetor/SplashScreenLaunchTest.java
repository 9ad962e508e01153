package com.lorvidor.elvetor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;

import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.utilView.PermissionDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash opened from a push, and its permission request answered both ways. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenLaunchTest {
    private static StubServer server;
    private static final String[] ASKED = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @Test
    public void pushWithAVidShowsThatVideoFirstThenTheFeed() {
        AppHost host = new AppHost();
        host.start(AppHost.intentOf(".SplashScreenActivity,from=Push,vid=2003"));
        Activity main = host.runUntil(MainFeedActivity.class, 15000);
        assertTrue(main instanceof MainFeedActivity);
        ArrayList<VideoData> videos = main.getIntent().getParcelableArrayListExtra("videoList");
        assertEquals(2003L, videos.get(0).getVid());
        assertTrue(videos.size() > 1);
        assertTrue(server.getCalls().contains("video/one/ A0000"));
    }

    /** The splash as the system leaves it once the user answered its permission request. */
    private static SplashScreenActivity askedForPermissions(AppHost host) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(ASKED);
        Activity splash = host.launch();
        host.run(1000);
        assertTrue(splash instanceof SplashScreenActivity);
        assertEquals(ASKED.length, shadowOf(splash).getLastRequestedPermission().requestedPermissions.length);
        return (SplashScreenActivity) splash;
    }

    @Test
    public void grantingThePermissionsGoesOnToTheFeed() {
        AppHost host = new AppHost();
        SplashScreenActivity splash = askedForPermissions(host);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        splash.onRequestPermissionsResult(1, ASKED, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(host.runUntil(MainFeedActivity.class, 15000) instanceof MainFeedActivity);
    }

    @Test
    public void denyingShowsThePermissionDialogAndCancelClosesTheApp() {
        AppHost host = new AppHost();
        SplashScreenActivity splash = askedForPermissions(host);
        splash.onRequestPermissionsResult(1, ASKED, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PermissionDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.id_dialog_cancel_view).performClick();
        host.run(1000);
        assertFalse(dialog.isShowing());
        assertTrue(splash.isFinishing());
        for (Activity a : host.started) assertFalse(a instanceof MainFeedActivity);
    }
}
