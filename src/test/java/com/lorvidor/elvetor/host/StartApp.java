package com.lorvidor.elvetor.host;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.service.notification.StatusBarNotification;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Toast;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the server stand-in and the app's launcher activity,
 * then carries out the steps given in -Dsteps, separated by ';':
 * click:ID-OR-TEXT, longpress:ID-OR-TEXT, swipe:ID=left|right|up|down, drag:ID=DX,DY (a finger from the view's centre),
 * tap:ID (a finger's down and up), type:ID=TEXT, back (the back key), wait:SECONDS, shot:FILE.png,
 * open:CLASS-OR-URI[,key=value...] (an activity, or a service of the manifest as am startservice starts it),
 * album:VIDEO_FILE, image:PICTURE_FILE (the gallery's newest picture, which the album picker hands back), sms:ID=PHONE
 * (types the code that the server texted to PHONE), surface:ID (the display hands a TextureView its surface),
 * js:ID=NAME.method(ARGS) (the page calls the object that the app added to the web view), url:ID=ADDRESS (the page goes
 * to an address), server:down, server:up, push:huawei=JSON, push:xiaomi=INTENT_URI[|TITLE|DESCRIPTION],
 * push:umeng=KEY=VALUE&... (see PushServers), notification (taps the newest notification). Steps act in the window
 * on top (a dialog or popup over the activity). Debian's ffmpeg stands where the editor looks for its installed binary; the phone is on Wi-Fi (-Dnet=mobile: on 4G mobile data),
 * its media player opens each clip as a 2 s video, its storage is mounted, its recorder writes real clips, its web views
 * finish loading their pages, and its own screens (album picker, crop, camera, install settings) answer RESULT_OK.
 * After the start and after each step it prints the activity showing, the texts on screen, window by window, the pages
 * that its web views loaded, the scripts that the app handed them, the toasts shown and the notifications
 * posted; at the end, the API calls that
 * the server stand-in answered and the names of the log events it received.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = HostServer.up();
    }

    @Test
    public void start() throws Exception {
        AppHost.installFfmpeg();
        AppHost.onWifiWithTwoSecondVideos();
        if ("mobile".equals(System.getProperty("net"))) {
            shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(
                    ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE,
                    TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED));
        }
        AppHost host = new AppHost();
        host.launch();
        host.run(2000);
        show(host, "start");
        String steps = System.getProperty("steps", "");
        for (String step : steps.split(";")) {
            step = step.trim();
            if (step.isEmpty()) continue;
            String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
            String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
            switch (verb) {
                case "click":
                    host.click(arg);
                    break;
                case "longpress":
                    host.longPress(arg);
                    break;
                case "swipe":
                    host.swipe(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "tap":
                    com.lorvidor.elvetor.LoginSteps.tap(host.find(arg));
                    break;
                case "type":
                    host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "back":
                    host.back();
                    break;
                case "wait":
                    host.pass((long) (Double.parseDouble(arg) * 1000));
                    break;
                case "shot":
                    System.out.println("screenshot: " + host.screenshot(arg).getAbsolutePath());
                    break;
                case "open":
                    host.open(AppHost.intentOf(arg));
                    break;
                case "push":
                    PushServers.deliver(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "notification":
                    StatusBarNotification newest = null;
                    for (StatusBarNotification n : notifications()) {
                        if (newest == null || posted.indexOf(n.getNotification()) > posted.indexOf(newest.getNotification())) newest = n;
                    }
                    if (newest == null) throw new IllegalArgumentException("no notification shows");
                    host.tap(newest);
                    break;
                case "sms":
                    host.type(arg.substring(0, arg.indexOf('=')), server.backend.smsCode(arg.substring(arg.indexOf('=') + 1)));
                    break;
                case "surface":
                    ((android.view.TextureView) host.find(arg)).getSurfaceTextureListener()
                            .onSurfaceTextureAvailable(new android.graphics.SurfaceTexture(0), 320, 470);
                    break;
                case "album":
                    Album.add(new java.io.File(arg).getAbsoluteFile());
                    break;
                case "image":
                    Album.addImage(new java.io.File(arg).getAbsoluteFile());
                    break;
                case "js":
                    host.js(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "url":
                    host.url(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "drag":
                    String[] by = arg.substring(arg.indexOf('=') + 1).split(",");
                    host.drag(arg.substring(0, arg.indexOf('=')), Float.parseFloat(by[0]), Float.parseFloat(by[1]));
                    break;
                case "server":
                    if ("down".equals(arg)) server.down();
                    else server.up();
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            host.run(500);
            show(host, step);
        }
        System.out.println("screenshot: " + host.screenshot(System.getProperty("shot", "target/screen.png")).getAbsolutePath());
        if (server != null) {
            System.out.println("server calls: " + server.getCalls());
            List<String> events = new ArrayList<>();
            for (JsonObject log : server.getLogs()) events.add(log.has("event") ? log.get("event").getAsString() : "?");
            System.out.println("log events: " + events);
        }
    }

    private static int toastsShown;
    /** The notifications that the app posted, in order. */
    private static final List<Notification> posted = new ArrayList<>();

    private static StatusBarNotification[] notifications() {
        return ((NotificationManager) AppHost.context().getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
    }

    /** The window's views as #id names, for a window over the screen that shows no text (a floating image). */
    private static void ids(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() > 0) out.add("#" + v.getResources().getResourceEntryName(v.getId()));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) ids(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /** The pages that the window's web views loaded (nothing of them is drawn). */
    private static void pages(View v) {
        if (v instanceof WebView && v.isShown()) System.out.println("   web page: " + ((WebView) v).getOriginalUrl());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) pages(((ViewGroup) v).getChildAt(i));
        }
    }

    private static void show(AppHost host, String after) {
        Activity a = host.current();
        System.out.println("== after " + after + ": " + (a == null ? "no activity" : a.getClass().getName()));
        List<View> windows = host.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            int type = ((WindowManager.LayoutParams) windows.get(i).getLayoutParams()).type;
            if (type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) System.out.println("   -- window over the screen:");
            else if (i < windows.size() - 1) System.out.println("   -- " + (type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW
                    && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW ? "popup" : "dialog") + " over it:");
            List<String> texts = AppHost.texts(windows.get(i));
            if (texts.isEmpty() && type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW) ids(windows.get(i), texts);
            for (String t : texts) System.out.println("   | " + t);
            pages(windows.get(i));
        }
        for (String script : HostWebView.takeScripts()) System.out.println("   page script: " + script);
        for (StatusBarNotification n : notifications()) {
            if (posted.contains(n.getNotification())) continue;
            posted.add(n.getNotification());
            System.out.println("   notification: " + n.getNotification().extras.getCharSequence(Notification.EXTRA_TITLE)
                    + " | " + n.getNotification().extras.getCharSequence(Notification.EXTRA_TEXT));
        }
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            Toast toast = toasts.get(toastsShown);
            String text = ReflectionHelpers.getField(Shadow.extract(toast), "text");
            System.out.println("   toast: " + (text != null ? text : toast.getView() != null ? AppHost.texts(toast.getView()) : ""));
        }
    }
}
