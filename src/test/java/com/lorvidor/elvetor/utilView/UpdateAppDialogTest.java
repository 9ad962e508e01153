package com.lorvidor.elvetor.utilView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Looper;

import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateAppDialogTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    /** Whether the dialog belongs to that activity (and not to one left over by an earlier test). */
    static boolean ownedBy(Dialog d, Activity activity) {
        Context c = d.getContext();
        while (c instanceof ContextWrapper && c != activity) c = ((ContextWrapper) c).getBaseContext();
        return c == activity;
    }

    /** Starts the app as the home screen does and waits for the update prompt on the feed. */
    private static UpdateAppDialog promptOnTheFeed(AppHost host) {
        host.launch();
        host.runUntil(MainFeedActivity.class, 15000);
        UpdateAppDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            host.run(100);
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof UpdateAppDialog && ownedBy(d, host.current())) dialog = (UpdateAppDialog) d;
        }
        assertNotNull(dialog);
        assertTrue(server.getCalls().contains("app/check_latest/ A0000"));
        return dialog;
    }

    @Test
    public void newerVersionOnTheServerIsDownloadedAndHandedToTheInstaller() throws Exception {
        AppHost host = new AppHost();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        UpdateAppDialog dialog = promptOnTheFeed(host);

        // the install intent is read here, before the host would try to start it
        dialog.findViewById(com.lorvidor.elvetor.R.id.id_dialog_confirm_view).performClick();
        Intent install = null;
        for (int i = 0; i < 1500 && install == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (install != null && !Intent.ACTION_VIEW.equals(install.getAction())) install = null;
            Thread.sleep(10);
        }
        assertNotNull(install);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString(), install.getData().toString().startsWith("content://com.lorvidor.elvetor.fileProvider/"));
        assertTrue(install.getData().toString().endsWith("/latest.apk"));
    }

    @Test
    public void withoutLeaveToInstallConfirmOpensTheSettingsPageThenInstallsOnItsAnswer() {
        AppHost host = new AppHost();
        UpdateAppDialog dialog = promptOnTheFeed(host);
        dialog.findViewById(com.lorvidor.elvetor.R.id.id_dialog_confirm_view).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.getAction());
        assertEquals("package:" + AppHost.context().getPackageName(), settings.getDataString());
        assertTrue(dialog.isShowing());

        // the user allows it on the settings page, and the feed downloads the update on coming back
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(host.current()).receiveResult(settings, Activity.RESULT_OK, null);
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(com.lorvidor.elvetor.R.id.downloading_progress_bar));
    }
}
