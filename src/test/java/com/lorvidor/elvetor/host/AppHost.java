package com.lorvidor.elvetor.host;

import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: what a phone's system does for the app under Robolectric. It starts the
 * activity that the manifest marks MAIN/LAUNCHER, starts each activity that the app asks for, pops
 * finished ones, runs the main looper while the app's network calls come back, and carries out a
 * user's steps (click, type, back, wait, screenshot, open an activity by its intent). No app logic.
 */
public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Every activity started, in order. */
    public final List<Activity> started = new ArrayList<>();
    /** Every service started, in order. */
    public final List<Service> services = new ArrayList<>();

    /** The permissions that the manifest asks for are granted, as a user allowing them does. */
    public AppHost() {
        try {
            String[] asked = context().getPackageManager().getPackageInfo(context().getPackageName(),
                    PackageManager.GET_PERMISSIONS).requestedPermissions;
            if (asked != null) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** The phone is on Wi-Fi, and each video that the player opens lasts 2 s. */
    public static void onWifiWithTwoSecondVideos() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    /**
     * Puts Debian's ffmpeg where the editor runs its installed binary (cacheDir/shark/shark_200).
     * The editor lower-cases its thumbnail and cover commands, paths included, as a device's app
     * folders are; Robolectric's folders have capitals, so they get lower-case aliases.
     */
    public static void installFfmpeg() throws Exception {
        File dir = new File(AppHost.context().getCacheDir(), "shark");
        dir.mkdirs();
        File bin = new File(dir, "shark_200");
        if (!bin.exists()) Files.createSymbolicLink(bin.toPath(), new File("/usr/bin/ffmpeg").toPath());
        List<File> path = new ArrayList<>();
        for (File f = AppHost.context().getCacheDir().getAbsoluteFile(); f.getParentFile() != null; f = f.getParentFile()) {
            path.add(0, f);
        }
        for (File f : path) {
            File lower = new File(f.getPath().toLowerCase());
            if (!lower.getPath().equals(f.getPath()) && !lower.exists()) {
                Files.createSymbolicLink(lower.toPath(), f.toPath());
            }
        }
    }

    /** Starts the manifest's launcher activity, as the home screen does. */
    public Activity launch() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        return start(main);
    }

    /** Starts an activity by its intent; the manifest resolves an implicit one. */
    public Activity start(Intent intent) {
        PackageManager pm = context().getPackageManager();
        String cls;
        if (intent.getComponent() != null) {
            cls = intent.getComponent().getClassName();
        } else {
            List<ResolveInfo> found = pm.queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalArgumentException("no activity for " + intent);
            cls = found.get(0).activityInfo.name;
            intent.setComponent(new ComponentName(context().getPackageName(), cls));
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(cls);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
            if (!stack.isEmpty()) stack.get(stack.size() - 1).pause();
            stack.add(c);
            started.add(c.get());
            c.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        settle();
        return current();
    }

    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the main looper for the given time, starting and finishing activities as asked. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            settle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
        settle();
    }

    /** Runs until an activity of the given type shows, or the time is up; returns what shows. */
    public Activity runUntil(Class<? extends Activity> type, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!type.isInstance(current()) && System.currentTimeMillis() < end) run(50);
        return current();
    }

    /** Runs until what the user sees meets the condition, or the time is up; returns whether it does. */
    public boolean runUntil(java.util.function.BooleanSupplier shown, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!shown.getAsBoolean() && System.currentTimeMillis() < end) run(50);
        return shown.getAsBoolean();
    }

    private void settle() {
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean changed = false;
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                startFrom(next);
                changed = true;
            }
            Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (service != null) {
                startService(service);
                changed = true;
            }
            for (int k = stack.size() - 1; k >= 0; k--) {
                ActivityController<? extends Activity> c = stack.get(k);
                if (c.get().isFinishing()) {
                    stack.remove(k);
                    if (k == stack.size() && !stack.isEmpty()) stack.get(stack.size() - 1).resume();
                    c.pause().stop().destroy();
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            services.add(Robolectric.buildService(type, intent).create().startCommand(0, 1).get());
        } catch (Exception e) {
            System.out.println("host: service " + intent + " failed: " + e);
        }
    }

    private void startFrom(Intent next) {
        try {
            start(next);
        } catch (IllegalArgumentException e) {
            System.out.println("host: nothing handles " + next);
        }
    }

    public void back() {
        Activity a = current();
        if (a != null) a.onBackPressed();
        settle();
    }

    public View find(String idName) {
        Activity a = current();
        int id = a.getResources().getIdentifier(idName, "id", a.getPackageName());
        View v = id == 0 ? null : a.getWindow().getDecorView().findViewById(id);
        if (v == null) throw new IllegalArgumentException("no view " + idName + " in " + a.getClass().getName());
        View shown = shownWithId(a.getWindow().getDecorView(), id);
        return shown != null ? shown : v;
    }

    /** Where pages or fragments repeat an id, the one on screen is the one that a user touches. */
    private static View shownWithId(View v, int id) {
        if (v.getId() == id && v.isShown()) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = shownWithId(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    public void click(String idName) {
        find(idName).performClick();
        settle();
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    /** The texts of the visible text views on the current screen, in layout order. */
    public List<String> texts() {
        List<String> out = new ArrayList<>();
        if (current() != null) collect(current().getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /** Draws the current window into a PNG file. */
    public File screenshot(String path) throws Exception {
        View root = current().getWindow().getDecorView();
        int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(path);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** "open:" step: a class name (".Foo" for the app's package) or a URI, then ",key=value" extras. */
    public static Intent intentOf(String spec) {
        String[] parts = spec.split(",");
        Intent intent;
        String target = parts[0];
        if (target.contains("://")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(target));
        } else {
            String pkg = context().getPackageName();
            intent = new Intent().setComponent(new ComponentName(pkg, target.startsWith(".") ? pkg + target : target));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        for (int i = 1; i < parts.length; i++) {
            String[] kv = parts[i].split("=", 2);
            if (kv[0].endsWith(":int")) intent.putExtra(kv[0].substring(0, kv[0].length() - 4), Integer.parseInt(kv[1]));
            else if (kv[0].endsWith(":long")) intent.putExtra(kv[0].substring(0, kv[0].length() - 5), Long.parseLong(kv[1]));
            else intent.putExtra(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return intent;
    }
}
