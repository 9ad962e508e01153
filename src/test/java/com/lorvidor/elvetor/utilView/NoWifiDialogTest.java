package com.lorvidor.elvetor.utilView;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NoWifiDialogTest {

    @BeforeClass
    public static void startServer() {
        HostServer.up();
    }

    @Test
    public void onMobileDataTheFeedAsksBeforePlayingAndConfirmAllowsIt() {
        Context app = AppHost.context();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        AppHost host = new AppHost();
        host.launch();
        host.runUntil(MainFeedActivity.class, 15000);
        NoWifiDialog dialog = null;
        for (int i = 0; i < 100 && dialog == null; i++) {
            host.run(100);
            for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof NoWifiDialog && d.isShowing() && UpdateAppDialogTest.ownedBy(d, host.current())) dialog = (NoWifiDialog) d;
        }
        assertNotNull(dialog);

        dialog.findViewById(com.lorvidor.elvetor.R.id.id_dialog_confirm_view).performClick();
        host.run(300);
        assertFalse(dialog.isShowing());
        assertTrue(app.getSharedPreferences("SETTING", Context.MODE_PRIVATE).getBoolean("allow_4g_download", false));
    }
}
