/*
 * Watches activity resume and pause across the whole application to find when the app comes to the
 * foreground or leaves it, and reports app starts and exits to the app's logger and to Umeng
 * analytics. A counter of resumed activities marks the transitions; each transition posts a
 * message delayed by one second on a main-thread handler, and the opposite transition within that
 * second cancels it, so brief gaps are not reported. Start times are kept in shared preferences
 * keyed by the current token and read back when an exit is reported. init must run before any
 * transition can be seen.
 */
package com.lorvidor.elvetor.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.SplashScreenActivity;
import com.lorvidor.elvetor.event.AppExitEvent;
import com.lorvidor.elvetor.param.log.AppExit;
import com.lorvidor.elvetor.util.Constants.LaunchSource;
import com.lorvidor.elvetor.util.Constants.BackBehavior;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class AppLifecycleMonitor {

    private static AppLifecycleMonitor instance = new AppLifecycleMonitor();

    public static AppLifecycleMonitor getInstance() {
        return instance;
    }

    final int MSG_BACKGROUND_CHECK = 10000;
    final int MSG_EXIT_CHECK = 10001;
    /**
     * Runs on the main looper, the thread lifecycle callbacks arrive on, so the delayed messages
     * and activityCount are touched from one thread.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_BACKGROUND_CHECK) {
                reportBackground();
            } else if(msg.what == MSG_EXIT_CHECK) {
                // The exit duration ends at pauseTime, captured when the last activity paused, not
                // at the moment this message fires a second later.
                reportExit(BackBehavior.Home, pauseTime);
                org.greenrobot.eventbus.EventBus.getDefault().post(new AppExitEvent());
            }
        }
    };
    MainApplication app;
    Application.ActivityLifecycleCallbacks callbacks;
    /**
     * Activities resumed and not yet paused; below 1 means nothing is in the foreground.
     */
    int activityCount;

    long startTime;
    long pauseTime;

    SharedPreferences prefs;

    final String TAG = "LifecycleCallbacksUtil";
    /**
     * When set, the next foreground entry schedules no start report; it is cleared together with
     * skipExitRecord whenever the app goes to the background.
     */
    boolean suppressExit;
    /**
     * When set, the next background transition records no pause time and posts no exit check.
     */
    boolean skipExitRecord;

    private AppLifecycleMonitor() {
    }

    public void init(MainApplication application) {
        this.app = application;
        prefs = application.getSharedPreferences("APP_START_TIME", Context.MODE_PRIVATE);
        activityCount = 0;
        callbacks = new Application.ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            // Set when the splash screen was the last activity paused, so the following resume
            // neither resets the start time nor reports a start.
            boolean skipResume;

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                if(activityCount < 1) {
                    // A pending exit check means the app left the foreground less than a second
                    // ago; cancelling it treats this as the same session, so neither exit nor
                    // start is reported.
                    if(handler.hasMessages(MSG_EXIT_CHECK)) {
                        handler.removeMessages(MSG_EXIT_CHECK);
                    } else {
                        if(skipResume) {
                            skipResume = false;
                        } else {
                            startTime = System.currentTimeMillis();
                            // Stored so reportExit can read it back later; a splash-screen resume
                            // stores the time but schedules no start report.
                            saveStartTime(startTime);
                            if(!suppressExit && !(activity instanceof SplashScreenActivity)) {
                                handler.sendEmptyMessageDelayed(MSG_BACKGROUND_CHECK, 1000L);
                            }
                        }

                    }
                }

                activityCount ++;
            }

            @Override
            public void onActivityPaused(Activity activity) {
                activityCount --;

                if(activityCount < 1) {
                    // 真正进入了后台
                    if(handler.hasMessages(MSG_BACKGROUND_CHECK)) {
                        // A pending background check means the app came forward less than a second
                        // ago; cancelling it drops both the start report and the exit.
                        handler.removeMessages(MSG_BACKGROUND_CHECK);
                    } else {
                        if(activity instanceof SplashScreenActivity) {
                            skipResume = true;
                        } else {
                            if (!skipExitRecord) {
                                pauseTime = System.currentTimeMillis();
                                handler.sendEmptyMessageDelayed(MSG_EXIT_CHECK, 1000L);
                            }
                        }
                    }

                    // Both one-shot flags are cleared on every background transition, whichever
                    // branch ran above.
                    skipExitRecord = false;
                    suppressExit = false;
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        };

        application.registerActivityLifecycleCallbacks(callbacks);

    }

    /**
     * Reports only when a stored start time exists and the difference in whole seconds is
     * positive. Both timestamps are truncated to seconds before subtracting: start 10 999 ms and
     * end 12 001 ms give 12 − 10 = 2. After reporting, the start mode is set back to "normal" so a
     * later exit does not repeat this launch source.
     */
    public void reportExit(BackBehavior exitSource, long endTimestamp) {
        long startTime = getStartTime();
        if(startTime > 0) {
            int duration = (int)(endTimestamp / 1000L - startTime /1000L);
            if(duration > 0) {
                LogReporter.getInstance(app).logEvent(new AppExit(
                        exitSource, duration, MainApplication.getInstance().getStartMode()));

                HashMap<String, String> map = new HashMap<>();
                map.put("source", exitSource.toString());
                map.put("duration", String.valueOf(duration));
                map.put("start_from", MainApplication.getInstance().getStartMode());
                map.put("udid", MainApplication.getInstance().getUdid2());
                map.put("ab_group_id", ClientConfigStore.getAbGroupId(MainApplication.getInstance()));
                MobclickAgent.onEvent(MainApplication.getInstance(), "app_exit", map);


                MainApplication.getInstance().setStartMode("normal");
            }
        }

    }

    private void reportBackground() {
        // The source is Wechat only when the start mode is exactly "wechat"; any other mode counts
        // as a return from background.
        LaunchSource source = "wechat".equals(MainApplication.getInstance().getStartMode())
                ? LaunchSource.Wechat : LaunchSource.Background;
        AppStartTracker.getInstance().reportAppStart(app, source, startTime);
    }

    private void saveStartTime(long timestamp) {
        // Keyed by the currently valid token, so each token keeps its own start time; getStartTime
        // gives 0 for a token with none, which reportExit treats as nothing to report.
        prefs.edit().putLong(TokenManager2.getInstance().getValidToken(), timestamp).apply();
    }

    public long getStartTime() {
        return prefs.getLong(TokenManager2.getInstance().getValidToken(), 0);
    }

    /**
     * Both setters return this so calls can be chained before the next transition.
     */
    public AppLifecycleMonitor setSuppressExit(boolean suppress) {
        this.suppressExit = suppress;
        return this;
    }

    public AppLifecycleMonitor setSkipExitRecord(boolean skipExitRecord) {
        this.skipExitRecord = skipExitRecord;
        return this;
    }

    /**
     * Stops further lifecycle tracking by unregistering the callbacks, then drops the application
     * reference.
     */
    public void release() {
        if(app != null && callbacks != null) {
            app.unregisterActivityLifecycleCallbacks(callbacks);
        }

        app = null;
    }

}
