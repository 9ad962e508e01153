/*
 * Keeps a process-wide Application reference and registers an ActivityTracker on first
 * initialisation. When no context is given, the Application is found by reflection on
 * ActivityThread. The tracker keeps activities in most-recent-last order and counts started ones
 * to tell listeners when the app moves to the foreground or background, ignoring stops caused by
 * configuration changes. FileProvider4UtilCode calls init when the provider is created, so setup
 * can happen without an explicit call. A helper formats a time divided by 1000 as seconds with one
 * decimal digit.
 */
package com.tormelix.yhtool.ugcsource.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.FileProvider;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.tormelix.other.util.Logger;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.LinkedList;

public final class Utils {

    @SuppressLint("StaticFieldLeak")
    private static Application application;

    private static final ActivityTracker lifecycleCallbacks = new ActivityTracker();

    static final SyncLock syncLock = new SyncLock();

    /**
     * 初始化工具类
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // A null context falls back to the Application found by reflection.
        if (context == null) {
            init(currentApplication());
        } else {
            init((Application) context.getApplicationContext());
        }
    }

    /**
     * 初始化工具类
     *
     * @param app Application
     */
    public static void init(Application app) {
        // Only the first call stores the application and registers the callbacks, so repeat calls
        // never register the tracker twice.
        if (application == null) {
            if (app == null) {
                application = currentApplication();
            } else {
                application = app;
            }
            application.registerActivityLifecycleCallbacks(lifecycleCallbacks);
        }
    }

    public static Application getApplication() {
        if (application != null) return application;
        Application app = currentApplication();
        // init stores app, so later calls return the stored field directly.
        init(app);
        return app;
    }

    /**
     * 获取当前Application
     *
     * @return Application
     */
    private static Application currentApplication() {
        try {
            // The hidden framework class is reached by reflection; a reflection failure is printed
            // and ends in the same NullPointerException as a null result.
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            Object at = activityThread.getMethod("currentActivityThread").invoke(null);
            Object app = activityThread.getMethod("getApplication").invoke(at);
            if (app == null) {
                throw new NullPointerException("u should init first");
            }
            return (Application) app;
        } catch (NoSuchMethodException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (InvocationTargetException e) {
            ThrowableExtension.printStackTrace(e);
        } catch (ClassNotFoundException e) {
            ThrowableExtension.printStackTrace(e);
        }
        throw new NullPointerException("u should init first");
    }

    public interface AppStateListener {
        void onForeground();

        void onBackground();
    }

    static class ActivityTracker implements Application.ActivityLifecycleCallbacks {

        /**
         * Ordered from oldest to most recently created, started or resumed; an activity is removed
         * when it is destroyed.
         */
        final LinkedList<Activity> activities = new LinkedList<>();
        final HashMap<Object, AppStateListener> listeners = new HashMap<>();
        private int startedCount = 0;
        /**
         * Goes negative while activities stop for a configuration change, so the matching restart
         * is absorbed instead of counting as a new start.
         */
        private int configChangeCount = 0;

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            recordActivity(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            recordActivity(activity);
            // For example, a single rotating activity stops while changing configurations, so
            // configChangeCount becomes -1 and startedCount stays 1. On restart no foreground
            // event fires, and configChangeCount returns to 0 instead of startedCount growing.
            if (startedCount <= 0) {
                dispatchAppState(true);
            }
            if (configChangeCount < 0) {
                configChangeCount++;
            } else {
                startedCount++;
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            recordActivity(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
                configChangeCount--;
            } else {
                startedCount--;
                // When the last activity stops for a reason other than a configuration change,
                // startedCount reaches 0 and listeners are told the app went to the background.
                if (startedCount <= 0) {
                    dispatchAppState(false);
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            activities.remove(activity);
        }

        private void dispatchAppState(boolean isForeground) {
            // Iteration stops at the first null listener, so listeners after it in the HashMap's
            // order are not called.
            if (listeners.isEmpty()) return;
            for (AppStateListener appStateListener : listeners.values()) {
                if (appStateListener != null) {
                    if (isForeground) {
                        appStateListener.onForeground();
                    } else {
                        appStateListener.onBackground();
                    }
                } else {
                    break;
                }
            }
        }

        private void recordActivity(Activity activity) {
            // PermissionUtils.PermissionActivity is never recorded.
            if (activity.getClass() == PermissionUtils.PermissionActivity.class) return;
            if (activities.contains(activity)) {
                // An activity already in the list is moved to the end only when it is not already
                // last, so each activity appears once.
                if (!activities.getLast().equals(activity)) {
                    activities.remove(activity);
                    activities.addLast(activity);
                }
            } else {
                activities.addLast(activity);
            }
        }
    }

    static class SyncLock {
    }

    public static final class FileProvider4UtilCode extends FileProvider {
        @Override
        public boolean onCreate() {
            // Providers are created during app start-up, so this registers the tracker without an
            // explicit init call.
            Utils.init(getContext());
            return true;
        }
    }

    public static String formatSeconds(double time){
        int sec=0;
        int mil=0;
        try{
            // For example, 2350 gives sec 2 and mil 350 / 1000 * 10 = 3, which formats as 2.3; 800
            // gives sec 0 and formats as 0.8.
            sec = (int) (time / 1000);
            mil = (int) (time % 1000 / 1000.0 * 10);
            return sec > 0 ?
                    String.format("%d.%01d", sec, mil) :
                    String.format("0.%01d", mil);
        }catch (Exception e){
            Logger.log(e.getMessage());
        }
        return null;
    }
}
