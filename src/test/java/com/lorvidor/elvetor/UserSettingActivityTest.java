package com.lorvidor.elvetor;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvidor.elvetor.event.LogoutSuccessEvent;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.utilView.UpdateAppDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static com.lorvidor.elvetor.LoginActivityTest.logIn;
import static com.lorvidor.elvetor.LoginActivityTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest {
    private static StubServer server;
    private final List<Object> events = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    @Subscribe
    public void on(LogoutSuccessEvent event) {
        events.add(event);
    }

    private static View popupView(String idName) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View v = popup.getContentView().findViewById(AppHost.context().getResources()
                .getIdentifier(idName, "id", AppHost.context().getPackageName()));
        assertTrue(idName, v != null);
        return v;
    }

    private static Activity openSettings(AppHost host) {
        Activity settings = host.start(AppHost.intentOf(".UserSettingActivity"));
        for (int i = 0; i < 200 && !server.getCalls().contains("app/check_latest/ A0000"); i++) host.run(50);
        host.run(200);
        return settings;
    }

    @Test
    public void checkForUpdatesOffersTheServersNewerVersion() {
        AppHost host = new AppHost();
        openSettings(host);
        tap(host.find("layout_set_check_new"));
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof UpdateAppDialog); i++) host.run(50);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof UpdateAppDialog);
        assertTrue(dialog.isShowing());
        TextView name = dialog.findViewById(R.id.version_new_version);
        assertTrue(name.getText().toString(), name.getText().toString().contains("1.0.0"));
    }

    @Test
    public void clearCacheTrimsTheVideoCacheAndShowsZero() throws Exception {
        File dir = AppHost.context().getCacheDir();
        for (int i = 0; i < 12; i++) {
            File f = new File(dir, "v" + i + ".mp4");
            try (FileOutputStream out = new FileOutputStream(f)) {
                out.write(new byte[200 * 1024]);
            }
            f.setLastModified(1700000000000L + i * 1000L);
        }
        AppHost host = new AppHost();
        openSettings(host);
        TextView size = (TextView) host.find("setting_clear_cache_size");
        assertNotEquals("0M", size.getText().toString());
        tap(host.find("layout_set_clear_cache"));
        tap(popupView("layout_clear_cache_confirm"));
        host.run(100);
        assertEquals("0M", size.getText().toString());
        assertFalse(new File(dir, "v0.mp4").exists());
        assertFalse(new File(dir, "v1.mp4").exists());
        assertTrue(new File(dir, "v11.mp4").exists());
    }

    @Test
    public void pushSwitchIsStoredAndShownNextTime() {
        AppHost host = new AppHost();
        Activity settings = openSettings(host);
        assertEquals("", ((android.widget.CompoundButton) host.find("setting_push_switch")).getText().toString());
        assertTrue(((android.widget.CompoundButton) host.find("setting_push_switch")).isChecked());
        host.click("setting_push_switch");
        assertFalse(settings.getSharedPreferences("SETTING", 0).getBoolean("push_switch", true));
        host.back();
        openSettings(host);
        assertFalse(((android.widget.CompoundButton) host.find("setting_push_switch")).isChecked());
    }

    @Test
    public void agreementItemShowsTheServersAgreement() throws Exception {
        AppHost host = new AppHost();
        openSettings(host);
        tap(host.find("layout_set_user_policy"));
        Activity page = host.runUntil(UserAgreementActivity.class, 10000);
        assertTrue(page instanceof UserAgreementActivity);
        WebView web = page.findViewById(R.id.show_web_view);
        String address = shadowOf(web).getLastLoadedUrl();
        assertEquals(server.getBaseUrl() + "files/agreement.html", address);
        assertTrue(new String(new java.net.URL(address).openStream().readAllBytes(), "UTF-8").contains("\u7528\u6237\u534f\u8bae\uff1a\u672c\u670d\u52a1\u4e3a\u6d4b\u8bd5\u66ff\u8eab\u3002"));
    }

    @Test
    public void logoutClearsTheUserAndTellsTheApp() {
        AppHost host = new AppHost();
        host.start(AppHost.intentOf(".LoginActivity"));
        logIn(host, server, "13912340021");

        Activity settings = openSettings(host);
        assertEquals(View.VISIBLE, host.find("layout_logout").getVisibility());
        EventBus.getDefault().register(this);
        try {
            tap(host.find("layout_logout"));
            tap(popupView("btn_sure_logout"));
            for (int i = 0; i < 200 && events.isEmpty(); i++) host.run(50);
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(settings.isFinishing());
        assertFalse(UserPrefs.isLoggedIn(settings));
        assertEquals(1, events.size());
        assertTrue(server.getCalls().contains("user/logout/ A0000"));
    }
}
