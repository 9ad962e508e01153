package com.lorvidor.elvetor.host;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a run: what a phone's system does for the app under Robolectric. It starts the
 * activity that the manifest marks MAIN/LAUNCHER, starts each activity that the app asks for, pops
 * finished ones and hands their results to the activities that asked for them, answers for the
 * phone's own screens (PhoneScreens), runs the main looper while the app's network calls come back,
 * and carries out a user's steps (click, type, swipe, drag, long press, the back key, wait, screenshot,
 * open an activity or start a service by its intent, tap a notification) and a web page's (call the
 * app, go to an address) in the window on top, be it the activity's, a dialog's or a popup's. No app logic.
 */
public class AppHost {
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** Every activity started, in order. */
    public final List<Activity> started = new ArrayList<>();
    /** Every service started, in order. */
    public final List<Service> services = new ArrayList<>();
    /** The services that run, by class: a start of one that runs goes to it again. */
    private final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    /** Activities started for a result: the intent that started each, and the activity that asked. */
    private final Map<Activity, Intent> requests = new HashMap<>();
    private final Map<Activity, Activity> askedBy = new HashMap<>();

    /**
     * The permissions that the manifest asks for are granted, as a user allowing them does. The
     * phone has a back camera (see HostCamera), mounted external storage and a media store (see Album).
     */
    public AppHost() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Album.register();
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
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

    /** As the shell's am start or am startservice: a service of the manifest starts with the intent, else an activity opens. */
    public void open(Intent intent) {
        try {
            if (intent.getComponent() != null && context().getPackageManager().getServiceInfo(intent.getComponent(), 0) != null) {
                context().startService(intent);
                settle();
                return;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // not a service of the manifest: an activity
        }
        start(intent);
    }

    /**
     * Starts an activity by its intent; the manifest resolves an implicit one. With NEW_TASK and
     * CLEAR_TASK (a notification's intent) the open activities close first, as their task is cleared.
     */
    public Activity start(Intent intent) {
        PackageManager pm = context().getPackageManager();
        String cls;
        int clear = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        if ((intent.getFlags() & clear) == clear) {
            for (ActivityController<? extends Activity> c : stack) c.get().finish();
            settle();
        }
        if (intent.getComponent() != null) {
            cls = intent.getComponent().getClassName();
        } else {
            List<ResolveInfo> found = pm.queryIntentActivities(intent, 0);
            if (found.isEmpty()) throw new IllegalArgumentException("no activity for " + intent);
            cls = found.get(0).activityInfo.name;
            intent = new Intent(intent).setComponent(new ComponentName(context().getPackageName(), cls));
        }
        if (reuse(intent, cls)) return current();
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

    /**
     * As Android does for a singleTask or singleTop activity that is already open: the activities
     * above a singleTask one close, and the open one gets the intent through onNewIntent between a
     * pause and a resume.
     */
    private boolean reuse(Intent intent, String cls) {
        int mode;
        try {
            mode = context().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        for (int k = stack.size() - 1; k >= 0; k--) {
            boolean top = k == stack.size() - 1;
            if (!stack.get(k).get().getClass().getName().equals(cls)
                    || !(mode == ActivityInfo.LAUNCH_SINGLE_TASK || mode == ActivityInfo.LAUNCH_SINGLE_TOP && top)) continue;
            for (int above = stack.size() - 1; above > k; above--) stack.get(above).get().finish();
            settle();
            stack.get(k).pause().newIntent(intent).resume();
            settle();
            return true;
        }
        return false;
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
                Activity asking = current();
                Object logged = ReflectionHelpers.callInstanceMethod(Shadow.extract(((ActivityThread) RuntimeEnvironment.getActivityThread())
                        .getInstrumentation()), "getTargetAndRequestCodeForIntent", ReflectionHelpers.ClassParameter.from(Intent.class, next));
                boolean forResult = (int) ReflectionHelpers.getField(logged, "requestCode") >= 0 && asking != null;
                Instrumentation.ActivityResult answer = null;
                try {
                    start(next);
                } catch (IllegalArgumentException e) {
                    answer = forResult ? PhoneScreens.answer(next) : null;
                    if (answer == null) System.out.println("host: nothing handles " + next);
                }
                if (answer != null) {
                    System.out.println("host: the phone's " + next.getAction() + " answers "
                            + (answer.getResultCode() == Activity.RESULT_OK ? "RESULT_OK" : "RESULT_CANCELED"));
                    shadowOf(asking).receiveResult(next, answer.getResultCode(), answer.getResultData());
                } else if (forResult && current() != asking) {
                    requests.put(current(), next);
                    askedBy.put(current(), asking);
                }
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
                    Activity asking = askedBy.remove(c.get());
                    Intent request = requests.remove(c.get());
                    if (asking != null && isOpen(asking)) {
                        ShadowActivity done = shadowOf(c.get());
                        shadowOf(asking).receiveResult(request, done.getResultCode(), done.getResultIntent());
                    }
                    if (k == stack.size() && !stack.isEmpty()) stack.get(stack.size() - 1).resume();
                    c.pause().stop().destroy();
                    changed = true;
                }
            }
            if (!changed) return;
        }
    }

    private boolean isOpen(Activity a) {
        for (ActivityController<? extends Activity> c : stack) {
            if (c.get() == a) return !a.isFinishing();
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    private void startService(Intent intent) {
        try {
            String cls = intent.getComponent().getClassName();
            ServiceController<? extends Service> c = running.get(cls);
            if (c == null || shadowOf(c.get()).isStoppedBySelf()) {
                if (c != null) c.destroy();
                c = Robolectric.buildService((Class<? extends Service>) Class.forName(cls), intent).create();
                running.put(cls, c);
                services.add(c.get());
            }
            c.withIntent(intent).startCommand(0, 1);
        } catch (Exception e) {
            System.out.println("host: service " + intent + " failed: " + e);
        }
    }

    /**
     * The back key, down and then up, as the phone sends it to the window on top that takes keys:
     * a dialog or popup over the activity gets it first, else the activity (onKeyDown, and on the
     * key's release onKeyUp, whose default is onBackPressed).
     */
    public void back() {
        for (View window : windows()) {
            if ((((WindowManager.LayoutParams) window.getLayoutParams()).flags & WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE) != 0) continue;
            long t = SystemClock.uptimeMillis();
            window.dispatchKeyEvent(new KeyEvent(t, t, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
            settle();
            window.dispatchKeyEvent(new KeyEvent(t, t + 50, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0));
            break;
        }
        settle();
    }

    /** The user taps the notification: its intent starts as the phone starts it, and an auto-cancel one goes. */
    public void tap(StatusBarNotification shown) throws Exception {
        if ((shown.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            ((NotificationManager) context().getSystemService(Context.NOTIFICATION_SERVICE)).cancel(shown.getTag(), shown.getId());
        }
        shown.getNotification().contentIntent.send();
        settle();
    }

    /**
     * The windows that the user sees, top first: windows over the whole screen (a service's floating
     * view), the dialogs and popups shown over the current activity, then the activity's own window.
     */
    public List<View> windows() {
        List<View> out = new ArrayList<>();
        if (current() == null) return out;
        View own = current().getWindow().getDecorView();
        List<View> others = new ArrayList<>();
        for (Activity a : started) {
            if (a != current() && a.getWindow().peekDecorView() != null) others.add(a.getWindow().peekDecorView());
        }
        List<View> roots = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (int i = roots.size() - 1; i >= 0; i--) {
            if (((WindowManager.LayoutParams) roots.get(i).getLayoutParams()).type >= WindowManager.LayoutParams.FIRST_SYSTEM_WINDOW
                    && roots.get(i).getVisibility() == View.VISIBLE) out.add(roots.get(i));
        }
        for (int i = roots.size() - 1; i >= 0; i--) {
            View root = roots.get(i);
            if (root == own) break;
            if (!others.contains(root) && !out.contains(root) && root.getVisibility() == View.VISIBLE) out.add(root);
        }
        out.add(own);
        return out;
    }

    /**
     * The view with that id name in the window on top that has one; failing that, the view that
     * shows that text, as the user reads it on screen.
     */
    public View find(String name) {
        Activity a = current();
        int id = a.getResources().getIdentifier(name, "id", a.getPackageName());
        for (View window : windows()) {
            View v = id == 0 ? null : window.findViewById(id);
            if (v == null) continue;
            View shown = mostShown(window, view -> view.getId() == id, null);
            return shown != null ? shown : v;
        }
        for (View window : windows()) {
            View v = mostShown(window, view -> view instanceof TextView
                    && name.equals(String.valueOf(((TextView) view).getText()).trim()), null);
            if (v != null) return v;
        }
        throw new IllegalArgumentException("no view " + name + " in " + a.getClass().getName());
    }

    /**
     * Of the views that match, the one that shows most on screen: where pages or fragments repeat
     * an id or a text, that is the one that a user touches (a page beside it can show a sliver).
     */
    private static View mostShown(View v, java.util.function.Predicate<View> match, View best) {
        if (!v.isShown()) return best;
        if (match.test(v) && area(v) > area(best)) best = v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) best = mostShown(((ViewGroup) v).getChildAt(i), match, best);
        }
        return best;
    }

    private static int area(View v) {
        android.graphics.Rect shown = new android.graphics.Rect();
        return v != null && v.getGlobalVisibleRect(shown) ? shown.width() * shown.height() : 0;
    }

    /**
     * Clicks the view; a text that the user touches clicks the row or button around it, or, where
     * none is clickable, is touched where it shows (as a list's rows are).
     */
    public void click(String name) {
        View v = find(name);
        View target = v;
        while (!target.isClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        if (target.isClickable()) {
            // a disabled button takes no click, as under a finger
            if (target.isEnabled()) target.performClick();
        } else {
            float[] at = centre(v);
            long t = SystemClock.uptimeMillis();
            touch(v, t, t, MotionEvent.ACTION_DOWN, at[0], at[1]);
            touch(v, t, t + 50, MotionEvent.ACTION_UP, at[0], at[1]);
        }
        settle();
    }

    /** Presses the view, or the row around the text, until its long-press answers. */
    public void longPress(String name) {
        View target = find(name);
        while (!target.isLongClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        target.performLongClick();
        settle();
    }

    /**
     * A finger drags across the view towards left, right, up or down, over two thirds of its size
     * in 100 ms, and lifts; the app's clock then moves on a second while the page settles.
     */
    public void swipe(String name, String direction) {
        View v = find(name);
        float[] at = centre(v);
        float dx = v.getWidth() * 2 / 3f, dy = v.getHeight() * 2 / 3f;
        switch (direction) {
            case "left": dx = -dx; dy = 0; break;
            case "right": dy = 0; break;
            case "up": dx = 0; dy = -dy; break;
            case "down": dx = 0; break;
            default: throw new IllegalArgumentException("no direction " + direction);
        }
        stroke(v, at[0] - dx / 2, at[1] - dy / 2, dx, dy);
    }

    /** A finger moves from the view's centre by dx, dy px, as in a swipe, and lifts. */
    public void drag(String name, float dx, float dy) {
        View v = find(name);
        float[] at = centre(v);
        stroke(v, at[0], at[1], dx, dy);
    }

    /** A finger goes down at x, y, moves by dx, dy in 100 ms and lifts; then the page settles for a second. */
    private void stroke(View v, float x, float y, float dx, float dy) {
        long t = SystemClock.uptimeMillis();
        touch(v, t, t, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 10; i++) touch(v, t, t + 10 * i, MotionEvent.ACTION_MOVE, x + dx * i / 10, y + dy * i / 10);
        touch(v, t, t + 100, MotionEvent.ACTION_UP, x + dx, y + dy);
        pass(1000);
    }

    /** The view's centre in its window. */
    private static float[] centre(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        return new float[] {at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f};
    }

    /** A touch event, given to the view's window as the screen hands it on. */
    private static void touch(View v, long down, long time, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
        v.getRootView().dispatchTouchEvent(e);
        e.recycle();
    }

    /**
     * Lets the app run for that long, its clock moving on with the wall clock; the screen draws a
     * frame of each window every 50 ms, which moves scrolls on (Robolectric's windows draw none).
     */
    public void pass(long millis) {
        for (long t = 0; t < millis; t += 50) {
            run(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            for (View window : windows()) {
                if (window.getWidth() > 0 && window.getHeight() > 0) {
                    window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
                }
            }
        }
    }

    /**
     * The page in that web view calls NAME.method(ARGS) of the object that the app added to the
     * view under NAME, as the page's script does; ARGS are JSON values.
     */
    public void js(String idName, String call) throws Exception {
        Object target = shadowOf((WebView) find(idName)).getJavascriptInterface(call.substring(0, call.indexOf('.')));
        String method = call.substring(call.indexOf('.') + 1, call.indexOf('('));
        JsonArray args = JsonParser.parseString("[" + call.substring(call.indexOf('(') + 1, call.lastIndexOf(')')) + "]").getAsJsonArray();
        for (Method m : target == null ? new Method[0] : target.getClass().getMethods()) {
            if (!m.getName().equals(method) || m.getParameterCount() != args.size()
                    || m.getAnnotation(JavascriptInterface.class) == null) continue;
            Object[] values = new Object[args.size()];
            for (int i = 0; i < values.length; i++) {
                JsonElement a = args.get(i);
                values[i] = m.getParameterTypes()[i] == String.class && !a.isJsonPrimitive() && !a.isJsonNull()
                        ? a.toString() : new Gson().fromJson(a, m.getParameterTypes()[i]);
            }
            m.setAccessible(true);
            m.invoke(target, values);
            settle();
            return;
        }
        throw new IllegalArgumentException("no page method " + call + " on " + idName);
    }

    /**
     * The page in that web view goes to the address, as a link or a form does: the view's client
     * may take it (shouldOverrideUrlLoading), else the view loads it.
     */
    public void url(String idName, String address) {
        WebView web = (WebView) find(idName);
        WebViewClient client = shadowOf(web).getWebViewClient();
        if (client == null || !client.shouldOverrideUrlLoading(web, address)) web.loadUrl(address);
        settle();
    }

    public void type(String idName, String text) {
        ((EditText) find(idName)).setText(text);
        settle();
    }

    /** The texts of the visible text views on the current screen, in layout order. */
    public List<String> texts() {
        return current() == null ? new ArrayList<>() : texts(current().getWindow().getDecorView());
    }

    /** The texts of the visible text views in a window, in layout order. */
    public static List<String> texts(View window) {
        List<String> out = new ArrayList<>();
        collect(window, out);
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
