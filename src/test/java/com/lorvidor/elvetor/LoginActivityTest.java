package com.lorvidor.elvetor;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.host.HostServer;
import com.lorvidor.elvetor.util.UserPrefs;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private static StubServer server;

    @BeforeClass
    public static void startServer() {
        server = HostServer.up();
    }

    static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /** Fills in and sends the login form that shows now. */
    static void logIn(AppHost host, StubServer server, String phone) {
        assertTrue(host.current() instanceof LoginActivity);
        host.type("login_etxt_moble_num", phone);
        host.click("login_txt_get_code");
        for (int i = 0; i < 200 && server.backend.smsCode(phone) == null; i++) host.run(50);
        host.type("login_etxt_verify_code", server.backend.smsCode(phone));
        tap(host.find("login_etxt_in_system"));
        for (int i = 0; i < 200 && host.current() instanceof LoginActivity; i++) host.run(50);
    }

    private static String askCode(AppHost host, String phone) {
        host.type("login_etxt_moble_num", phone);
        host.click("login_txt_get_code");
        for (int i = 0; i < 200 && server.backend.smsCode(phone) == null; i++) host.run(50);
        return server.backend.smsCode(phone);
    }

    @Test
    public void phoneLoginWithTheSentCodeStoresTheUserAndCloses() {
        AppHost host = new AppHost();
        Activity login = host.start(AppHost.intentOf(".LoginActivity"));
        String code = askCode(host, "13912340001");
        TextView getCode = (TextView) host.find("login_txt_get_code");
        assertFalse(getCode.isEnabled());
        assertTrue(getCode.getText().toString().endsWith("\u79d2\u540e\u91cd\u65b0\u83b7\u53d6"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("\u83b7\u53d6\u52a8\u6001\u5bc6\u7801", getCode.getText().toString());
        assertTrue(getCode.isEnabled());

        host.type("login_etxt_verify_code", code);
        tap(host.find("login_etxt_in_system"));
        for (int i = 0; i < 200 && !login.isFinishing(); i++) host.run(50);
        assertTrue(login.isFinishing());
        assertEquals("13912340001", UserPrefs.getPhone(login));
        assertTrue(UserPrefs.isLoggedIn(login));
        assertEquals(" \u767b\u5f55\u6210\u529f\uff01", ShadowToast.getTextOfLatestToast());
        assertTrue(server.getCalls().contains("login/phone/ A0000"));
    }

    @Test
    public void wrongCodeShowsTheServersErrorAndStays() {
        AppHost host = new AppHost();
        Activity login = host.start(AppHost.intentOf(".LoginActivity"));
        String code = askCode(host, "13912340002");
        host.type("login_etxt_verify_code", code.equals("000000") ? "111111" : "000000");
        tap(host.find("login_etxt_in_system"));
        for (int i = 0; i < 200 && !server.getCalls().contains("login/phone/ U0004"); i++) host.run(50);
        host.runUntil(() -> "\u9a8c\u8bc1\u7801\u9519\u8bef".equals(ShadowToast.getTextOfLatestToast()), 8000);
        assertEquals("\u9a8c\u8bc1\u7801\u9519\u8bef", ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserPrefs.isLoggedIn(login));
    }

    @Test
    public void malformedNumberLeavesGetCodeAndLoginOff() {
        AppHost host = new AppHost();
        host.start(AppHost.intentOf(".LoginActivity"));
        host.type("login_etxt_verify_code", "123456");
        host.type("login_etxt_moble_num", "2391234000");
        assertFalse(host.find("login_txt_get_code").isEnabled());
        assertFalse(host.find("login_etxt_in_system").isEnabled());
        host.type("login_etxt_moble_num", "13912340003");
        assertTrue(host.find("login_txt_get_code").isEnabled());
        assertTrue(host.find("login_etxt_in_system").isEnabled());
    }

    @Test
    public void weChatLoginWithoutWeChatInstalledSaysSoAndCloses() {
        AppHost host = new AppHost();
        Activity login = host.start(AppHost.intentOf(".LoginActivity"));
        tap(host.find("login_iv_login_wx"));
        host.run(100);
        assertEquals("\u8bf7\u5b89\u88c5\u5fae\u4fe1", ShadowToast.getTextOfLatestToast());
        assertTrue(login.isFinishing());
        assertFalse(UserPrefs.isLoggedIn(login));
    }

    @Test
    public void agreementLinkShowsTheServersAgreement() {
        AppHost host = new AppHost();
        host.start(AppHost.intentOf(".LoginActivity"));
        host.click("login_tv_user_ment");
        Activity page = host.runUntil(UserAgreementActivity.class, 10000);
        assertTrue(page instanceof UserAgreementActivity);
        WebView web = page.findViewById(R.id.show_web_view);
        assertEquals(server.getBaseUrl() + "files/agreement.html", shadowOf(web).getLastLoadedUrl());
    }
}
