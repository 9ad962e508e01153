/*
 * Provides two lazily built shared thread pools, plus helpers that tell whether the current thread
 * is the Android main thread. Each getter uses double-checked locking on a volatile field and its
 * own lock object, so concurrent first calls still build only one pool.
 */
package com.lorvidor.elvetor.util.async;

import android.os.Looper;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Utilities for Thread
 *
 */
public class ThreadPoolHelper {
    private static volatile ThreadPoolExecutor primaryExecutor = null;
    private static volatile ThreadPoolExecutor secondaryExecutor = null;
    private static Byte[] primaryLock = new Byte[1];
    private static Byte[] secondaryLock = new Byte[1];
    private static int primaryCorePoolSize = 8;
    private static int primaryMaxPoolSize = 512;
    private static long primaryKeepAliveMs = 60 * 1000;

    private static int secondaryCorePoolSize = 8;
    private static int secondaryMaxPoolSize = 2048;
    private static long secondaryKeepAliveMs = 60 * 1000;

    public static ThreadPoolExecutor getPrimaryExecutor() {
        if (primaryExecutor != null) return primaryExecutor;
        synchronized (primaryLock) {
            if (primaryExecutor != null) return primaryExecutor;
            // The field default of 8 is overwritten here: core size becomes the CPU count plus
            // one, for example 5 on a 4-core device.
            primaryCorePoolSize = Runtime.getRuntime().availableProcessors() + 1;
            // ThreadPoolExecutor grows past its core size only once this queue is full. The pool
            // runs its core threads until 512 tasks are waiting, then adds threads up to 512.
            // After that, DiscardPolicy drops new tasks silently, with no exception.
            BlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(primaryMaxPoolSize);
            primaryExecutor = new ThreadPoolExecutor(primaryCorePoolSize,
                    primaryMaxPoolSize,
                    primaryKeepAliveMs,
                    TimeUnit.MILLISECONDS,
                    queue, new ThreadPoolExecutor.DiscardPolicy());
        }
        return primaryExecutor;
    }

    public static ThreadPoolExecutor getSecondaryExecutor() {
        if (secondaryExecutor != null) return secondaryExecutor;
        synchronized (secondaryLock) {
            if (secondaryExecutor != null) return secondaryExecutor;
            // Core size is twice the CPU count, for example 8 on a 4-core device; the same queue,
            // grow, then discard rule applies with limits of 2048.
            secondaryCorePoolSize = Runtime.getRuntime().availableProcessors() * 2;
            BlockingQueue<Runnable> queue = new ArrayBlockingQueue<>(secondaryMaxPoolSize);
            secondaryExecutor = new ThreadPoolExecutor(secondaryCorePoolSize,
                    secondaryMaxPoolSize,
                    secondaryKeepAliveMs,
                    TimeUnit.MILLISECONDS,
                    queue, new ThreadPoolExecutor.DiscardPolicy());
        }
        return secondaryExecutor;
    }


    public static void checkBackgroundThread() {
        if (!isBackgroundThread()) throw new IllegalArgumentException("YOu must call this method on a background thread");
    }

    public static boolean isMainThread() {
        // A thread with no Looper gets null here, so it counts as a background thread.
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static boolean isBackgroundThread() {
        return !isMainThread();
    }
}
