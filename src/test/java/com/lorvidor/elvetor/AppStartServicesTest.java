package com.lorvidor.elvetor;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.deamon.DeamonService;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.logcache.LogEventCache;
import com.lorvidor.elvetor.pushService.MiPushMessageReceiver;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;
import com.zalretor.android.lib.core.client.ServiceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** What the app starts besides its screens: event log, device registration, services, the kernel. */
@RunWith(RobolectricTestRunner.class)
public class AppStartServicesTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    private static AppHost launchToFeed() {
        AppHost host = new AppHost();
        host.launch();
        assertTrue(host.runUntil(MainFeedActivity.class, 10000) instanceof MainFeedActivity);
        return host;
    }

    private static List<JsonObject> logged(String event) {
        return server.getLogs().stream().filter(o -> o.has("event") && event.equals(o.get("event").getAsString()))
                .collect(Collectors.toList());
    }

    private static boolean waitFor(AppHost host, java.util.function.BooleanSupplier done) {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) host.run(50);
        return done.getAsBoolean();
    }

    @Test
    public void splashPostsAppStartCompleteAndTheCachedPushInitError() {
        AppHost host = new AppHost();
        int errorsBefore = logged("push_init_err").size();
        // Xiaomi answers the app's registration with an error before any screen shows.
        MiPushCommandMessage failed = new MiPushCommandMessage("register", 70000001L, Collections.<String>emptyList());
        AppHost.context().sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(AppHost.context().getPackageName())
                .putExtra(PushMessageReceiver.PAYLOAD_TYPE, PushMessageReceiver.TYPE_COMMAND_RESULT)
                .putExtra(PushMessageReceiver.PAYLOAD, failed));
        host.run(100);
        int startsBefore = logged("app_start_complete").size();

        host.launch();
        assertTrue(host.runUntil(MainFeedActivity.class, 10000) instanceof MainFeedActivity);
        assertTrue(waitFor(host, () -> logged("app_start_complete").size() > startsBefore));
        assertTrue(waitFor(host, () -> logged("push_init_err").size() > errorsBefore));
        JsonObject start = logged("app_start_complete").get(logged("app_start_complete").size() - 1);
        assertEquals(MainApplication.getInstance().getUdid2(), start.get("udid").getAsString());
    }

    @Test
    public void deviceIsAddedOncePerInstallAndTheOriginPcidIsKept() {
        AppHost host = launchToFeed();
        MainApplication app = MainApplication.getInstance();
        assertTrue(waitFor(host, () -> app.getSharedPreferences("SETTING", 0).getBoolean("device_add_send", false)));
        JsonObject device = server.backend.devices().get(app.getUdid2());
        assertEquals(app.getPackageName(), device.get("package").getAsString());
        // The server answers with the pcid the device was added under, or its own before that.
        assertTrue(waitFor(host, () -> !app.getSharedPreferences("SETTING", 0).getString("origin_channel_name_new", "").isEmpty()));
        String origin = app.getSharedPreferences("SETTING", 0).getString("origin_channel_name_new", "");
        assertTrue(origin, origin.equals("stub") || origin.equals(device.get("pcid").getAsString()));
        assertEquals(origin, app.getPcIdOrigin());

        // The same install starts again: the device is not added twice.
        long adds = server.getCalls().stream().filter(c -> c.startsWith("app/device_add/")).count();
        app.onCreate();
        host.run(1000);
        assertEquals(adds, server.getCalls().stream().filter(c -> c.startsWith("app/device_add/")).count());
    }

    @Test
    public void deamonServiceAndTheSyncAccountRunAtStart() {
        AppHost host = launchToFeed();
        boolean deamon = false;
        for (Service s : host.services) deamon |= s instanceof DeamonService;
        assertTrue(deamon);

        Account[] accounts = AccountManager.get(AppHost.context()).getAccountsByType("com.lorvidor.elvetor.sync_type");
        assertEquals(1, accounts.length);
        assertEquals(AppHost.context().getString(R.string.app_name), accounts[0].name);
        assertEquals(1, ContentResolver.getIsSyncable(accounts[0], "z.opp.o.file.provider"));
        assertTrue(ContentResolver.getSyncAutomatically(accounts[0], "z.opp.o.file.provider"));
        assertEquals(20L, ContentResolver.getPeriodicSyncs(accounts[0], "z.opp.o.file.provider").get(0).period);
    }

    @Test
    public void kernelProviderAnswersTheSplashSignatureCheck() {
        AppHost host = launchToFeed();
        assertNotNull(ServiceManager.get().getService("security"));
        // key (the signing certificate's MD5, none under the host) and channel, as the kernel gave them
        assertEquals("_default", MainApplication.getInstance().getMelta());
        int before = logged("app_start_complete").size();
        assertTrue(before > 0);
        assertEquals("_default", logged("app_start_complete").get(before - 1).get("cnn").getAsString());
    }
}
