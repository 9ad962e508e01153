package com.lorvidor.elvetor;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.util.TokenManager2;
import com.lorvidor.elvetor.util.UserPrefs;

import stubserver.StubServer;

import static org.junit.Assert.assertTrue;

/** Signs in on LoginActivity as a user does: phone, "get code", the code the server sent, login. */
public final class LoginSteps {
    static final String PHONE = "13800000001";

    private LoginSteps() {
    }

    /** Fills in and sends the login form on the LoginActivity that shows now. */
    public static void logIn(AppHost host, StubServer server) {
        logIn(host, server, PHONE);
    }

    /** Signs in with the given seeded user's phone. */
    public static void logIn(AppHost host, StubServer server, String phone) {
        assertTrue(host.current() instanceof LoginActivity);
        LoginActivity login = (LoginActivity) host.current();
        host.type("login_etxt_moble_num", phone);
        host.click("login_txt_get_code");
        for (int i = 0; i < 100 && server.backend.smsCode(phone) == null; i++) host.run(50);
        host.type("login_etxt_verify_code", server.backend.smsCode(phone));
        tap(host.find("login_etxt_in_system"));
        for (int i = 0; i < 200 && !UserPrefs.isLoggedIn(login); i++) host.run(50);
        host.run(200);
        assertTrue(UserPrefs.isLoggedIn(login));
    }

    /** Signs in user 1001 as a finished login leaves it, so the next token carries the uid. */
    public static void signedIn() {
        AppHost.context().getSharedPreferences("user_info", 0).edit().putString("uid", "1001").commit();
        TokenManager2.getInstance().clearToken();
    }

    /** Opens LoginActivity as the app does and signs in there. */
    public static void logIn(StubServer server) {
        logIn(server, PHONE);
    }

    /** Opens LoginActivity as the app does and signs in there with the phone. */
    public static void logIn(StubServer server, String phone) {
        AppHost host = new AppHost();
        host.start(new android.content.Intent(AppHost.context(), LoginActivity.class));
        logIn(host, server, phone);
        host.back();
    }

    public static void tap(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
