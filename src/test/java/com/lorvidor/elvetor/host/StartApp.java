package com.lorvidor.elvetor.host;

import android.app.Activity;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): starts the server stand-in and the app's launcher activity,
 * then carries out the steps given in -Dsteps, separated by ';':
 * click:ID, tap:ID (a finger's down and up), type:ID=TEXT, back, wait:SECONDS, shot:FILE.png, open:CLASS-OR-URI[,key=value...],
 * album:VIDEO_FILE, sms:ID=PHONE (types the code that the server texted to PHONE), surface:ID (the display hands a TextureView its surface). Debian's ffmpeg stands where the editor looks for its installed binary.
 * After the start and after each step it prints the activity showing and the texts on screen; at
 * the end, the API calls that the server stand-in answered.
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
                case "tap":
                    com.lorvidor.elvetor.LoginSteps.tap(host.find(arg));
                    break;
                case "type":
                    host.type(arg.substring(0, arg.indexOf('=')), arg.substring(arg.indexOf('=') + 1));
                    break;
                case "back":
                    host.back();
                    break;
                case "wait": // the app's clock moves on with the wall clock
                    for (long t = 0; t < Double.parseDouble(arg) * 1000; t += 50) {
                        host.run(50);
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
                    }
                    break;
                case "shot":
                    System.out.println("screenshot: " + host.screenshot(arg).getAbsolutePath());
                    break;
                case "open":
                    host.start(AppHost.intentOf(arg));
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
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            host.run(500);
            show(host, step);
        }
        System.out.println("screenshot: " + host.screenshot(System.getProperty("shot", "target/screen.png")).getAbsolutePath());
        if (server != null) System.out.println("server calls: " + server.getCalls());
    }

    private static void show(AppHost host, String after) {
        Activity a = host.current();
        System.out.println("== after " + after + ": " + (a == null ? "no activity" : a.getClass().getName()));
        for (String t : host.texts()) System.out.println("   | " + t);
    }
}
